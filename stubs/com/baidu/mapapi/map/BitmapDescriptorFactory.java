/*
 * Stand-in for the map SDK's marker image factory.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    /** A copy of the bitmap, so that a view's drawing cache can be dropped afterwards; null for none. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
