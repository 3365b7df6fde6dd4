/*
 * Base page that opens an Android camera when its preview surface is created, turns and scales the
 * preview to fit the root view, and frees the camera when the surface is destroyed or the page is
 * released. The surface callbacks drive the camera's life: surfaceCreated calls initCamera, which
 * picks a camera, sets its orientation and parameters, records cameraSize, resizes areaRLView
 * through updateSurface, starts the preview and schedules a focus. Focus goes through the Handler:
 * autoFocus posts MSG_AUTO_FOCUS, handleMessage starts the camera's focus, and onAutoFocus then
 * registers this page for preview frames. Subclasses tune the camera through the overridable
 * hooks.
 */
package com.torrenex.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.face.bsdk.util.Utils;
import com.hotvision.utility.Size;

import java.lang.reflect.Method;

/**
 * 相机页面
 */
public abstract class CameraPage extends BaseHXPage implements Handler.Callback, SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback {

    /**
     * What code the Handler uses for a focus request; handleMessage ignores every other code.
     */
    protected static final int MSG_AUTO_FOCUS = 999;

    protected RelativeLayout areaRLView;

    protected SurfaceView surfaceView;

    protected Camera camera;

    protected Handler handler;

    protected boolean front;

    protected boolean portrait;

    /**
     * The sensor's mounting angle from CameraInfo, saved once the camera opens.
     */
    protected int cameraOrientation;

    /**
     * The raw preview size as the camera delivers it, in sensor width and height; updateSurface
     * reads it, so it must be set first.
     */
    protected Size cameraSize;

    /**
     * The scale from camera pixels to view pixels found by the last updateSurface.
     */
    protected float zoomRate;

    private ProgressBar reqProgress;

    protected CameraPage() {}

