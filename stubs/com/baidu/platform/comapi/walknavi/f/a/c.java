/*
 * Stand-in for the walking-navigation engine's guide images: the upper and lower image for a turn.
 */
package com.baidu.platform.comapi.walknavi.f.a;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;

public class c {

    /** Two framework arrow drawables; the engine's own turn art is not part of this stand-in. */
    public static int[] a(RouteGuideKind kind) {
        return new int[] {android.R.drawable.arrow_up_float, android.R.drawable.arrow_down_float};
    }
}
