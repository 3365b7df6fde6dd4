/*
 * Runs one call against the module under Robolectric and prints what comes back. run reads the
 * system properties, builds the host and module, and then either handles one of the five direct
 * calls or reflects into jsmethod_<call>. When the module has started an activity for a result,
 * runStarted drives that activity on the simulated clock in STEP_MS ticks. On each tick it creates
 * newly attached surfaces, finds the open camera through findCamera and feeds it the frame built
 * by nv21. The script callback collects replies into a locked list, which run drains after polling
 * the main looper.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.dorrobex.torreNexInterface.UZTorreNex;
import com.torrenex.Frames;
import com.torrenex.view.living.LivingActivity;
import com.torrenex.view.ocr.OcrScanActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The start: does the engine's part for one call and no more. Under Robolectric it creates a host
 * Activity, a UZWebView on it and a UZTorreNex, calls jsmethod_<call> with the JSON in -Dparams,
 * runs the activity the module starts on Robolectric's camera (its frames made from -Dpicture, a
 * flat grey frame without one; -Dback=N presses the back key after N seconds; external storage is
 * -Dstorage, target/storage by default), hands its result,
 * as it stands when it first finishes, to the module's onActivityResult, and prints each reply as
 * one JSON line. Besides the jsmethod_ calls it offers ShowMsg, createIntent (LivingActivity with a
 * target class), ocr (OcrScanActivity), guide and waypoints (the map overlays).
 *
 * mvn -q -Pexample test -Dtest=ExampleHost -Dcall=living -Dparams='{"appInfo":"x"}'
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Read once when the class loads, so every printed line goes to the stream that was current
     * then, even if System.out is replaced later.
     */
    private static final PrintStream OUT = System.out;
    /**
     * One tick of simulated time: runStarted and the reply wait each advance the main looper by
     * this much per pass, so the default 30 s budget allows at most 300 passes.
     */
    private static final int STEP_MS = 100;

    /** What LivingActivity.createIntent is given as the target; its start is the result. */
    public static class Target extends Activity {
    }

    /**
     * Filled by the script callback, which may run off the main thread; additions and the final
     * print hold the list's own lock.
     */
    private final List<String> replies = new ArrayList<>();
    /**
     * Null without -Dpicture, in which case nv21 sends only the flat grey frame.
     */
    private BufferedImage picture;

    @Test
    public void run() throws Exception {
        String call = System.getProperty("call", "living");
        JSONObject params = new JSONObject(System.getProperty("params", "{}"));
        String pictureFile = System.getProperty("picture");
        // ImageIO.read gives null for a file it cannot decode, which also falls back to the grey
        // frame; a file that cannot be read makes it throw.
        picture = pictureFile == null ? null : ImageIO.read(new File(pictureFile));
        // Without -Dback the product is -1000, so the backAfter >= 0 test in runStarted never
        // passes. For example, -Dback=3 gives 3000, which presses back on the pass where t reaches
        // 3000, the 31st.
        long backAfter = Long.getLong("back", -1) * 1000;
        // External storage, where the module saves its images, in a folder that outlives the run.
        File storage = new File(System.getProperty("storage", "target/storage")).getAbsoluteFile();
        // The boolean result is ignored, so a folder left from an earlier run is simply reused.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());

        Frames.addCameras();

        // setup() takes the host through create, start and resume, so it is able to start
        // activities below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UZTorreNex module = new UZTorreNex(new UZWebView(host));
        // The module reads its options from this JSON text. The callback turns each reply into one
        // line and ignores the delete flag.
        UZModuleContext context = new UZModuleContext(params.toString(), new UZModuleContext.ScriptCallback() {
            @Override
            public void onReply(JSONObject ret, JSONObject err, boolean delete) {
                synchronized (replies) {
                    // A null ret or err is printed as the word null, for example
                    // {"ret":{"status":true},"err":null}.
                    replies.add(String.format("{\"ret\":%s,\"err\":%s}", ret, err));
                }
            }
        });

        // Only the default branch goes on to forward a result and wait for replies; each named
        // case prints its own line and returns.
        switch (call) {
            case "ShowMsg":
                UZTorreNex.ShowMsg(params.optString("msg"), host);
                // The dialog ShowMsg has just shown; its message is read through its shadow.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                OUT.println(new JSONObject().put("showing", dialog.isShowing())
                        .put("message", shadowOf(dialog).getMessage().toString()));
                return;
            case "createIntent":
                host.startActivity(LivingActivity.createIntent(host, toMap(params), Target.class));
                // runStarted runs the LivingActivity; the intent printed here is the one that
                // activity starts in turn, taken from its own record of started activities.
                Intent started = shadowOf(runStarted(host, backAfter).activity).getNextStartedActivity();
                OUT.println(new JSONObject().put("started", started.getComponent().getClassName())
                        .put("extras", extras(started)));
                return;
            case "ocr":
                // The request code 1 is never checked; the result printed comes from the OCR
                // activity itself and does not pass through the module.
                host.startActivityForResult(OcrScanActivity.createIntent(host, toMap(params)), 1);
                printResult(runStarted(host, backAfter));
                return;
            case "guide":
                com.baidu.platform.comapi.wnplatform.g.a guide = com.baidu.platform.comapi.wnplatform.g.a.b();
                // ints gives an empty array for any key that is absent, so a call without lng, lat
                // or directions passes empty arrays.
                guide.a(host, ints(params, "lng"), ints(params, "lat"), ints(params, "directions"));
                printMarkers(guide);
                return;
            case "waypoints":
                // Set before the overlay is built; OverlayTest shows mode 2 producing numbered
                // labels and mode 1 not.
                a_2.a().mode = params.optInt("mode");
                com.baidu.platform.comapi.wnplatform.g.b points = com.baidu.platform.comapi.wnplatform.g.b.b();
                points.a(host, ints(params, "lng"), ints(params, "lat"), ints(params, "serialize"));
                printMarkers(points);
                return;
            default:
                // getMethod finds only a public method that takes exactly one UZModuleContext. An
                // unknown name throws NoSuchMethodException, and an exception from the method
                // arrives wrapped in InvocationTargetException.
                UZTorreNex.class.getMethod("jsmethod_" + call, UZModuleContext.class).invoke(module, context);
        }

        // Peeking leaves the record in place, so runStarted can take the same intent from the
        // host's started activities.
        if (shadowOf(host).peekNextStartedActivityForResult() != null) {
            int requestCode = shadowOf(host).peekNextStartedActivityForResult().requestCode;
            Run run = runStarted(host, backAfter);
            // Passes the request code the module itself used, so the module can match the result
            // to its own request.
            module.onActivityResult(requestCode, run.resultCode, run.data);
        }
        // A reply may come from a worker thread (the face server).
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Thread.sleep(50);
        }
        // Prints the replies in the order the callback received them.
        synchronized (replies) {
            for (String reply : replies) {
                OUT.println(reply);
            }
        }
    }

    /**
     * What runStarted leaves behind: the activity, plus the result code and data it had set when
     * the loop ended.
     */
    private static class Run {
        Activity activity;
        int resultCode;
        Intent data;
    }

    /**
     * Runs the activity started last, for at most -Dseconds (30) of Robolectric's clock, feeding
     * frames to the camera it opens, until it finishes.
     */
    private Run runStarted(Activity from, long backAfter) throws Exception {
        // Takes, and so consumes, the next activity recorded as started by from.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is resolved by name so that any activity type the module starts can run; a
        // class that is not an Activity fails with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Run run = new Run();
        // Built with the intent that started it, so its extras arrive, and run through create,
        // start and resume.
        run.activity = Robolectric.buildActivity(type, intent).setup().get();
        // Keyed by identity, so each SurfaceView instance gets surfaceCreated exactly once even
        // when several views are equal.
        Map<SurfaceView, Boolean> created = new IdentityHashMap<>();
        // Built from the first preview size seen and reused on every later pass; a later change of
        // preview size does not rebuild it.
        byte[] frame = null;
        long budget = Long.getLong("seconds", 30) * 1000;
        for (long t = 0; t < budget && !run.activity.isFinishing(); t += STEP_MS) {
            // Clearing the local copy makes this press happen only once. continue skips the frames
            // and the looper idle for that pass, although t still advances by STEP_MS.
            if (backAfter >= 0 && t >= backAfter) {
                backAfter = -1;
                run.activity.onBackPressed();
                continue;
            }
            // Repeated on every pass because a page may attach its SurfaceView only after the
            // activity has started.
            createSurfaces(run.activity.getWindow().getDecorView(), created);
            // Null until the activity or its current page opens a camera; until then each pass
            // only idles the looper.
            Camera camera = findCamera(run.activity);
            if (camera != null) {
                // Every pending autofocus request is answered with success before the frame is
                // delivered.
                if (shadowOf(camera).hasRequestedAutoFocus()) {
                    shadowOf(camera).invokeAutoFocusCallback(true, camera);
                }
                Camera.Size size = camera.getParameters().getPreviewSize();
                if (frame == null) {
                    frame = nv21(size.width, size.height);
                }
                shadowOf(camera).invokePreviewCallback(frame);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        }
        // Read after the loop, whether or not the activity finished, so a run that timed out
        // reports whatever result had been set so far.
        run.resultCode = shadowOf(run.activity).getResultCode();
        run.data = shadowOf(run.activity).getResultIntent();
        return run;
    }

    /** Android calls surfaceCreated once a SurfaceView is on screen; Robolectric leaves it to the host. */
    private static void createSurfaces(View view, Map<SurfaceView, Boolean> created) {
        // Checking isAttachedToWindow before put keeps an unattached view out of the map, so it is
        // tried again on a later pass.
        if (view instanceof SurfaceView && view.isAttachedToWindow() && created.put((SurfaceView) view, true) == null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // Iterates over a copy so that a callback which adds or removes callbacks does not
            // disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        // Depth-first walk over the whole view tree below the decor view.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i), created);
            }
        }
    }

    /** The camera an activity, or the current page of its page stack, has open. */
    private static Camera findCamera(Activity activity) {
        Object owner = activity;
        // An activity with a pageStack field has its camera looked up on the stack's currentPage,
        // a field BaseStack declares, instead of on the activity.
        if (hasField(activity.getClass(), "pageStack")) {
            Object stack = ReflectionHelpers.getField(activity, "pageStack");
            owner = stack == null ? null : ReflectionHelpers.getField(stack, "currentPage");
        }
        // Null when the owner has no camera field or the field is still unset.
        return owner != null && hasField(owner.getClass(), "camera") ? (Camera) ReflectionHelpers.getField(owner, "camera") : null;
    }

    private static boolean hasField(Class<?> type, String name) {
        // getDeclaredField sees only the fields a class declares itself, so the walk climbs the
        // superclasses until it reaches Object.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                c.getDeclaredField(name);
                return true;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        return false;
    }

    /** The picture scaled to the preview size as an NV21 frame, or a flat grey frame. */
    private byte[] nv21(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.GRAY);
        g.fillRect(0, 0, w, h);
        if (picture != null) {
            // The picture is stretched to w by h without keeping its aspect ratio, and it covers
            // the grey fill.
            g.drawImage(picture, 0, 0, w, h, null);
        }
        g.dispose();
        // NV21 holds w·h luma bytes followed by w·h/2 interleaved chroma bytes; for example,
        // 320×240 gives 76800 + 38400 = 115200.
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y), r = rgb >> 16 & 0xff, gr = rgb >> 8 & 0xff, b = rgb & 0xff;
                // Luma uses the BT.601 weights; a grey pixel of (128,128,128) gives 128.
                out[y * w + x] = (byte) (0.299 * r + 0.587 * gr + 0.114 * b);
                // One chroma pair per 2×2 block, taken from its top-left pixel. Chroma row y/2 is
                // w bytes wide, with V at even x and U at x+1. For grey, both come out to 128.
                if (y % 2 == 0 && x % 2 == 0) {
                    out[w * h + y / 2 * w + x] = (byte) (0.5 * r - 0.419 * gr - 0.081 * b + 128);
                    out[w * h + y / 2 * w + x + 1] = (byte) (-0.169 * r - 0.331 * gr + 0.5 * b + 128);
                }
            }
        }
        return out;
    }

    private static void printResult(Run run) throws Exception {
        // A null result intent prints as an empty extras object.
        OUT.println(new JSONObject().put("resultCode", run.resultCode).put("extras", extras(run.data)));
    }

    private static JSONObject extras(Intent intent) throws Exception {
        JSONObject json = new JSONObject();
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Each value is turned into text so that every Bundle type prints; a null value
                // becomes the word null.
                json.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return json;
    }

    private static void printMarkers(ItemizedOverlay overlay) throws Exception {
        JSONArray markers = new JSONArray();
        for (MarkerOptions marker : overlay.getAllItem()) {
            markers.put(new JSONObject().put("lat", marker.getPosition().latitude).put("lng", marker.getPosition().longitude)
                    .put("icon", marker.getIcon().getBitmap().getWidth() + "x" + marker.getIcon().getBitmap().getHeight()));
        }
        OUT.println(new JSONObject().put("markers", markers));
    }

    private static HashMap<String, String> toMap(JSONObject params) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns non-string values such as numbers into their text.
            map.put(key, params.optString(key));
        }
        return map;
    }

    private static int[] ints(JSONObject params, String name) {
        JSONArray array = params.optJSONArray(name);
        // A key that is absent or not an array gives an empty array; elements that are not numbers
        // become 0.
        int[] values = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }
}
