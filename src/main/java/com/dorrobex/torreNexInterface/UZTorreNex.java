/*
 * Connects script calls from a web view module to a face SDK, so a script can compare two face
 * images, run a liveness check or run face extraction. Compare sends the two images straight to
 * the SDK's request API and answers from its listener. Liveness and extraction turn script options
 * into a string map, launch an activity with it, and answer later in onActivityResult. Those two
 * flows share one pending callback field and one request code, and the activity's result code
 * tells them apart. Every answer is a status object plus a code and message object, sent through
 * the context's error call.
 */
package com.dorrobex.torreNexInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.android.snetjob.IJobListener;
import com.android.snetjob.JobResponse;
import com.android.snetjob.RequestBuilder;
import com.belmerel.hsk.R;
import com.face.bsdk.FVSdk;
import com.torrenex.view.extract.ExtractActivity;
import com.torrenex.view.living.LivingActivity;
import com.torrenex.view.util.AppUtil;
import com.torrenex.view.util.FileUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UZTorreNex extends UZModule {


    /**
     * Default app info sent as "app_info" to the liveness activity; startLiving replaces it with
     * any non-empty appInfo from script, and because it is static the new value stays for later
     * calls and for other instances.
     */
    public static String APPINFO = "YOUR_APP_INFO";
    public static final int LIVING = R.color.fvfb_txt_color;

    public static final String SHOW_DEF_PAGE = "show_def";
    public static final String DELAY = "1";
    public static final String TIME_OUT = "5";
    public static final String CAMERA = "camera";
    public static final String SAFE_MODE = "safe_mode";  //可选值为FVSafeHighMode/FVSafeMediumMode/FVSafeLowMode
    public static final String CHECK_MODE = "check_mode";
    public static final String LCONFIG = "living_config";
    public static final String RESULT_JUMP = "result_jump";
    public static final String SHOW_LOCATION = "show_location";
    public static final String FV_CACHE = "/torrenex/cache";  //缓存目录
    public static final String SAFE = "";

    /**
     * Static map read by getLParam, shared by every instance of the module.
     */
    private static Map<String, String> lParam = new HashMap<>();

    /**
     * Context of the liveness or extraction call that is waiting for its activity result; it is
     * set just before the activity starts and cleared once onActivityResult has answered, so only
     * one pending caller is tracked at a time.
     */
    private UZModuleContext mJsCallback;
    public UZTorreNex(UZWebView webView) {
        super(webView);
    }

    /**
     * Compares the faces of the images at imgPath1 and imgPath2 on the face server and answers
     * with its result (0 to 3) and confidence, or with the server's error code.
     */
    public void jsmethod_pictureCompare(final UZModuleContext moduleContext){
        byte[] img1 = FileUtil.readFile(moduleContext.optString("imgPath1"));
        byte[] img2 = FileUtil.readFile(moduleContext.optString("imgPath2"));
        // A null from readFile for either path produces the -2 reply without sending any request.
        if (img1 == null || img2 == null) {
            compareReply(moduleContext, null);
            return;
        }
        // The listener passes the SDK's response to compareReply, so the reply is sent from the
        // listener rather than from this method.
        FVSdk.getDefault().sendRequest(RequestBuilder.api_2_2_19(img1, img2, new IJobListener() {
            @Override
            public void onResponse(JobResponse response) {
                compareReply(moduleContext, response);
            }
        }));
    }

    /**
     * A null response means an image could not be read.
     */
    private void compareReply(UZModuleContext moduleContext, JobResponse response) {
        try {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            if (response == null) {
                ret.put("status", false);
                err.put("code", -2);
                err.put("msg", "参数解析失败");
            } else if (response.isSuccess()) {
                // Result and confidence are read from the business data; the reply keeps the
                // double, and it is cast to float only for the message text built by AppUtil.
                int result = response.getBusinessData().optInt("result");
                double confidence = response.getBusinessData().optDouble("confidence");
                ret.put("status", true);
                ret.put("result", result);
                ret.put("confidence", confidence);
                err.put("code", 0);
                err.put("msg", AppUtil.getMatchResultDesc(result, (float) confidence));
            } else {
                ret.put("status", false);
                // The business code string is parsed as an integer to become the error code, and
                // the message is built by AppUtil from the whole response.
                err.put("code", Integer.parseInt(response.getBusinessCode()));
                err.put("msg", AppUtil.getBaseSDKErr(response));
            }
            // A successful compare also goes out through error, with status true, so script has to
            // read status to tell success from failure.
            moduleContext.error(ret, err, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_living(final UZModuleContext moduleContext){
        startLiving(moduleContext);
    }

    /**
     * Returns the value stored under sParam in the static map, or null when the key is absent.
     */
    public String getLParam(String sParam) {
        return lParam.get(sParam);
    }

    private void startLiving(final UZModuleContext moduleContext) {
        String appInfo = moduleContext.optString("appInfo");
        // Only a non-empty appInfo replaces APPINFO; otherwise the value from an earlier call, or
        // the default, is sent.
        if (appInfo != null && !"".equals(appInfo)) {
            APPINFO = appInfo;
        }


        String showStart= moduleContext.optString("showStart");
        if (showStart == null) {
            showStart = "true";
        }

        // The number comes from optInt, but when the raw option is empty the default is used
        // instead; for example, timeout 8 gives "8" and no timeout gives "5".
        String timeout = String.valueOf(moduleContext.optInt("timeout"));
        if ("".equals(moduleContext.optString("timeout"))) {
            timeout = TIME_OUT;
        }


        String delay = String.valueOf(moduleContext.optString("delay"));
        // An empty delay falls back to DELAY, "1".
        if (delay == null || "".equals(delay)) {
            delay = DELAY;
        }


       String safeMode = moduleContext.optString("safeMode");
        // The script names high, medium and low map to SDK enum names; any other value, including
        // none, becomes FVSafeLowMode.
        if ("high".equals(safeMode)) {
            safeMode = FVSdk.FVSafeMode.FVSafeHighMode.name();
        }else if("medium".equals(safeMode)) {
            safeMode = FVSdk.FVSafeMode.FVSafeMediumMode.name();
        }else if("low".equals(safeMode)) {
            safeMode =  FVSdk.FVSafeMode.FVSafeLowMode.name();
        }else {
            safeMode = FVSdk.FVSafeMode.FVSafeLowMode.name();
        }

        String showLocation = moduleContext.optString("showLocation");
        if (showLocation == null || "".equals(showLocation)) {
            showLocation = "true";
        }

        String checkMode = moduleContext.optString("checkMode");
        // The values fast, base, standard, advanced and self map to FVSdk living modes, with self
        // meaning FVLivingCustomedMode; anything else becomes FVLivingBaseMode.
        if ("fast".equals(checkMode)) {
            checkMode = FVSdk.FVLivingMode.FVLivingFastMode.name();
        }else if("base".equals(checkMode)) {
            checkMode = FVSdk.FVLivingMode.FVLivingBaseMode.name();
        }else if("standard".equals(checkMode)) {
            checkMode =  FVSdk.FVLivingMode.FVLivingStandardMode.name();
        }else if("advanced".equals(checkMode)) {
            checkMode =  FVSdk.FVLivingMode.FVLivingAdvancedMode.name();
        }else if("self".equals(checkMode)) {
            checkMode =  FVSdk.FVLivingMode.FVLivingCustomedMode.name();
        }else {
            checkMode = FVSdk.FVLivingMode.FVLivingBaseMode.name();
        }


        String backCamera = moduleContext.optString("backCamera");
        if (backCamera == null) {
            backCamera = "false";
        }


        // The living result images go under external storage, for example
        // "<sdcard>/torrenex/living".
        String sdcardDir = Environment.getExternalStorageDirectory().toString();
        String savePath = String.format("%s%s", sdcardDir, "/torrenex/living");

        // These keys are what LivingActivity receives, and every value is a string, including
        // numbers and flags.
        HashMap<String, String> map = new HashMap<>();
        map.put("show_start", showStart);
        map.put("back_camera", backCamera);
        map.put("time_out", timeout);
        map.put("delay", delay);
        map.put("show_location",showLocation);
        map.put("safe_mode", safeMode);
        map.put("save_path", savePath);

        String reqCustom = moduleContext.optString("reqCustom");
        // The custom payload is added only in custom mode with a non-null reqCustom; check_mode is
        // set in both branches.
        if ("FVLivingCustomedMode".equals(checkMode)
                && reqCustom != null) {
            map.put("check_mode", checkMode);
            map.put("custom", reqCustom);
        }else {
            map.put("check_mode", checkMode);
        }

        map.put("app_info", APPINFO);

        // The caller is stored before startActivityForResult so that onActivityResult can answer
        // it.
        mJsCallback = moduleContext;
        Intent i = LivingActivity.createIntent(getContext(), map, null);
        startActivityForResult(i, REQ_CODE);
    }

    protected static final int REQ_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Liveness and extraction both use REQ_CODE, so the activity's result code picks the
        // branch.
        if (requestCode == REQ_CODE  && resultCode == LivingActivity.RESULT_CODE) {
            // A null data intent sends no reply and leaves mJsCallback set.
            if (data != null) {
                // A missing "code" extra is read as -1 and reported as SDK initialization failure.
                int code = data.getIntExtra("code", -1);
                try {
                    JSONObject ret = new JSONObject();
                    if (code == 0) {
                        ret.put("status", true);
                        // The image path is added only when the code is 0.
                        ret.put("imgPath", data.getStringExtra("path"));
                    } else {
                        ret.put("status", false);
                    }
                    JSONObject err = new JSONObject();
                    err.put("code", code);
                    // Codes 0 to -5 have messages; any other code sends only the code, with no
                    // msg.
                    if (code == 0) {
                        err.put("msg", "活体成功");
                    } else if (code == -1) {
                        err.put("msg", "SDK初始化失败");
                    } else if (code == -2) {
                        err.put("msg", "参数解析失败");
                    } else if (code == -3) {
                        err.put("msg", "活体失败");
                    } else if (code == -4) {
                        err.put("msg", "活体异常");
                    }else if (code == -5) {
                        err.put("msg", "受权失败");
                    }
                    mJsCallback.error(ret, err, false);
                    // The caller is cleared after answering; the next liveness or extraction call
                    // sets it again.
                    mJsCallback = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQ_CODE && resultCode == ExtractActivity.RESULT_CODE) {
			if (data != null) {
                // Extraction results use the same code and message table as liveness, including
                // the liveness wording.
                int code = data.getIntExtra("code", -1);
                try {
                    JSONObject ret = new JSONObject();
                    if (code == 0) {
                        ret.put("status", true);
                        ret.put("imgPath", data.getStringExtra("path"));
                    } else {
                        ret.put("status", false);
                    }
                    JSONObject err = new JSONObject();
                    err.put("code", code);
                    if (code == 0) {
                        err.put("msg", "活体成功");
                    } else if (code == -1) {
                        err.put("msg", "SDK初始化失败");
                    } else if (code == -2) {
                        err.put("msg", "参数解析失败");
                    } else if (code == -3) {
                        err.put("msg", "活体失败");
                    } else if (code == -4) {
                        err.put("msg", "活体异常");
                    }else if (code == -5) {
                        err.put("msg", "受权失败");
                    }
                    mJsCallback.error(ret, err, false);
                    mJsCallback = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
		} else {
            // Any other combination of request and result code answers with status false and code
            // 100.
            try {
                JSONObject ret = new JSONObject();
                ret.put("status", false);
                JSONObject err = new JSONObject();

                err.put("code", 100);
                err.put("msg", "其它错误");
                mJsCallback.error(ret, err, false);
                mJsCallback = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Shows a dialog with a title and one confirm button that has no listener, so pressing it only
     * dismisses the dialog.
     */
    public static void ShowMsg(String msg, Context ct) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(ct);
        dlg.setTitle("提示");
        dlg.setMessage(msg);
        dlg.setPositiveButton("确定", null);
        dlg.show();
    }

    public void jsmethod_startExtract(final UZModuleContext moduleContext){
        startExtract(moduleContext);
    }
    private void startExtract(UZModuleContext moduleContext) {

        // maxCount defaults to "1" and stime to "2" when their raw options are empty; otherwise
        // the optInt value is used as text, so for example maxCount 3 gives "3".
        String maxFaceCount = String.valueOf(moduleContext.optInt("maxCount"));
        if ("".equals(moduleContext.optString("maxCount"))) {
            maxFaceCount = "1";
        }

        String stime = String.valueOf(moduleContext.optInt("stime"));
        if ("".equals(moduleContext.optString("stime"))) {
            stime = "2";
        }

        String backCamera = moduleContext.optString("backCamera");
        if (backCamera == null ) {
            backCamera = "false";
        }


        // The values maxscore, bigface and centerface map to output mode names; any other value
        // becomes FVOnlyBigFace.
        String outPutMode = moduleContext.optString("outPutMode");
        if ( "maxscore".equals(outPutMode)) {
            outPutMode = "FVOnlyMaxScore";
        }else if("bigface".equals(outPutMode)) {
            outPutMode = "FVOnlyBigFace";
        }else if("centerface".equals(outPutMode)) {
            outPutMode = "FVOnlyCenterFace";
        }else {
            outPutMode = "FVOnlyBigFace";
        }


        String sdcardDir = Environment.getExternalStorageDirectory().toString();
        // Extraction output goes to "<sdcard>/torrenex/extract", apart from the liveness
        // directory.
        String savePath = String.format("%s%s", sdcardDir, "/torrenex/extract");

        // FileUtil.delFiles is called on the output directory before the extraction activity is
        // launched.
        FileUtil.delFiles(savePath);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("save_path", savePath);

        map.put("max_face", maxFaceCount);            //抽取人脸的最大数量

        map.put("output_mode", outPutMode);         //结果输出模式    maxscore/bigface/centerface   分数最高/最大人脸/就近中心位置
        map.put("output_space", stime);          //输出间隔
        map.put("back_camera",backCamera);               //后置摄像头
        // This shares mJsCallback and REQ_CODE with liveness, so starting extraction while a
        // liveness check is pending replaces the pending caller.
        mJsCallback = moduleContext;
        Intent i = ExtractActivity.createIntent(getContext(), map);
        startActivityForResult(i, REQ_CODE);
    }
}
