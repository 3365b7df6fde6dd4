/*
 * Drives the module the way its host engine would: calls take script JSON, and results from
 * started activities go back through onActivityResult. Replies are captured as ret and err pairs;
 * reply waits for one from a worker thread and then renders the last one as a JSON string. Started
 * activities are built directly from the intents the host recorded, and extraction is fed
 * synthetic camera frames. The tests check option defaults, the mapping of each result code to a
 * reply, face extraction, picture comparison and the message dialog.
 */
package com.dorrobex.torreNexInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.torrenex.Frames;
import com.torrenex.view.extract.ExtractActivity;
import com.torrenex.view.living.LivingActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The module as the engine joins it: calls with script JSON, results, replies. */
@RunWith(RobolectricTestRunner.class)
public class UZTorreNexTest {
    /**
     * Holds the generated pictures, and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity host;
    private UZTorreNex module;
    /**
     * Each entry is {ret, err}; the callback adds under the list's lock.
     */
    private final List<JSONObject[]> replies = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before the host exists, as in ExampleHost, so the cameras are in place for any
        // activity a test starts.
        Frames.addCameras();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new UZTorreNex(new UZWebView(host));
    }

    private UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(json, new UZModuleContext.ScriptCallback() {
            @Override
            public void onReply(JSONObject ret, JSONObject err, boolean delete) {
                synchronized (replies) {
                    replies.add(new JSONObject[] {ret, err});
                }
            }
        });
    }

    /** The last reply as {"ret":…,"err":…}, waiting for one from a worker thread. */
    private String reply() throws Exception {
        // Polls for up to 200 × 20 ms of real time; when no reply has arrived, get(-1) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            Thread.sleep(20);
        }
        synchronized (replies) {
            JSONObject[] last = replies.get(replies.size() - 1);
            return "{\"ret\":" + last[0] + ",\"err\":" + last[1] + "}";
        }
    }

    @Test
    public void livingCallStartsLivingActivityAndAnswersTheLicenceRefusal() throws Exception {
        // With an appInfo that is not a licence, the living activity finishes on its own within
        // 100 ms, and its result leads to the -1 reply.
        module.jsmethod_living(call("{\"appInfo\":\"not-a-licence\",\"checkMode\":\"base\",\"timeout\":5}"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LivingActivity.class.getName(), started.intent.getComponent().getClassName());
        // The script values are translated for the activity: checkMode base becomes
        // FVLivingBaseMode, the numeric timeout 5 becomes the string 5, and safe_mode takes
        // FVSafeLowMode without being given.
        assertEquals("FVLivingBaseMode", started.intent.getStringExtra("check_mode"));
        assertEquals("5", started.intent.getStringExtra("time_out"));
        assertEquals("FVSafeLowMode", started.intent.getStringExtra("safe_mode"));

        // Built from the recorded intent instead of being run by the host, so the test controls
        // the looper and collects the result itself.
        Activity living = Robolectric.buildActivity(LivingActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(living.isFinishing());
        module.onActivityResult(started.requestCode, shadowOf(living).getResultCode(), shadowOf(living).getResultIntent());
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-1,\"msg\":\"SDK初始化失败\"}}", reply());
    }

    @Test
    public void optionsLeftOutTakeTheirDefaultsAndAnEmptyAppInfoKeepsTheLastOne() throws Exception {
        module.jsmethod_living(call("{\"appInfo\":\"my-app-info\"}"));
        Intent living = shadowOf(host).getNextStartedActivityForResult().intent;
        // Only appInfo is given, so time_out, delay and show_location carry their defaults of 5, 1
        // and true.
        assertEquals("5", living.getStringExtra("time_out"));
        assertEquals("1", living.getStringExtra("delay"));
        assertEquals("true", living.getStringExtra("show_location"));
        // The engine hands each option over as a string of its own, an empty one too.
        module.jsmethod_living(new UZModuleContext("{}", null) {
            @Override
            public String optString(String name) {
                // Returns an empty appInfo as a new String instance, not the literal, while every
                // other option is read from {}.
                return "appInfo".equals(name) ? new String("") : super.optString(name);
            }
        });
        // The second call still carries my-app-info, so an empty appInfo keeps the value from the
        // call before it.
        assertEquals("my-app-info", shadowOf(host).getNextStartedActivityForResult().intent.getStringExtra("app_info"));

        module.jsmethod_startExtract(call("{}"));
        Intent extract = shadowOf(host).getNextStartedActivityForResult().intent;
        // startExtract with no options defaults max_face to 1 and output_space to 2.
        assertEquals("1", extract.getStringExtra("max_face"));
        assertEquals("2", extract.getStringExtra("output_space"));
    }

    private String result(int resultCode, Intent data) throws Exception {
        replies.clear();
        module.jsmethod_living(call("{}"));
        // Request code 100 is passed directly instead of being read from the started intent; every
        // assertion in the table below depends on the module answering to it.
        module.onActivityResult(100, resultCode, data);
        // Null when the module sent no reply for this result.
        return replies.isEmpty() ? null : reply();
    }

    private static Intent code(int code) {
        // Each result carries the code under test and the same image path, which is echoed in
        // successful replies.
        return new Intent().putExtra("code", code).putExtra("path", "/sdcard/a.jpg");
    }

    @Test
    public void eachResultIsAnsweredWithItsCodeAndMessage() throws Exception {
        // Result codes 1001 and 1003 are handled alike. Code 0 yields status true with imgPath,
        // negative codes yield status false with their own message, and -9 has no message.
        assertEquals("{\"ret\":{\"status\":true,\"imgPath\":\"\\/sdcard\\/a.jpg\"},\"err\":{\"code\":0,\"msg\":\"活体成功\"}}",
                result(1001, code(0)));
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-2,\"msg\":\"参数解析失败\"}}", result(1001, code(-2)));
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-3,\"msg\":\"活体失败\"}}", result(1001, code(-3)));
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-4,\"msg\":\"活体异常\"}}", result(1001, code(-4)));
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-5,\"msg\":\"受权失败\"}}", result(1001, code(-5)));
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-9}}", result(1001, code(-9)));
        // Data without a code extra is answered as -1, the same reply as the licence failure.
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-1,\"msg\":\"SDK初始化失败\"}}", result(1001, new Intent()));
        assertEquals("{\"ret\":{\"status\":true,\"imgPath\":\"\\/sdcard\\/a.jpg\"},\"err\":{\"code\":0,\"msg\":\"活体成功\"}}",
                result(1003, code(0)));
        // A cancelled result with no data is answered as code 100, whereas 1001 with null data
        // gets no reply at all.
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":100,\"msg\":\"其它错误\"}}", result(Activity.RESULT_CANCELED, null));
        assertEquals(null, result(1001, null));
    }

    @Test
    public void extractionAnswersWithTheFaceImageFromTheFrames() throws Exception {
        module.jsmethod_startExtract(call("{\"maxCount\":1,\"stime\":1,\"outPutMode\":\"bigface\"}"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // outPutMode bigface is passed on as FVOnlyBigFace; maxCount and stime are not checked
        // here.
        assertEquals("FVOnlyBigFace", started.intent.getStringExtra("output_mode"));
        Activity extract = Robolectric.buildActivity(ExtractActivity.class, started.intent).setup().get();
        // Robolectric does not call surfaceCreated itself, so the surfaces are created before the
        // clock runs.
        Frames.createSurfaces(extract);
        // The camera field is read only after 1.6 s of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Camera camera = ReflectionHelpers.getField(extract, "camera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // Sends at most 30 frames, each followed by 100 ms of looper time, and stops once the
        // activity finishes.
        for (int i = 0; i < 30 && !extract.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(Frames.face(320, 240, 80, 200, 40));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        module.onActivityResult(started.requestCode, shadowOf(extract).getResultCode(), shadowOf(extract).getResultIntent());

        // Read directly without reply's wait, taking the first reply instead of the last.
        JSONObject ret = replies.get(0)[0];
        assertTrue(ret.getBoolean("status"));
        File image = new File(ret.getString("imgPath"));
        // The face image is saved under torrenex/extract in external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "torrenex/extract"), image.getParentFile());
        BufferedImage face = ImageIO.read(image);
        // The saved face is checked only for a width between 100 and 200 pixels, not for its
        // content.
        assertTrue(face.getWidth() > 100 && face.getWidth() < 200);
    }

    private String picture(String name, boolean flat) throws Exception {
        // A 160×120 grey picture with an oval of another colour drawn on it; with flat the picture
        // stays plain grey.
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 160, 120);
        if (!flat) {
            g.setColor(new Color(230, 190, 160));
            g.fillOval(50, 20, 60, 80);
        }
        g.dispose();
        File file = folder.newFile(name);
        ImageIO.write(img, "png", file);
        return file.getPath();
    }

    private String compare(String path1, String path2) throws Exception {
        // Cleared first so that reply returns the answer to this comparison only.
        replies.clear();
        module.jsmethod_pictureCompare(call(new JSONObject().put("imgPath1", path1).put("imgPath2", path2).toString()));
        return reply();
    }

    @Test
    public void pictureCompareAnswersFromTheTwoImages() throws Exception {
        String face = picture("face.png", false);
        // The confidence may come out a hair above or below 1, so both forms are rewritten to 1
        // before the exact string comparison.
        assertEquals("{\"ret\":{\"status\":true,\"result\":3,\"confidence\":1},\"err\":{\"code\":0,\"msg\":\"是同一人(3:1.000000)\"}}",
                compare(face, face).replace("0.9999999999999998", "1").replace("1.0000000000000002", "1"));
    }

    @Test
    public void pictureCompareAnswersServerFailureAndUnreadableFiles() throws Exception {
        String face = picture("face.png", false);
        // A plain grey picture is answered as -101, and a file that does not exist as -2.
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-101,\"msg\":\"未检测到人脸\"}}",
                compare(face, picture("blank.png", true)));
        assertEquals("{\"ret\":{\"status\":false},\"err\":{\"code\":-2,\"msg\":\"参数解析失败\"}}",
                compare(face, folder.getRoot() + "/missing.png"));
    }

    @Test
    public void showMsgShowsADialogWithTheMessage() {
        // Called directly with the host activity, without a module context; the dialog is found
        // through the shadow's most recent alert dialog.
        UZTorreNex.ShowMsg("请稍候", host);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("请稍候", shadowOf(dialog).getMessage().toString());
    }
}
