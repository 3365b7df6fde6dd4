package com.torrenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Camera frames and the device's part (cameras, surfaces, pending page tasks) for the tests. */
public final class Frames {
    public static final int W = 640;
    public static final int H = 480;

    /** A back camera (id 0, sensor at 90) and a front one (id 1, sensor at 270); the example host uses them too. */
    public static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** A flat grey NV21 frame: no face. */
    public static byte[] blank() {
        byte[] f = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(f, (byte) 128);
        return f;
    }

    /** An oval face of luma lum and half-width r centred at (cx, cy) on a background of luma bg. */
    public static byte[] face(int cx, int cy, int r, int lum, int bg) {
        byte[] f = blank();
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                double d = Math.pow((x - cx) / (double) r, 2) + Math.pow((y - cy) / (1.3 * r), 2);
                f[y * W + x] = (byte) (d <= 1 ? lum : bg);
            }
        }
        return f;
    }

    /** A striped card exactly filling rect (left, top, right, bottom) on a dark background. */
    public static byte[] card(int left, int top, int right, int bottom) {
        byte[] f = blank();
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                boolean in = x >= left && x < right && y >= top && y < bottom;
                f[y * W + x] = (byte) (in ? ((x / 3) % 2 == 0 ? 170 : 230) : 40);
            }
        }
        return f;
    }

    /**
     * Starts an activity up to resumed, without making it visible: that first frame would move
     * the clock past the licence refusal, which is due 10 ms after the start.
     */
    public static <T extends Activity> T startBehindLicence(Class<T> type, Intent intent) {
        // Nor may a frame's animation move the clock by itself.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
    }

    /** Calls surfaceCreated for each SurfaceView on screen, as Android does once it is shown. */
    public static void createSurfaces(Activity activity) {
        createSurfaces(activity.getWindow().getDecorView());
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Runs now the tasks a page or activity has posted to its own handler, so that what follows
     * them is seen before the licence refusal (due 10 ms after start) ends the activity.
     */
    public static void runPending(Handler handler) {
        List<Message> tasks = new ArrayList<>();
        for (Message m = ReflectionHelpers.getField(handler.getLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getTarget() == handler) {
                tasks.add(Message.obtain(m));
            }
        }
        for (Message task : tasks) {
            if (task.getCallback() != null) {
                handler.removeCallbacks(task.getCallback());
            } else {
                handler.removeMessages(task.what);
            }
            handler.dispatchMessage(task);
        }
    }

    /** The page on top of an activity's page stack. */
    @SuppressWarnings("unchecked")
    public static <T> T currentPage(Activity activity) {
        return (T) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "pageStack"), "currentPage");
    }

    private Frames() {
    }
}
