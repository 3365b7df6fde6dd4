/*
 * Stand-in for the hybrid-app engine's web view, which hosts script pages and the modules they
 * call. Here it only wraps the host Activity that the engine would run in.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
    private final Activity activity;

    public UZWebView(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
