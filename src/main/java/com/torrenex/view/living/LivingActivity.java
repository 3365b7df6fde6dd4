/*
 * Starts a liveness check and reports its outcome either to the calling activity or to a chosen
 * follow-up activity. createIntent copies the request settings into extras and records the
 * follow-up class. parseParam turns the extras into package-private static fields, which other
 * classes in this package can read without a reference to the activity. init starts the SDK with
 * the app info, and startPage opens either the intro page or the check page. resultsBack delivers
 * every outcome after a delay. onFinish clears the per-run lists and modes.
 */
package com.torrenex.view.living;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.face.bsdk.FVSdk;
import com.torrenex.frame.BaseActivity;
import com.torrenex.frame.BasePage;
import com.torrenex.frame.BasePageModel;
import com.torrenex.view.util.ResUtil;
import com.torrenex.view.util.SoundUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LivingActivity extends BaseActivity {
    private final static String REQ_BACKLIGHT_BC = "backlight_bc";
    private final static String REQ_CUSTOM_CAMERA_ID = "custom_id";
    private final static String REQ_CUSTOM_DEGREES = "custom_degrees";

    public static final String REQ_APP_INFO = "app_info";
    public static final String REQ_SAVE_PATH = "save_path";
    public static final String REQ_SHOW_START = "show_start";
    public static final String REQ_TIME_OUT = "time_out";
    public static final String REQ_DELAY = "delay";

    public static final String REQ_SAFE_MODE = "safe_mode";
    public static final String REQ_CHECK_MODE = "check_mode";
    public static final String REQ_CUSTOM = "custom";

    public static final String REQ_BACK_CAMERA = "back_camera";
    public static final String REQ_SHOW_LOCATION = "show_location";

    public static final String RES_CODE = "code";
    public static final String RES_MESS = "mess";
    public static final String RES_PATH = "path";
    public static final int RESULT_CODE = 1001;

    /**
     * As a side effect, target is stored in the static targetPage. It applies to every later
     * result until the next call, and passing null makes results go back through setResult. The
     * three private keys are accepted here just like the public ones.
     */
    public static Intent createIntent(Activity activity, HashMap<String, String> params, Class<?> target) {
        Intent intent = new Intent(activity, LivingActivity.class);
        targetPage = target;
        Set<String> keys = params.keySet();
        for (String k : keys) {
            if (REQ_APP_INFO.equals(k)) {
                intent.putExtra(REQ_APP_INFO, params.get(k));
                continue;
            }
            if (REQ_SHOW_START.equals(k)) {
                intent.putExtra(REQ_SHOW_START, params.get(k));
                continue;
            }
            if (REQ_TIME_OUT.equals(k)) {
                intent.putExtra(REQ_TIME_OUT, params.get(k));
                continue;
            }
            if (REQ_DELAY.equals(k)) {
                intent.putExtra(REQ_DELAY, params.get(k));
                continue;
            }
            if (REQ_SAFE_MODE.equals(k)) {
                intent.putExtra(REQ_SAFE_MODE, params.get(k));
                continue;
            }
            if (REQ_CHECK_MODE.equals(k)) {
                intent.putExtra(REQ_CHECK_MODE, params.get(k));
                continue;
            }
            if (REQ_SAVE_PATH.equals(k)) {
                intent.putExtra(REQ_SAVE_PATH, params.get(k));
                continue;
            }
            if (REQ_CUSTOM.equals(k)) {
                intent.putExtra(REQ_CUSTOM, params.get(k));
                continue;
            }
            if (REQ_BACK_CAMERA.equals(k)) {
                intent.putExtra(REQ_BACK_CAMERA, params.get(k));
                continue;
            }
            if(REQ_SHOW_LOCATION.equals(k)) {
                intent.putExtra(REQ_SHOW_LOCATION, params.get(k));
                continue;
            }
            if(REQ_BACKLIGHT_BC.equals(k)) {
                intent.putExtra(REQ_BACKLIGHT_BC, params.get(k));
                continue;
            }
            if(REQ_CUSTOM_CAMERA_ID.equals(k)) {
                intent.putExtra(REQ_CUSTOM_CAMERA_ID, params.get(k));
                continue;
            }
            if(REQ_CUSTOM_DEGREES.equals(k)) {
                intent.putExtra(REQ_CUSTOM_DEGREES, params.get(k));
                continue;
            }
        }
        return intent;
    }

    private ResUtil resUtil;

    /**
     * These static fields outlive the activity. onFinish resets only the modes and lists, so the
     * other values stay until the next parseParam overwrites them.
     */
    static String appInfo;
    static String show_start;
    static long time_out;
    static long delay;

    static FVSdk.FVSafeMode safeMode;
    static FVSdk.FVLivingMode checkMode;
    static List<Long> delayList;
    static List<Long> timeoutList;
    static List<FVSdk.FVLivingType> customList;
    static String save_path;

    static boolean back_camera;
    static boolean show_location;
    static boolean backlight_bc;
    static String custom_camera;
    static int customDegrees;

    static Class<?> targetPage;

    @Override
    protected void onFinish() {
        super.onFinish();

        // The lists are emptied before the fields are nulled, so a caller still holding one of the
        // same list objects also sees it empty.
        if(delayList != null) {
            delayList.clear();
        }
        if(timeoutList != null) {
            timeoutList.clear();
        }
        if(customList != null) {
            customList.clear();
        }

        safeMode = null;
        checkMode = null;
        delayList = null;
        timeoutList = null;
        customList = null;
    }

    @Override
    protected void init(boolean multiThread, boolean pageAnimated) {
        // resUtil is assigned before super.init, and startPage, onPageCreate and parseParam all
        // resolve resources through it. The incoming flags are ignored: multi-threading is always
        // on and page animation always off.
        resUtil = ResUtil.get(this);
        super.init(true, false);

        // Missing app info ends the run with code -2 after 10 ms. An SDK init that returns false
        // ends it with code -1.
        if(TextUtils.isEmpty(appInfo)){
            resultsBack(-2, "参数解析失败", null, 10);
            return;
        }

        FVSdk fvSdk = FVSdk.getDefault();
        if(!fvSdk.init(this, appInfo)) {
            resultsBack(-1, "SDK初始化失败", null, 10);
        }
    }

    @Override
    protected void startPage() {
        int page_id = resUtil.layout("page_living_start");
        // The intro page is skipped only when app info is present and show_start is exactly
        // "false". A null extra was already turned into "true", and an empty string still shows
        // the intro.
        if(!TextUtils.isEmpty(appInfo)) {
            if("false".equals(show_start)) {
                page_id = resUtil.layout("page_living");
            }
        }
        pageStack.startWithPage(page_id);
    }

    @Override
    public void onPageAction(BasePage page, int action, BasePageModel model) {
    }

    @Override
    public BasePage onPageCreate(int pageId) {
        if (pageId == resUtil.layout("page_living_start")) {
            return new LivingStartPage();
        }
        if (pageId == resUtil.layout("page_living")) {
            return new LivingPage();
        }
        // Any other page id gets no page.
        return null;
    }

    void resultsBack(int code, String mess, String save_path) {
        // Callers that give no delay wait 1500 ms before the result is delivered.
        resultsBack(code, mess, save_path, 1500);
    }

    void resultsBack(final int code, final String mess, final String result_path, final long delay) {
        // The Handler is tied to the looper of the calling thread, so run executes on that thread
        // after the delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // With no follow-up class, the result goes back to the caller through setResult
                // with code 1001. Otherwise the follow-up activity is started with the same
                // extras, and no result is set.
                if(targetPage == null) {
                    intent = new Intent();
                } else {
                    intent = new Intent(LivingActivity.this, targetPage);
                }
                intent.putExtra(RES_CODE, code);
                intent.putExtra(RES_MESS, mess);

                // The path is attached only when the code is 0 and a path exists.
                if(code == 0 && result_path != null) {
                    intent.putExtra(RES_PATH, result_path);
                }

                if(targetPage == null) {
                    setResult(RESULT_CODE, intent);
                } else {
                    startActivity(intent);
                }
                finish();
            }
        }, delay);
    }


    @Override
    protected boolean parseParam() {
        try {
            // Every field is reset to its default first, so nothing carries over from an earlier
            // launch: a 1000 ms delay, a 5000 ms timeout, the front camera, no location overlay,
            // high safe mode and advanced living mode.
            delay = 1000;
            time_out = 5000;
            back_camera = false;
            show_location = false;
            backlight_bc = false;
            custom_camera = null;

            safeMode = FVSdk.FVSafeMode.FVSafeHighMode;
            checkMode = FVSdk.FVLivingMode.FVLivingAdvancedMode;

            Intent intent = getIntent();
            appInfo = intent.getStringExtra(REQ_APP_INFO);
            save_path = intent.getStringExtra(REQ_SAVE_PATH);

            show_start = intent.getStringExtra(REQ_SHOW_START);
            if(show_start == null) {
                show_start = "true";
            }

            String s_time_out = intent.getStringExtra(REQ_TIME_OUT);
            if(!TextUtils.isEmpty(s_time_out)) {
                // The extra is in whole seconds, so "8" gives 8000 ms.
                time_out = Integer.parseInt(s_time_out) * 1000;
            }

            String s_delay = intent.getStringExtra(REQ_DELAY);
            if(!TextUtils.isEmpty(s_delay)) {
                delay = Integer.parseInt(s_delay) * 1000;
            }

            String s_safe_mode = intent.getStringExtra(REQ_SAFE_MODE);
            if(!TextUtils.isEmpty(s_safe_mode)) {
                // Both modes need the exact enum constant name. A wrong name throws
                // IllegalArgumentException, which the catch below answers with code -2.
                safeMode = FVSdk.FVSafeMode.valueOf(s_safe_mode);
            }

            String s_check_mode = intent.getStringExtra(REQ_CHECK_MODE);
            if(!TextUtils.isEmpty(s_check_mode)) {
                checkMode = FVSdk.FVLivingMode.valueOf(s_check_mode);
            }

            String s_custom = intent.getStringExtra(REQ_CUSTOM);
            if(!TextUtils.isEmpty(s_custom)) {
                // The three lists are index-aligned, with one entry per colon-separated type. For
                // "X:Y", each list gets two entries, and every step reuses the overall delay and
                // timeout. That is why this parsing has to follow the delay and timeout parsing
                // above. An empty segment, as in "X::Y", makes valueOf throw, and the run fails
                // with -2.
                delayList = new ArrayList<>();
                timeoutList = new ArrayList<>();
                customList = new ArrayList<>();

                String str[] = s_custom.split(":");
                for (String s : str) {
                    delayList.add(delay);
                    timeoutList.add(time_out);
                    customList.add(FVSdk.FVLivingType.valueOf(s));
                }
            }

            String s_back_camera = intent.getStringExtra(REQ_BACK_CAMERA);
            if("true".equals(s_back_camera)){
                back_camera = true;
            }

            String s_show_location = intent.getStringExtra(REQ_SHOW_LOCATION);
            if("true".equals(s_show_location)) {
                show_location = true;
            }

            String s_backlight_bc = intent.getStringExtra(REQ_BACKLIGHT_BC);
            if("true".equals(s_backlight_bc)) {
                backlight_bc = true;
            }
            // The raw string is kept as given, which is null when the extra is absent.
            custom_camera = intent.getStringExtra(REQ_CUSTOM_CAMERA_ID);

            // Reset to 0 on each parse, so an absent extra does not keep an earlier launch's
            // angle.
            customDegrees = 0;
            String s_customDegrees = intent.getStringExtra(REQ_CUSTOM_DEGREES);
            if(!TextUtils.isEmpty(s_customDegrees)) {
                customDegrees = Integer.parseInt(s_customDegrees);
            }

            // Sound loading sits inside the try, so a failure to load one of these nine sounds
            // also reports -2 and makes parseParam return false.
            SoundUtil.getInstance(this).load(resUtil.raw("living_eye"))
                    .load(resUtil.raw("living_smile"))
                    .load(resUtil.raw("living_left"))
                    .load(resUtil.raw("living_right"))
                    .load(resUtil.raw("living_shake"))
                    .load(resUtil.raw("living_last"))
                    .load(resUtil.raw("living_good1"))
                    .load(resUtil.raw("living_good2"))
                    .load(resUtil.raw("living_good3"));

        } catch (Exception e) {
            // The failure reaches the caller 10 ms later through resultsBack, and the false return
            // tells the caller of parseParam that parsing failed.
            resultsBack(-2, "参数解析失败", null, 10);

            Log.e("Living", "parse param fail...\n" + e.toString());
            return false;
        }
        return true;
    }
}
