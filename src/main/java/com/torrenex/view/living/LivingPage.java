/*
 * Runs a camera-based liveness check and reports its outcome to LivingActivity. onFinishInflate
 * binds the views, configures FVSdk through initSDK and enters the ready state. Preview frames
 * then drive a state machine: in ready, each frame is tested for a face. A found face starts a
 * three-second countdown, run by delayed MSG_COUNTDOWN messages and handleMessage. After the
 * countdown, frames go to detectLiving. The SDK answers through the FVLivingCallback methods,
 * which update the pose, step, box and backlight views. onFinishLiving stops the preview and, one
 * second later, passes a result code through onQuitLiving.
 */
package com.torrenex.view.living;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.face.bsdk.FVSdk;
import com.face.bsdk.crypt.Md5;
import com.face.bsdk.view.FaceLocationView;
import com.torrenex.view.CameraPage;
import com.torrenex.view.living.widget.FaceBoxView;
import com.torrenex.view.living.widget.FacePoseView;
import com.torrenex.view.living.widget.FaceStepView;
import com.torrenex.view.util.AppUtil;
import com.torrenex.view.util.FileUtil;
import com.torrenex.view.util.SoundUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活体检测界面
 */

@SuppressLint("DefaultLocale")
class LivingPage extends CameraPage implements FVSdk.FVLivingCallback {
    /**
     * UI states held in curState. STATE_DEFAULT is the state before onFinishInflate and after
     * onRelease; handleMessage will not enter STATE_CHECK from it.
     */
    private static final int STATE_DEFAULT = -1;
    private static final int STATE_READY = 0;
    private static final int STATE_COUNT = 1;
    private static final int STATE_CHECK = 2;

    /**
     * Milliseconds that the ready state waits for a face before quitting with code -3.
     */
    private static final int readWaitingDelay = 15 * 1000;

    //是否有声音
    private boolean livingSound;
    //单双侧光算法
    private long sideLightTime;
    //活体步骤ui
    private FaceStepView faceStepView;
    //姿态图标
    private ImageView poseDirIV;
    /**
     * Each begun step adds a new FacePoseView to this animator and flips to it, so the current
     * child is the active step's pose.
     */
    private ViewAnimator poseFlipperView;
    private FaceLocationView locationView;
    private FaceBoxView faceBoxView;
    //读取时间
    private long readWaitingTime;
    //ui状态
    private int curState;
    //读秒开始
    private static final int MSG_COUNTDOWN = 1;
    /**
     * Bound only on entering STATE_COUNT; STATE_CHECK hides it, so the count state must come
     * first.
     */
    private TextView countTV;
    /**
     * Once true, onPreviewFrame ignores every frame; set by onFinishLiving and onRelease.
     */
    private boolean isLivingFinish;

    //语音id
    private int soundID;
    //底部提示
    private TextView tips_living;
    //背光提示
    private long showBacklightTime;
    /**
     * True while the backlight warning is shown; it is cleared only by a no-backlight callback.
     */
    private boolean isShowBacklight;
    private TextView backlightTV;
    private FVSdk fvSdk;

    /**
     * Stays in STATE_DEFAULT until onFinishInflate moves the page to STATE_READY.
     */
    LivingPage() {
        super(false);
        curState = STATE_DEFAULT;
    }

    /**
     * 根据ui状态改变ui
     */
    protected void initView(int state) {
        // The state is stored before the switch so that onPreviewFrame and handleMessage see it at
        // once.
        curState = state;
        switch (state) {
            case STATE_READY:
                // A value of -1 means the face timeout has not started; the first failed frame
                // stamps the start time.
                readWaitingTime = -1;

                tips_living.setVisibility(View.VISIBLE);
                break;
            case STATE_COUNT:
                // The countdown shows "3" and posts arg 3 after 1 s. Arguments above 1 run the
                // zoom animation, whose end shows the next number and posts it. Trace: 3 shows
                // "2", 2 shows "1", and 1 switches to STATE_CHECK.
                countTV = (TextView) findViewById(resUtil.id("countTV"));
                countTV.setText("3");
                sendMessage(MSG_COUNTDOWN, 3, 1000);
                break;
            case STATE_CHECK:
                // poseDirIV and backlightTV are assigned only here, so the callbacks that touch
                // them rely on STATE_CHECK having been entered.
                countTV.setVisibility(View.GONE);
                poseDirIV = (ImageView) findViewById(resUtil.id("poseDirIV"));
                backlightTV = (TextView) findViewById(resUtil.id("backlightTV"));
                break;
        }
    }

