/*
 * Shows the liveness intro screen with two actions: the back control returns with no result, and
 * the start text navigates to the page identified by the page_living layout id.
 */
package com.torrenex.view.living;

import android.view.View;

import com.torrenex.frame.BasePageModel;
import com.torrenex.view.BaseHXPage;

/**
 * 活体检测提示页面
 */

class LivingStartPage extends BaseHXPage {

    LivingStartPage() {
        super(false);
    }

    /**
     * 加载布局
     */
    @Override
    protected int getViewID() {
        return resUtil.layout("page_living_start");
    }

    /**
     * 当View开始加载后
     */
    @Override
    protected void onStart(BasePageModel pm) {
        super.onStart(pm);
        findViewById(resUtil.id("fv_common_navi_left")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateBack(null);
            }
        });
        findViewById(resUtil.id("livingStartTV")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateTo(resUtil.layout("page_living"), null);
            }
        });
    }
}
