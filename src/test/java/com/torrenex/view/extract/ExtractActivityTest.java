/*
 * Checks the extraction activity's parameters, the camera it opens and when it takes the face.
 * start builds the activity fully with setup and creates its surfaces by hand. It then reads the
 * private camera field, so shadowOf(camera) can inject preview frames and autofocus callbacks.
 * feed alternates one synthetic face frame with 100 ms of main-looper time. Each intent carries a
 * save_path pointing at a fresh temporary folder, so the number of files in it shows whether a
 * face was saved. No app_info is put in these intents.
 */
package com.torrenex.view.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.torrenex.Frames;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;

/** The rules the extraction rests on: parameters, the camera, when the face is taken. */
@RunWith(RobolectricTestRunner.class)
public class ExtractActivityTest {
    /**
     * Gives each test its own empty folder for save_path.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExtractActivity activity;
    private Camera camera;

    @Before
    public void cameras() {
        Frames.addCameras();
    }

    private Intent intent(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        params.put("save_path", folder.getRoot().getPath());
        // keyValues is read in pairs, key then value, and a later pair overwrites an earlier one,
        // save_path included. An odd count would index past the end at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return ExtractActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), params);
    }

    private void start(String... keyValues) {
        // setup runs the lifecycle through resume and makes the window visible. The camera field
        // is read only after the surfaces exist.
        activity = Robolectric.buildActivity(ExtractActivity.class, intent(keyValues)).setup().get();
        Frames.createSurfaces(activity);
        camera = ReflectionHelpers.getField(activity, "camera");
    }

    /** Feeds face frames every 100 ms for ms milliseconds of the clock. */
    private void feed(long ms) {
        // The loop steps in 100 ms. feed(1500) gives 15 frames and 1.5 s of clock; an ms that is
        // not a multiple of 100 rounds up, so 150 gives 2 steps.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(camera).invokePreviewCallback(Frames.face(320, 240, 80, 200, 40));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void frontCameraByDefaultAndBackCameraOnlyForTrue() {
        // With no back_camera key, the last opened id is 1, the front camera registered at 270,
        // and the display orientation set is 90. The value "yes" still opens id 1; only "true"
        // opens id 0, whose display orientation is also 90.
        start();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        // Each start replaces the activity and camera fields, so the previous activity is finished
        // before the next start.
        activity.finish();

        start("back_camera", "yes");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.finish();

        start("back_camera", "true");
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
    }

    @Test
    public void anUnknownOutputModeAnswersCodeMinusTwoAtOnce() {
        // Only create is run: an unknown output_mode finishes the activity during create, with
        // RESULT_CODE and code -2 in the result intent.
        activity = Robolectric.buildActivity(ExtractActivity.class, intent("output_mode", "nosuch")).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(ExtractActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals(-2, shadowOf(activity).getResultIntent().getIntExtra("code", 0));
    }

    @Test
    public void framesFlowAfterTheFirstFocusAndTheFaceIsTakenAfterStimeSeconds() {
        start("output_space", "2", "output_mode", "FVOnlyCenterFace");
        // A frame before any autofocus result leaves frameID at 0, so frames are not counted until
        // the first focus.
        shadowOf(camera).invokePreviewCallback(Frames.face(320, 240, 80, 200, 40));
        assertEquals(0, (int) ReflectionHelpers.getField(activity, "frameID"));

        // After 1.5 s of clock the activity has requested autofocus, which the shadow records; the
        // success callback is then delivered by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // With output_space 2, 15 face frames over 1.5 s do not finish the extraction, while 6
        // more (2.1 s in all) do, so the capture falls between those two points.
        feed(1500);
        assertFalse((boolean) ReflectionHelpers.getField(activity, "extractFinish"));
        feed(600);
        assertTrue((boolean) ReflectionHelpers.getField(activity, "extractFinish"));

        // Once extractFinish is set, a further frame leaves frameID unchanged. One more second
        // then finishes the activity with RESULT_CODE and exactly one saved file.
        int frames = ReflectionHelpers.getField(activity, "frameID");
        shadowOf(camera).invokePreviewCallback(Frames.face(320, 240, 80, 200, 40));
        assertEquals(frames, (int) ReflectionHelpers.getField(activity, "frameID"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
        assertEquals(ExtractActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals(1, folder.getRoot().list().length);
    }

    @Test
    public void blankFramesTakeNoFace() {
        // With output_space 1, thirty blank frames over 3 s after focus never finish the activity.
        // Back then releases the camera and sets RESULT_CANCELED.
        start("output_space", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        for (int i = 0; i < 30; i++) {
            shadowOf(camera).invokePreviewCallback(Frames.blank());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
