package com.torrenex.view;

import android.os.Handler;
import android.os.Looper;

import com.torrenex.frame.BasePage;
import com.torrenex.frame.BasePageModel;

/**
 * Base of the pages in com.torrenex.view: a main-thread handler, no model and no title unless a
 * page gives them.
 */
public abstract class BaseHXPage extends BasePage {

    protected final Handler uiHandler = new Handler(Looper.getMainLooper());

    protected BaseHXPage() {
        super();
    }

    protected BaseHXPage(boolean saveInCache) {
        super(saveInCache);
    }

    @Override
    protected BasePageModel initPageModel() {
        return null;
    }

    @Override
    protected int getTitleID() {
        return 0;
    }
}
