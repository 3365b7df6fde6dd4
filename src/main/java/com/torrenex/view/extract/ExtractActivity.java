/*
 * Runs a camera screen that captures a face image and returns the saved file path to the caller
 * with result code 1003. Settings come in as string extras, which createIntent copies and
 * parseParam converts. Each preview frame goes to FVSdk.extractPortrait2, and face positions come
 * back through onFaceLocation to the overlay view. The first non-null list in onFaceResult stops
 * frame submission. One second later the first face's image is written as a JPEG under save_path,
 * and the activity finishes.
 */
package com.torrenex.view.extract;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;

import com.face.bsdk.FVSdk;
import com.face.bsdk.crypt.Md5;
import com.face.bsdk.util.Utils;
import com.face.bsdk.view.FaceLocationView;
import com.torrenex.view.SurfaceActivity;
import com.torrenex.view.util.AppUtil;
import com.torrenex.view.util.FileUtil;
import com.hotvision.FaceEyesFeature;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExtractActivity extends SurfaceActivity implements FVSdk.FVExtract2Callback{
    public static final String REQ_SAVE_PATH = "save_path";
    public static final String REQ_OUTPUT_MODE = "output_mode";
    public static final String REQ_MAX_FACE_COUNT = "max_face";
    public static final String REQ_OUTPUT_SPACE = "output_space";
    public static final String REQ_BACK_CAMERA = "back_camera";
    public static final String RES_PATH = "path";
    public static final int RESULT_CODE = 1003;

    /**
     * Copies only the five recognised keys into string extras, and any other key in the map is
     * dropped. Values stay strings here, and parseParam converts them when the activity starts.
     */
    public static Intent createIntent(Activity activity, HashMap<String, String> params) {
        Intent intent = new Intent(activity, ExtractActivity.class);
        Set<String> keys = params.keySet();
        for (String k : keys) {
            if (REQ_SAVE_PATH.equals(k)) {
                intent.putExtra(REQ_SAVE_PATH, params.get(k));
                continue;
            }
            if (REQ_OUTPUT_MODE.equals(k)) {
                intent.putExtra(REQ_OUTPUT_MODE, params.get(k));
                continue;
            }
            if (REQ_MAX_FACE_COUNT.equals(k)) {
                intent.putExtra(REQ_MAX_FACE_COUNT, params.get(k));
                continue;
            }
            if (REQ_OUTPUT_SPACE.equals(k)) {
                intent.putExtra(REQ_OUTPUT_SPACE, params.get(k));
                continue;
            }
            if (REQ_BACK_CAMERA.equals(k)) {
                intent.putExtra(REQ_BACK_CAMERA, params.get(k));
                continue;
            }
        }
        return intent;
    }

    private FaceLocationView locationView;

    private boolean back_camera;
    private String save_path;
    private FVSdk.FVExtract2Mode output_mode;
    private int max_face;
    private int output_space;
    private FVSdk fvSdk;

    /**
     * Increments once per frame handed to the SDK and is passed along as that frame's id.
     */
    private int frameID;
    /**
     * Becomes true once the SDK delivers a final face list, after which onPreviewFrame stops
     * submitting frames.
     */
    private boolean extractFinish;

    @Override
    protected void init() {
        super.init();

        try {
            parseParam();
        } catch (IllegalArgumentException e) {
            // An unknown mode name or a non-numeric count or spacing answers code -2 instead of
            // crashing the screen.
            onResult(-2, "参数解析失败", null);
            return;
        }

        // Reset here so each launch numbers its frames from 0 and submits frames until a result
        // arrives.
        frameID = 0;
        extractFinish = false;

        locationView = (FaceLocationView) findViewById(resUtil.id("face_location"));

        fvSdk = FVSdk.getDefault();
        // Registering this activity lets the SDK call onTrackFaceScore, onFaceLocation and
        // onFaceResult defined below.
        fvSdk.setExtract2Callback(this);
        fvSdk.setExtract2Params(output_mode, FVSdk.FVExtract2Assist.FVIntegrateFaceData, max_face, output_space);
    }

    @Override
    protected void onDestroy() {
        FVSdk.destory();
        super.onDestroy();
    }

    private void parseParam() {
        // Defaults apply whenever an extra is absent or empty: one face, the front camera, spacing
        // 1500 and the max-score mode.
        max_face = 1;
        back_camera = false;
        output_space = 1500;
        output_mode = FVSdk.FVExtract2Mode.FVOnlyMaxScore;

        Intent intent = getIntent();
        save_path = intent.getStringExtra(REQ_SAVE_PATH);

        String s_output_mode = intent.getStringExtra(REQ_OUTPUT_MODE);
        if(!TextUtils.isEmpty(s_output_mode)) {
            // The string must exactly match an FVExtract2Mode constant name, or valueOf throws
            // IllegalArgumentException, which init answers with code -2.
            output_mode = FVSdk.FVExtract2Mode.valueOf(s_output_mode);
        }

        String s_max_face = intent.getStringExtra(REQ_MAX_FACE_COUNT);
        if(!TextUtils.isEmpty(s_max_face)) {
            max_face = Integer.parseInt(s_max_face);
        }

        String s_output_space = intent.getStringExtra(REQ_OUTPUT_SPACE);
        if(!TextUtils.isEmpty(s_output_space)) {
            // The extra counts whole units and is scaled by 1000, so "2" becomes 2000. The default
            // 1500 is not a multiple of 1000, so no extra value can reproduce it.
            output_space = Integer.parseInt(s_output_space) * 1000;
        }

        String s_back_camera = intent.getStringExtra(REQ_BACK_CAMERA);
        // Only the exact lowercase string "true" selects the back camera, and "TRUE" or "1" leave
        // the front camera in use.
        if("true".equals(s_back_camera)){
            back_camera = true;
        }
    }

    /*--------------------------------- 相机预览 回调 ---------------------------------*/
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // After a result arrives, later frames are ignored, so the SDK never gets a second
        // extraction during the save delay.
        if(!extractFinish) {
            // Wrapping to 0 before the increment keeps frameID++ from overflowing into negative
            // ids.
            if(frameID >= Integer.MAX_VALUE) {
                frameID = 0;
            }
            fvSdk.extractPortrait2(frameID, data, cameraSize, cameraOrientation, false);
            frameID ++;
        }
    }

    @Override
    protected int getLayoutId() {
        return resUtil.layout("page_extract");
    }

    @Override
    protected boolean frontCamera() {
        return !back_camera;
    }

    @Override
    protected Camera.Size getPreviewSize(Camera.Parameters params) {
        return Utils.getPreviewSize(params, 640, 4.0f / 3f, 2);
    }

    @Override
    protected void updateSurface() {
        super.updateSurface();
        // The last argument is true for the front camera, so the overlay is given the same camera
        // choice that frontCamera reports.
        locationView.setSample(cameraSize, cameraOrientation, portrait, !back_camera);
    }

    private void onResult(int code, String mess, String path) {
        Intent intent = new Intent();
        intent.putExtra(RES_CODE, code);
        intent.putExtra(RES_MESS, mess);
        // A path is attached only on success, so callers of code -2 see code and message alone.
        if(code == 0) {
            intent.putExtra(RES_PATH, path);
        }

        setResult(RESULT_CODE, intent);
        finish();
    }

    /*--------------------------------- FVExtract2Callback ---------------------------------*/
    @Override
    public float onTrackFaceScore() {
        // The SDK reads this fixed 0.6 score through the callback whenever it asks, and no intent
        // extra changes it.
        return 0.6f;
    }

    @Override
    public void onFaceLocation(FVSdk instance, final int len, final FaceEyesFeature[] faces) {
        locationView.updateLocation(len, faces);
    }

    @Override
    public void onFaceResult(FVSdk instance, final List<FaceEyesFeature> faceList) {
        // A null list carries no final result, so tracking continues. Any non-null list ends the
        // session, even if it holds fewer faces than max_face.
        if(faceList != null) {
            extractFinish = true;
            locationView.clearLocation();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The name is the MD5 of the date string from AppUtil plus ".jpg", so two
                    // saves that get the same date string write to the same name.
                    String name = String.format("%s.jpg", Md5.encrypt(AppUtil.getCurrDate()));
                    // Only the first face's image is saved, even when max_face allows more than
                    // one.
                    String path = FileUtil.saveFile(save_path, name, faceList.get(0).image);
                    onResult(0, "", path);
                }
            }, 1000);
        }
    }
}
