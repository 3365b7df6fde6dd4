/*
 * Activity that opens an Android camera when its preview surface is created, turns and scales the
 * preview to fit the root view, and closes the camera when the surface goes away or Back is
 * pressed. onCreate is final: it loads the subclass layout, wires the surface callback and calls
 * init, which creates the Handler. openCamera then picks a camera by facing, sets orientation and
 * parameters, resizes the preview area and schedules a focus message. After each focus the
 * activity registers itself for preview frames.
 */
package com.torrenex.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.face.bsdk.util.Utils;
import com.torrenex.view.util.ResUtil;
import com.hotvision.utility.Size;

/**
 * 带摄像头的页面
 */
public abstract class SurfaceActivity extends Activity implements Handler.Callback, SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback {

    /**
     * Handler code for a focus request.
     */
    protected static final int MSG_AUTO_FOCUS = 1;

    public static final String RES_CODE = "code";

    public static final String RES_MESS = "mess";

    protected RelativeLayout areaRLView;

    protected SurfaceView surfaceView;

    protected Camera camera;

    protected Handler handler;

    /**
     * Read once in onCreate; updateSurface swaps the preview's sides when it is true.
     */
    protected boolean portrait;

    protected int cameraOrientation;

    protected Size cameraSize;

    protected float zoomRate;

    protected ResUtil resUtil;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource IDs are looked up by name through resUtil, so it must exist before any
        // findViewById.
        resUtil = ResUtil.get(this);
        setContentView(getLayoutId());

        Resources resources = getResources();
        // It is read once, and updateSurface uses it to swap the preview size.
        portrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        areaRLView = (RelativeLayout) findViewById(resUtil.id("sdk_common_surface_area"));
        surfaceView = (SurfaceView) findViewById(resUtil.id("sdk_common_surface"));
        surfaceView.getHolder().addCallback(this);

        // Called last, after the views are found; the Handler it creates is needed by openCamera
        // and finish.
        init();
    }

    @Override
    public void onBackPressed() {
        // The camera is closed before the activity begins finishing.
        closeCamera();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Clears any queued focus message so it cannot run after the activity ends.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_FOCUS:
                if (camera != null) {
                    camera.autoFocus(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.camera != null) {
            // Frames are only delivered after a focus completes; focus itself is not cancelled
            // here.
            this.camera.setPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    protected abstract int getLayoutId();

    /**
     * 是否使用前置摄像头
     */
    protected abstract boolean frontCamera();

    /**
     * 获取摄像头预览分辨率
     *
     * @param parameters 摄像头配置
     * @return 摄像头预览分辨率
     */
    protected abstract Camera.Size getPreviewSize(Camera.Parameters parameters);

    /**
     * Example with a 640x480 preview in portrait and a 1080x1920 root: sides become 480x640,
     * scales 2.25 and 3.0, the smaller wins, and the area is set to 1080x1440.
     */
    protected void updateSurface() {
        int cameraWidth, cameraHeight;
        if (portrait) {
            cameraWidth = cameraSize.height;
            cameraHeight = cameraSize.width;
        }
        else {
            cameraWidth = cameraSize.width;
            cameraHeight = cameraSize.height;
        }

        View contentView = findViewById(resUtil.id("sdk_common_root"));
        float zoomX = (1.0f * contentView.getWidth()) / cameraWidth;
        float zoomY = (1.0f * contentView.getHeight()) / cameraHeight;
        float zoomRate = Math.min(zoomX, zoomY);
        this.zoomRate = zoomRate;
        ViewGroup.LayoutParams layoutParams = areaRLView.getLayoutParams();
        layoutParams.width = (int) (cameraWidth * zoomRate);
        layoutParams.height = (int) (cameraHeight * zoomRate);
        areaRLView.setLayoutParams(layoutParams);
    }

    /**
     * 打开摄像头
     *
     * @param holder SurfaceHolder
     */
    private void openCamera(SurfaceHolder holder) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);

        boolean front = frontCamera();  //是否使用前置摄像头
        int cameraID;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The helper fills info for the chosen facing; a negative ID stops here with camera still
        // null.
        cameraID = Utils.getCameraID(front, info);
        if (cameraID < 0) {
            Toast.makeText(this, "无法找到前置相机", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            camera = Camera.open(cameraID);
            camera.setPreviewDisplay(holder);

            //摄像头角度调整
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
            int result;
            int orientation = info.orientation;
            if (front) {
                // Front camera, sensor 270, rotation 90: (270+90)%360=0, mirrored to
                // (360-0)%360=0.
                result = (orientation + degrees) % 360;
                result = (360 - result) % 360; //前置需要对屏幕镜像
            }
            else {
                // Back camera, sensor 90, rotation 0: (90-0+360)%360=90.
                result = (orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);

            //摄像头画面配置
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = getPreviewSize(parameters);
            parameters.setPreviewSize(size.width, size.height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            onProcessCameraParameters(parameters); //摄像头参数
            camera.setParameters(parameters);

            // Orientation and size are saved before updateSurface, which reads cameraSize.
            cameraOrientation = orientation;
            cameraSize = new Size(size.width, size.height);
            // Height is passed as the width and width as the height of the surface's fixed size.
            holder.setFixedSize(size.height, size.width);
            updateSurface();

            camera.startPreview();
            // The first focus is requested 1500 ms after preview starts.
            handler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 1500); //自动对焦
        }
        catch (Exception e) {
            // Any failure while opening or configuring closes whatever was opened.
            closeCamera();
            Toast.makeText(this, "您的摄像头遇到点问题，请重启手机再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭并释放摄像头
     */
    protected void closeCamera() {
        if (camera != null) {
            // The frame callback is removed before stopping; nulling the field makes later calls
            // do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 初始化
     */
    protected void init() {
        // A subclass that overrides init must still create the Handler, since openCamera and
        // finish use it.
        handler = new Handler(this);
    }

    /**
     * 自定义设置摄像头参数
     */
    protected void onProcessCameraParameters(Camera.Parameters param) {}
}
