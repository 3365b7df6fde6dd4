/*
 * Drives the living page directly while the licence refusal is still pending. start launches the
 * activity with show_start false, so the living page is on top. It creates the surfaces, takes the
 * page and its camera through reflection, and answers autofocus with success. Frames then go
 * straight to page.onPreviewFrame. toChecking and endCountAnimation stand in for the countdown and
 * its animation. runPending and resultAfterQuit run the page's posted tasks and move the clock, so
 * that the page's result replaces the refusal's. The last tests check the face box's prompts by
 * drawing it on a canvas, and the extras sent to a target activity.
 */
package com.torrenex.view.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.belmerel.hsk.R;
import com.face.bsdk.FVSdk;
import com.hotvision.utility.Size;
import com.torrenex.Frames;
import com.torrenex.view.living.widget.FaceBoxView;
import com.torrenex.view.living.widget.FaceStepView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

/**
 * The living page behind the licence check: each test drives the page before the refusal, which
 * is due 10 ms after the activity starts, is delivered. The tests that read the page's own result
 * then move the clock a second or two: the refusal sets -1 and finishes the activity first, and
 * the page's result, set later, replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingPageTest {
    /**
     * Each test gets a fresh folder to receive the saved JPEG through save_path.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LivingActivity activity;
    private LivingPage page;
    private Camera camera;

    @Before
    public void cameras() {
        Frames.addCameras();
    }

    /**
     * time_out is fixed at 5 and save_path at the temporary folder; checkMode and delay vary per
     * test. start may be called more than once in a test, and each call replaces activity, page
     * and camera.
     */
    private void start(String checkMode, String delay) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_info", "not-a-licence");
        params.put("show_start", "false");
        params.put("check_mode", checkMode);
        params.put("time_out", "5");
        params.put("delay", delay);
        params.put("save_path", folder.getRoot().getPath());
        Intent intent = LivingActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), params, null);
        activity = Frames.startBehindLicence(LivingActivity.class, intent);
        Frames.createSurfaces(activity);
        page = Frames.currentPage(activity);
        camera = ReflectionHelpers.getField(page, "camera");
        // Autofocus is answered directly on the page, not through the shadow camera.
        page.onAutoFocus(true, camera);
    }

    /**
     * The page's own handler; runPending executes its posted tasks ahead of the clock.
     */
    private Handler handler() {
        return ReflectionHelpers.getField(page, "handler");
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    /** Skips the countdown: a face, then the last count. */
    private void toChecking() {
        // A face frame starts the countdown. A message with what 1 and arg1 1 is then handled at
        // once as the last count, so the page moves on to checking without waiting.
        page.onPreviewFrame(Frames.face(320, 240, 80, 200, 40), camera);
        Message last = Message.obtain(handler(), 1);
        last.arg1 = 1;
        page.handleMessage(last);
    }

    /** Ends the count label's zoom animation and runs what its end posts. */
    private void endCountAnimation() {
        // The animation is advanced twice through getTransformation: first at now, then 1000 ms
        // later, which this helper takes to be past its end, so the end listener runs. idle then
        // runs the main-looper work, and runPending runs the page's posted tasks.
        Animation animation = text(R.id.countTV).getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + 1000, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
        Frames.runPending(handler());
    }

    private int resultAfterQuit() {
        // Posted tasks run first. Two seconds of clock then deliver the refusal and any later
        // result. If the result intent has no code, 99 comes back.
        Frames.runPending(handler());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(activity).getResultIntent().getIntExtra("code", 99);
    }

    @Test
    public void blankFrameWaitsAndFaceFrameCountsDownToChecking() {
        start("FVLivingBaseMode", "1");
        // A blank frame has no face, so the count stays empty and the living tip stays shown.
        page.onPreviewFrame(Frames.blank(), camera);
        assertEquals("", text(R.id.countTV).getText().toString());
        assertEquals(View.VISIBLE, text(R.id.tips_living).getVisibility());

        // A face frame starts the count at "3". Each ended animation steps it down, and at "1" the
        // label is hidden.
        page.onPreviewFrame(Frames.face(320, 240, 80, 200, 40), camera);
        assertEquals("3", text(R.id.countTV).getText().toString());

        // Runs the tasks the face frame posted before the first animation is ended.
        Frames.runPending(handler());
        endCountAnimation();
        assertEquals("2", text(R.id.countTV).getText().toString());
        endCountAnimation();
        assertEquals("1", text(R.id.countTV).getText().toString());
        assertEquals(View.GONE, text(R.id.countTV).getVisibility());
    }

    @Test
    public void actionsPassOnMovingFaceWithPoseStepAndSucceedSavesJpeg() throws Exception {
        start("FVLivingBaseMode", "0");
        toChecking();
        FaceStepView steps = (FaceStepView) activity.findViewById(R.id.livingStepV);
        ViewAnimator poses = (ViewAnimator) activity.findViewById(R.id.face_pose_flipper);

        // here is at x 320 and there at x 420, with the same size and luma. Switching between them
        // is the movement the action steps respond to.
        byte[] here = Frames.face(320, 240, 80, 200, 40), there = Frames.face(420, 240, 80, 200, 40);
        page.onPreviewFrame(here, camera);
        assertEquals(View.GONE, text(R.id.tips_living).getVisibility());
        assertEquals("眨眨眼", ((TextView) poses.getCurrentView().findViewById(R.id.poseMsgTV)).getText().toString());
        assertTrue(steps.isFirstStep());

        // The move to there passes the first step and the next message shows. The same frame again
        // brings the pose prompt with its direction image, and moving back to here completes the
        // check.
        page.onPreviewFrame(there, camera);
        assertEquals("最后一步哦", ((TextView) poses.getCurrentView().findViewById(R.id.poseMsgTV)).getText().toString());
        page.onPreviewFrame(there, camera);
        assertEquals("左转头45度", ((TextView) poses.getCurrentView().findViewById(R.id.poseMsgTV)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.poseDirIV).getVisibility());
        page.onPreviewFrame(here, camera);

        // Code 0 carries a path inside save_path. The file starts with the JPEG start-of-image
        // marker 0xFF 0xD8.
        assertEquals(0, resultAfterQuit());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertEquals(folder.getRoot().getPath(), new File(path).getParent());
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void finishResultsQuitWithTheirCodes() {
        // Each case starts a new fast-mode activity. A 10-byte frame, far short of the 460800
        // bytes of a 640x480 NV21 frame, ends with -4. A no-permission result ends with -5, and a
        // failed one with -3 and no saved file.
        start("FVLivingFastMode", "1");
        toChecking();
        page.onPreviewFrame(new byte[10], camera);
        assertEquals(-4, resultAfterQuit());

        start("FVLivingFastMode", "1");
        toChecking();
        page.onFinishLiving(FVSdk.getDefault(), FVSdk.FVLivingResult.FVLivingNoPermission, null);
        assertEquals(-5, resultAfterQuit());

        start("FVLivingFastMode", "1");
        toChecking();
        page.onFinishLiving(FVSdk.getDefault(), FVSdk.FVLivingResult.FVLivingFailed, null);
        assertEquals(-3, resultAfterQuit());
        assertEquals(0, folder.getRoot().list().length);
    }

    @Test
    public void backlitFrameShowsTipAndSoundButtonToggles() {
        start("FVLivingBaseMode", "1");
        toChecking();
        // A dark face (luma 60) on a bright background (230) shows the backlight tip. The usual
        // bright face on a dark background hides it again.
        page.onPreviewFrame(Frames.face(320, 240, 80, 60, 230), camera);
        assertEquals(View.VISIBLE, text(R.id.backlightTV).getVisibility());
        assertEquals("有背光干扰\n请调整姿态试试", text(R.id.backlightTV).getText().toString());
        page.onPreviewFrame(Frames.face(320, 240, 80, 200, 40), camera);
        assertEquals(View.GONE, text(R.id.backlightTV).getVisibility());

        // The sound icon is this label's right compound drawable, index 2 of getCompoundDrawables.
        // Each click switches between the on and off drawables.
        TextView sound = text(R.id.fv_common_navi_right);
        assertEquals(R.drawable.test_on, shadowOf(sound.getCompoundDrawables()[2]).getCreatedFromResId());
        sound.performClick();
        assertEquals(R.drawable.test_off, shadowOf(sound.getCompoundDrawables()[2]).getCreatedFromResId());
        sound.performClick();
        assertEquals(R.drawable.test_on, shadowOf(sound.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    /** The box prompts for a front camera at 270 on a 480x640 portrait view. */
    @Test
    public void faceBoxPromptsByWhereTheFaceIs() {
        // With no face set, no text is drawn. A 60x60 face in a corner, a 380x460 face, a 180x240
        // face and a 260x340 centred face each give their own prompt, the last one none.
        FaceBoxView box = new FaceBoxView(RuntimeEnvironment.getApplication());
        // The sample is 640x480 at 270 degrees with the front-camera flag true, laid out on a
        // 480x640 portrait view.
        box.setSample(new Size(Frames.W, Frames.H), 270, true);
        box.layout(0, 0, 480, 640);
        assertEquals("", prompt(box));
        assertEquals("请把脸移入框内", prompt(box, new Rect(0, 0, 60, 60)));
        assertEquals("手机拿远点", prompt(box, new Rect(50, 100, 430, 560)));
        assertEquals("脸再凑近一点", prompt(box, new Rect(150, 200, 330, 440)));
        assertEquals("", prompt(box, new Rect(110, 150, 370, 490)));
    }

    /** Draws after the face is set at view rect v; the text drawn, "" for none. */
    private static String prompt(FaceBoxView box, Rect... v) {
        // The view rect is mapped back to sample coordinates: sample left = 640 - view bottom,
        // sample top = 480 - view right. For example, view (110,150,370,490) becomes sample
        // (150,110,490,370).
        if (v.length > 0) {
            box.setFaceArea(new Rect(640 - v[0].bottom, 480 - v[0].right, 640 - v[0].top, 480 - v[0].left));
        }
        // A fresh canvas on each call keeps the shadow's text history to this one draw, and only
        // the first drawn text is returned.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        box.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        return shadow.getTextHistoryCount() == 0 ? "" : shadow.getDrawnTextEvent(0).text;
    }

    @Test
    public void targetActivityGetsTheResultInItsExtras() {
        // With no app_info and Activity.class as target, parameter parsing fails, and the code and
        // message travel as extras on the intent started for the target.
        HashMap<String, String> params = new HashMap<>();
        params.put("check_mode", "FVLivingBaseMode");
        Intent intent = LivingActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), params, Activity.class);
        activity = Robolectric.buildActivity(LivingActivity.class, intent).setup().get();
        // 100 ms of clock is enough for the failure to be delivered and the target started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(-2, started.getIntExtra("code", 0));
        assertEquals("参数解析失败", started.getStringExtra("mess"));
        assertTrue(activity.isFinishing());
    }
}