    protected CameraPage(boolean cache) {
        super(cache);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // autoFocus posts through this Handler, so it must exist before the surface can be created
        // and a camera opened.
        handler = new Handler(this);

        Resources resources = getActivity().getResources();
        // It is read once here, and updateSurface uses it to swap the preview's width and height.
        portrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        areaRLView = (RelativeLayout) findViewById(resUtil.id("sdk_common_surface_area"));
        surfaceView = (SurfaceView) findViewById(resUtil.id("sdk_common_surface"));
        // The page becomes the surface's callback, so the camera opens and closes with the
        // surface.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(this);

        reqProgress = (ProgressBar) findViewById(resUtil.id("sdk_common_progress"));
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // Frees the camera even when the page goes away before its surface is destroyed.
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        // A tap on the preview cancels any focus in progress and asks for a new one 300 ms later.
        if (v == surfaceView) {
            if (camera != null) {
                camera.cancelAutoFocus();
            }
            autoFocus(300);
        }
        else {
            super.onClick(v);
        }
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
        // Every message counts as handled, including unknown codes.
        return true;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.camera != null) {
            // Focus is cancelled whether or not it succeeded, and only after a focus completes is
            // the page registered for frames, so onPreviewFrame receives nothing until the first
            // focus finishes.
            this.camera.cancelAutoFocus();
            this.camera.setPreviewCallback(this);
        }
    }

    /**
     * 该函数在调用 setPreviewCallback 之后才会执行
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opening happens per surface, so each new surface opens a fresh camera.
        initCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is freed as soon as its surface goes away, so the preview never draws to a
        // dead surface.
        releaseCamera();
    }

    /**
     * 是否使用前置摄像头，默认前置
     */
    protected boolean frontCamera() {
        // Default picks the front camera; initCamera reads this into the front field.
        return true;
    }

    /**
     * 自定义摄像头，返回空为默认匹配
     *
     * @return 摄像头ID
     */
    protected String customCamera() {
        // A null or empty string lets initCamera search by facing; otherwise the string is parsed
        // as a numeric camera ID.
        return null;
    }

    /**
     * 自定义旋转角度
     *
     * @return 旋转角度
     */
    protected int customDegrees() {
        // initCamera subtracts this from the display rotation before working out the display
        // orientation.
        return 0;
    }

    /**
     * 自动对焦
     */
    protected void autoFocus(long delayed) {
        // Posted with a delay, not run at once; handleMessage does nothing if the camera has been
        // freed meanwhile.
        handler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, delayed);
    }

    /**
     * 刷新摄像头界面
     */
    protected void updateSurface() {
        // In portrait the sensor's width and height are swapped, because the sensor frame is shown
        // turned a quarter. For example a 640x480 preview in a 1080x1920 portrait root: camera
        // size 480x640, zoomX 2.25, zoomY 3.0, the smaller 2.25 is kept, and the area becomes
        // 1080x1440, so the whole frame fits without cropping.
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
     * 获取摄像头预览分辨率
     *
     * @param parameters 摄像头配置
     * @return 摄像头预览分辨率
     */
    protected Camera.Size getPreviewSize(Camera.Parameters parameters) {
        // Passes fixed arguments to the shared helper; subclasses override this to choose another
        // size.
        return Utils.getPreviewSize(parameters, 640, 4.0f / 3f, 2);
    }

    /**
     * 位移动画
     */
    protected TranslateAnimation getMovingAnim(boolean left) {
        // Slides the view from where it is to half of its own width left or right, over 600 ms,
        // restarting 999 times.
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, (left ? -0.5f : 0.5f),
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        anim.setZAdjustment(TranslateAnimation.ZORDER_TOP);
        anim.setDuration(600);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(999);
        return anim;
    }

    /**
     * 显示/隐藏加载动画
     */
    protected void showProgressAnim(boolean show) {
        if (reqProgress != null) {
            reqProgress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

            //加载动画帧数修复
            Drawable drawable = reqProgress.getIndeterminateDrawable();
            // Only when the spinner's drawable is of this class, its hidden setFramesCount method
            // is found by reflection and called with 10; any failure is swallowed, so the spinner
            // keeps its default frames.
            if (drawable.getClass().getSimpleName().equals("AnimatedRotateDrawable")) {
                try {
                    Method[] methods = drawable.getClass().getDeclaredMethods();
                    for (Method method : methods) {
                        if (method.getName().equals("setFramesCount")) {
                            method.setAccessible(true);
                            method.invoke(drawable, 10);
                            break;
                        }
                    }
                }
                catch (Exception ignored) {}
            }
        }
    }

    /**
     * 自定义设置摄像头参数
     */
    protected void onProcessCameraParameters(Camera.Parameters param) {}

    /**
     * 初始化摄像头
     *
     * @param holder SurfaceHolder
     */
    private void initCamera(SurfaceHolder holder) {
        // Marks the surface as fed by the camera and keeps the screen on while it exists.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);

        front = frontCamera();
        String custom_cid = customCamera();

        int cameraID;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Without a custom ID the helper fills info for the chosen facing; a negative ID means
        // none was found, so the method returns with camera still null.
        if (TextUtils.isEmpty(custom_cid)) {
            cameraID = Utils.getCameraID(front, info);
            if (cameraID < 0) {
                Toast.makeText(getActivity(), "无法找到前置相机", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else {
            cameraID = Integer.parseInt(custom_cid);
            // A custom ID skips the search, but info is still filled so the sensor orientation
            // below is known.
            Camera.getCameraInfo(cameraID, info);
        }

        try {
            camera = Camera.open(cameraID);
            camera.setPreviewDisplay(holder);

            //摄像头角度调整
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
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
            // Degrees is the display rotation minus the custom offset. Front camera with sensor
            // 270 and rotation 0: (270+0)%360=270, mirrored to (360-270)%360=90. Back camera with
            // sensor 90 and rotation 90: (90-90+360)%360=0.
            degrees -= customDegrees();
            int result;
            int orientation = info.orientation;
            if (front) {
                result = (orientation + degrees) % 360;
                result = (360 - result) % 360;  //前置需要对屏幕镜像
            }
            else {
                result = (orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);

            //摄像头画面配置
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = getPreviewSize(parameters);
            parameters.setPreviewSize(size.width, size.height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            // The hook runs after the default size and NV21 format are set, so it can override
            // them before setParameters.
            onProcessCameraParameters(parameters);  //摄像头参数
            camera.setParameters(parameters);

            cameraOrientation = orientation;
            cameraSize = new Size(size.width, size.height);
            // The surface's fixed size takes the preview's height as width and its width as
            // height.
            holder.setFixedSize(size.height, size.width);
            updateSurface();

            camera.startPreview();
            // The first focus comes 1500 ms after the preview starts.
            autoFocus(1500); //自动对焦
        }
        catch (Exception e) {
            // Any failure while opening or configuring frees the camera; the message is shown only
            // if the page still has an activity.
            releaseCamera();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "您的摄像头遇到点问题，请重启手机再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        if (camera != null) {
            // Each step has its own catch, so release still runs when stopping fails, and nulling
            // the field makes repeat calls do nothing.
            try {camera.setPreviewCallback(null);camera.stopPreview();} catch (Exception e) {}
            try {camera.release();} catch (Exception e) {}
            camera = null;
        }
    }
}