    /**
     * 加载布局(横,竖)
     */
    @Override
    public int getViewID() {
        // Any orientation other than portrait, including undefined, selects the landscape layout.
        boolean portrait = true;
        Configuration config = getResource().getConfiguration();
        if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
            portrait = false;
        }
        return portrait ? resUtil.layout("page_living") : resUtil.layout("page_living_landscape");
    }

    /**
     * 加载页面
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //是否关闭声音
        showPlaySoundImg(true);
        showBacklightTime = 0;
        isShowBacklight = false;
        isLivingFinish = false;
        poseFlipperView = (ViewAnimator) findViewById(resUtil.id("face_pose_flipper"));
        locationView = (FaceLocationView) findViewById(resUtil.id("locationView"));
        faceStepView = (FaceStepView) findViewById(resUtil.id("livingStepV"));
        faceBoxView = (FaceBoxView) findViewById(resUtil.id("living_box"));

        //底部提示语
        tips_living = (TextView) findViewById(resUtil.id("tips_living"));
        // Only one face overlay is visible: the located-features view or the box view.
        if (LivingActivity.show_location) {
            locationView.setVisibility(View.VISIBLE);
            faceBoxView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.GONE);
            faceBoxView.setVisibility(View.VISIBLE);
        }
        // The SDK is configured and this page registered as callback before the ready state starts
        // taking frames.
        initSDK();
        initView(STATE_READY);
    }

    /**
     * 设置相机正反
     */
    @Override
    protected boolean frontCamera() {
        // The back-camera flag is inverted: the front camera is used unless back_camera is set.
        return !LivingActivity.back_camera;
    }

    @Override
    protected String customCamera() {
        return LivingActivity.custom_camera;
    }

    @Override
    protected int customDegrees() {
        return LivingActivity.customDegrees;
    }

    /**
     * 相机预览尺寸,向方框传值
     */
    @Override
    protected void updateSurface() {
        super.updateSurface();
        // Both overlays get the preview size and orientation so they can map SDK face coordinates
        // onto the screen.
        faceBoxView.setSample(cameraSize, cameraOrientation, portrait);
        locationView.setSample(cameraSize, cameraOrientation, portrait, front);
    }

    /**
     * 向主线程发送消息
     */
    protected void sendMessage(int msg, int arg1, int delayMills) {
        // The message is taken from the Message pool and delivered to handleMessage after the
        // delay, carrying its value in arg1.
        Message message = Message.obtain(handler, msg);
        message.arg1 = arg1;
        handler.sendMessageDelayed(message, delayMills);
    }

    /**
     * 单双侧光算法
     */
    @Override
    protected void onProcessCameraParameters(Camera.Parameters parameters) {
        // Applies only when backlight_bc is set. Center-weighted auto exposure is preferred when
        // the device lists auto-exposure values; otherwise the face_beauty capture mode is set if
        // capture modes are listed. A missing key gives an empty result and is skipped.
        if (LivingActivity.backlight_bc) {
            String exposureModeValues = parameters
                    .get("auto-exposure-values");
            if (!TextUtils.isEmpty(exposureModeValues)) {
                parameters.set("auto-exposure", "center-weighted");
            } else {
                String capModeValues = parameters.get("cap-mode-values");
                if (!TextUtils.isEmpty(capModeValues)) {
                    parameters.set("cap-mode", "face_beauty");
                }
            }
        }
    }

    /**
     * 设置声音开关
     */
    @Override
    public void onClick(View v) {
        // The right navigation button toggles sound; every other click goes to the base class.
        if (naviRight == v) {
            showPlaySoundImg(!livingSound);
        } else {
            super.onClick(v);
        }
    }

    /**
     * 消息处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNTDOWN:
                int countNum = msg.arg1;
                if (countNum <= 1) {
                    // This guard keeps a countdown that is still queued after release, or one
                    // arriving in check, from rebuilding the check state.
                    if (curState != STATE_CHECK && curState != STATE_DEFAULT) {
                        initView(STATE_CHECK);
                    }
                } else {
                    showCountZoomOutAnim(countTV);
                }
                break;
        }
        // The base handler still sees every message, and the message is always reported as
        // handled.
        super.handleMessage(msg);
        return true;
    }

    /**
     * 相机监听帧数数据
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!isLivingFinish) {
            try {
                if (curState == STATE_READY) {
                    // Only the ready and check states use frames; frames during the countdown are
                    // dropped.
                    boolean succ = fvSdk.detectLivingFaceData(data, cameraSize, cameraOrientation);
                    if (succ) {
                        initView(STATE_COUNT);
                    } else {
                        //检测时间超时
                        if (readWaitingTime == -1) {
                            readWaitingTime = System.currentTimeMillis();
                        }
                        // Example: with the first miss at time t, a frame arriving at t+15000 ms
                        // or later quits with code -3.
                        int duration = (int) (System.currentTimeMillis() - readWaitingTime);
                        if (duration >= readWaitingDelay) {
                            onQuitLiving(-3, "活体失败", null);
                        }
                    }
                } else if (curState == STATE_CHECK) {
                    // Liveness results come back asynchronously through the FVLivingCallback
                    // methods.
                    fvSdk.detectLiving(data, cameraSize, cameraOrientation, false);
                }
            } catch (Exception e) {
                // A failing frame is logged and skipped, so detection continues with the next
                // frame.
                Log.e("livingPage", "onPreviewFrame\n" + e.toString());
            }
        }
    }

    /**
     * 单双侧光算法实现,自定义
     */
    @Override
    public void onBacklightingBC(FVSdk fvSdk, int faceCount, Rect faceRect) {
        if (LivingActivity.backlight_bc) {
            // The metering update is throttled to once per 100 ms; a sideLightTime of 0 means it
            // has not run yet.
            if (sideLightTime == 0 || System.currentTimeMillis() - sideLightTime >= 100) {
                sideLightTime = System.currentTimeMillis();
                Rect meteringRect;
                if (faceCount >= 1) {
                    float fl = faceRect.left;
                    float ft = faceRect.top;
                    float fr = faceRect.right;
                    float fb = faceRect.bottom;

                    // The face rectangle is mapped from preview pixels to the camera area space of
                    // -1000..1000, which spans 2000, with the axes scaled by swapped preview
                    // dimensions. Example: a 640x480 preview gives height 640 and width 480; left
                    // 160 gives 2000*(160-320)/640 = -500, right 480 gives 500, top 120 gives
                    // 2000*(120-240)/480 = -500, and bottom 360 gives 500.
                    int meteringSpan = 2000;

                    int width = cameraSize.height;
                    int height = cameraSize.width;
                    int h2 = height / 2;
                    int w2 = width / 2;
                    int left = (int) (meteringSpan * (fl - h2) / height);
                    int top = (int) (meteringSpan * (ft - w2) / width);
                    int right = (int) (meteringSpan * (fr - h2) / height);
                    int bottom = (int) (meteringSpan * (fb - w2) / width);

                    int x = (left + right) / 2;
                    int y = (top + bottom) / 2;

                    int rx = (right - left) / 2;
                    int ry = (bottom - top) / 2;

                    // Rebuilt from centre and half-size, so it equals (left,top,right,bottom) up to
                    // integer rounding.
                    meteringRect = new Rect(x - rx, y - ry, x + rx, y + ry);
                } else {
                    // With no face, a centered 200x200 area is metered.
                    meteringRect = new Rect(-100, -100, 100, 100);
                }

                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                // There is a single metering area, at weight 1000, the highest weight Camera.Area
                // allows.
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
                camera.setParameters(parameters);

            }
        }

    }

    /**
     * 背光提示
     */
    @Override
    public void onBacklighting(FVSdk fvSdk, boolean isBacklight) {
        // A no-backlight report hides the warning at once and re-arms it.
        if (!isBacklight) {
            isShowBacklight = false;
            backlightTV.setText("");
            backlightTV.setVisibility(View.GONE);
        } else {
            // Example: within 5 s of the last time the warning was shown, a backlight report is
            // ignored; after that it shows the warning again if it is hidden.
            if (System.currentTimeMillis() - showBacklightTime < 5 * 1000) {
                return;
            }
            if (!isShowBacklight) {
                isShowBacklight = true;
                showBacklightTime = System.currentTimeMillis();
                backlightTV.setText("有背光干扰\n请调整姿态试试");
                backlightTV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFaceLocation(FVSdk fvSdk, Rect faceRect, Point leftEye, Point rightEye) {
        // The first located face also hides the bottom hint.
        faceBoxView.setFaceArea(faceRect);
        tips_living.setVisibility(View.GONE);

        locationView.updateLocation(faceRect, leftEye, rightEye);
    }

    /**
     * 播放语音,开始一个活体
     */
    @Override
    public void onBeginLiving(FVSdk fvSdk, FVSdk.FVLivingType type, boolean is_repeat) {
        // A repeated step keeps its current sound, pose and arrow.
        if (!is_repeat) {
            poseDirIV.clearAnimation();
            poseDirIV.setVisibility(View.GONE);
            TranslateAnimation animation = null;

            // The type selects a sound, a pose and, for left or right turns, an arrow animation.
            // An unknown type returns before any sound plays or any step is counted.
            int rid = 0;
            int pose = 0;
            if (type == FVSdk.FVLivingType.FVLivingBlink) {
                rid = resUtil.raw("living_eye");
                pose = FacePoseView.P_BLINK;
            } else if (type == FVSdk.FVLivingType.FVLivingSmile) {
                rid = resUtil.raw("living_smile");
                pose = FacePoseView.P_SMILE;
            } else if (type == FVSdk.FVLivingType.FVLivingFaceToLeft) {
                rid = resUtil.raw("living_left");
                pose = FacePoseView.P_LEFT;
                animation = getMovingAnim(true);

                poseDirIV.setVisibility(View.VISIBLE);
                poseDirIV.setBackgroundResource(resUtil.drawable("test_tips_left"));
            } else if (type == FVSdk.FVLivingType.FVLivingFaceToRight) {
                rid = resUtil.raw("living_right");
                pose = FacePoseView.P_RIGHT;
                animation = getMovingAnim(false);

                poseDirIV.setVisibility(View.VISIBLE);
                poseDirIV.setBackgroundResource(resUtil.drawable("test_tips_right"));
            } else if (type == FVSdk.FVLivingType.FVLivingShake) {
                rid = resUtil.raw("living_shake");
                pose = FacePoseView.P_ALLYAO;
            } else {
                return;
            }

            // The sound id is kept so that onEndLiving can stop this clip.
            soundID = SoundUtil.getInstance(getActivity()).play(rid);
            FacePoseView poseView = new FacePoseView(getActivity(), pose);
            poseFlipperView.addView(poseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            poseFlipperView.showNext();

            // The step counter advances before faceCheck, so isFirstStep reflects the step just
            // begun.
            faceStepView.curStepIncrease();
            faceBoxView.faceCheck(faceStepView.isFirstStep());

            // The arrow animation starts last, after the arrow is made visible with its direction
            // image.
            if (animation != null) {
                poseDirIV.startAnimation(animation);
            }
        }

    }

    /**
     * 一个活体结束
     */
    @Override
    public void onEndLiving(FVSdk fvSdk, FVSdk.FVLivingType type, FVSdk.FVLivingType nextType, boolean success,
                            byte[] data) {
        // The arrow is hidden and the step's sound stopped before the current pose view is told
        // whether the step passed and whether it was the last one.
        poseDirIV.clearAnimation();
        poseDirIV.setVisibility(View.GONE);

        boolean is_last = faceStepView.isLastStep();
        View curView = poseFlipperView.getCurrentView();
        SoundUtil.getInstance(getActivity()).stop(soundID);
        if (curView != null) {
            ((FacePoseView) curView).stopPose(success, is_last);
        }
    }

    /**
     * 一轮活体结束
     */
    @Override
    public void onFinishLiving(FVSdk fvSdk, final FVSdk.FVLivingResult result, final byte[] data) {
        // Without a camera the result is dropped and nothing is reported.
        if (camera == null) {
            return;
        }
        //活体结束后停止接收预览帧
        isLivingFinish = true;
        camera.setPreviewCallback(null);

        // Reporting is delayed 1 s so the last step's UI can finish before the page leaves.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (result == FVSdk.FVLivingResult.FVLivingSucceed) {
                    // On success the step view advances once more to show completion. The returned
                    // image is saved under save_path with a name made from the MD5 of the current
                    // date string, and that path is reported with code 0.
                    faceStepView.curStepIncrease();
                    String fileName = String.format("%s.jpg", Md5.encrypt(AppUtil.getCurrDate()));
                    final String filePath = FileUtil.saveFile(LivingActivity.save_path, fileName, data);
                    onQuitLiving(0, "活体成功", filePath);
                } else if (result == FVSdk.FVLivingResult.FVLivingException) {
                    onQuitLiving(-4, "活体异常", null);
                } else if (result == FVSdk.FVLivingResult.FVLivingNoPermission) {
                    onQuitLiving(-5, "受权失败", null);
                } else {
                    onQuitLiving(-3, "活体失败", null);
                }
            }
        }, 1000);

    }


    /**
     * 初始化SDK
     */
    protected void initSDK() {
        // Each check mode sets a step count: fast 1, base 2, standard 3, advanced 5. Any other
        // mode leaves the count unchanged.
        if (LivingActivity.checkMode == FVSdk.FVLivingMode.FVLivingFastMode) {
            faceStepView.setCount(1);
        } else if (LivingActivity.checkMode == FVSdk.FVLivingMode.FVLivingBaseMode) {
            faceStepView.setCount(2);
        } else if (LivingActivity.checkMode == FVSdk.FVLivingMode.FVLivingStandardMode) {
            faceStepView.setCount(3);
        } else if (LivingActivity.checkMode == FVSdk.FVLivingMode.FVLivingAdvancedMode) {
            faceStepView.setCount(5);
        }
        sideLightTime = 0;
        fvSdk = FVSdk.getDefault();
        //设置活体参数
        fvSdk.setLivingParams(LivingActivity.safeMode, LivingActivity.time_out, LivingActivity.delay, LivingActivity.checkMode);
        // A non-empty custom type list overrides the mode: the step count becomes its size and the
        // SDK uses those types with their timeouts and delays.
        if (LivingActivity.customList != null && LivingActivity.customList.size() > 0) {
            faceStepView.setCount(LivingActivity.customList.size());
            fvSdk.setLivingTypeCustomize(LivingActivity.customList, LivingActivity.timeoutList, LivingActivity.delayList);
        }
        fvSdk.setLivingCallback(this);
    }

    /**
     * 页面释放
     */
    @Override
    protected void onRelease() {
        // Release blocks frames, cancels pending countdown messages and resets the timeout before
        // the base class releases the camera.
        curState = STATE_DEFAULT;
        //移除读秒消息
        uiHandler.removeMessages(MSG_COUNTDOWN);
        isLivingFinish = true;
        readWaitingTime = -1;
        super.onRelease();
    }

    /**
     * 声音开关
     */
    private void showPlaySoundImg(boolean isOn) {
        // Without the navigation button nothing changes, including the stored sound flag.
        if (naviRight != null) {
            livingSound = isOn;
            int imgRes = resUtil.drawable("test_off");
            if (livingSound) {
                imgRes = resUtil.drawable("test_on");
            }
            AppUtil.setCompoundDrawables(getActivity(), naviRight, imgRes);
            SoundUtil.getInstance(getActivity()).setPlayOn(isOn);
        }
    }


    /**
     * 活体页面返回值
     *
     * @param errCode   0：成功，-3：活体失败，-4：活体异常，-5：受权失败
     */
    private void onQuitLiving(int errCode, String errMsg, String imagePath) {
        // Without a hosting activity the page just navigates back and no result is delivered.
        LivingActivity activity = (LivingActivity) getActivity();
        if (activity == null) {
            navigateBack(null);
        } else {
            activity.resultsBack(errCode, errMsg, imagePath);
        }
    }

    /**
     * 读秒效果
     */
    private void showCountZoomOutAnim(View view) {
        // The effect fades to 20% and shrinks to nothing around the center in 300 ms. It does not
        // hold its end frame, so the view returns to full size.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setZAdjustment(Animation.ZORDER_TOP);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(300L);
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The countdown continues from the displayed number: show number minus one, then
                // post that value as the next step after 1 s.
                final int countNum = Integer.parseInt(countTV.getText().toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        countTV.setText(String.valueOf(countNum - 1));
                    }
                });
                sendMessage(MSG_COUNTDOWN, countNum - 1, 1000);
            }
        });
        view.startAnimation(animationSet);
    }
}
