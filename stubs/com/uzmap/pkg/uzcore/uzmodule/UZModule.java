/*
 * Stand-in for the hybrid-app engine's module base class. The engine calls a module's jsmethod_*
 * methods from script and hands it the results of the activities it starts.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    /** The Activity the engine runs in. */
    public Activity getContext() {
        return webView.getActivity();
    }

    /** Starts from the host Activity; the engine passes the result on to onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        getContext().startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
