/*
 * Tests the ID-card scan from the identify page through the scan page to its result. The activity
 * starts behind the licence unless a test needs the refusal itself. choose taps a tile and picks
 * the first entry of its popup menu. scanCard feeds one synthetic card frame to the scan page and
 * polls the main looper until the result image gets a background. answer hands the page a server
 * response and runs its posted tasks. Results are read from the static OcrScanActivity.ocrInfo,
 * the result intent, and the files written under the temporary save_path.
 */
package com.torrenex.view.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.snetjob.JobResponse;
import com.belmerel.hsk.R;
import com.torrenex.Frames;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * The ID-card scan behind the licence check, driven before its refusal (due 10 ms after the start)
 * is delivered. The tests that read a result then move the clock: the refusal sets -1 and finishes
 * the activity first, and the scan's own result, when it sets one, replaces it later.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OcrScanActivity activity;

    @Before
    public void cameras() {
        Frames.addCameras();
    }

    /**
     * A null appInfo leaves app_info out of the parameters; the last test uses this for the
     * parse-failure case.
     */
    private Intent intent(String scanType, String appInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("save_path", folder.getRoot().getPath());
        params.put("scan_type", scanType);
        if (appInfo != null) {
            params.put("app_info", appInfo);
        }
        return OcrScanActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), params);
    }

    private void start(String scanType) {
        activity = Frames.startBehindLicence(OcrScanActivity.class, intent(scanType, "not-a-licence"));
    }

    /** Taps a tile of IdentifyPage and the menu's first entry. */
    private void choose(int tile) {
        // The click goes to the tile's view_root child, and the popup it opens is found as the
        // application's latest popup window. The popup must be showing, and picking item 1 must
        // dismiss it.
        activity.findViewById(tile).findViewById(R.id.view_root).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.fv_menu_item1).performClick();
        assertFalse(menu.isShowing());
    }

    /** Shows a card (a little larger than the 512x322 guide) to the camera and waits for the server's answer (it cannot read cards). */
    private OcrScanPage scanCard() throws Exception {
        Frames.createSurfaces(activity);
        OcrScanPage page = Frames.currentPage(activity);
        // The frame is passed with a null camera. The card spans x 62 to 578 and y 77 to 403, a
        // 516x326 rect centred at (320, 240) in the 640x480 frame.
        page.onPreviewFrame(Frames.card(62, 77, 578, 403), null);
        ImageView result = (ImageView) activity.findViewById(R.id.resultIV);
        // The answer comes in real time, so the loop sleeps 20 ms and idles the main looper up to
        // 200 times, about 4 s, until resultIV has a background. It returns either way and leaves
        // the check to the caller's assertions.
        for (int i = 0; i < 200 && result.getBackground() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    private void answer(OcrScanPage page, boolean back) throws Exception {
        // The back-side answer carries authority and validDate; the front side carries name and
        // idNumber.
        JSONObject data = back ? new JSONObject().put("authority", "某市公安局").put("validDate", "2020.01.01-2040.01.01")
                : new JSONObject().put("name", "张三").put("idNumber", "110101199001011234");
        // A response with code "0" goes straight to onResponse. After idling, resultIV shows the
        // complete drawable, and runPending runs what the page posted next.
        page.onResponse(new JobResponse("0", "", data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.id_complete, shadowOf(activity.findViewById(R.id.resultIV).getBackground()).getCreatedFromResId());
        Frames.runPending((Handler) ReflectionHelpers.getField(page, "handler"));
    }

    @Test
    public void identifyTilesOpenTheScanPageForTheirSideAndBackWithNothingScannedAnswersNoCodeZero() {
        start("ALL");
        choose(R.id.compaRL1);
        assertTrue(Frames.currentPage(activity) instanceof OcrScanPage);
        // The static BACK flag records which side the scan page is for: false after the first
        // tile, true after the second.
        assertFalse((boolean) ReflectionHelpers.getStaticField(OcrScanPage.class, "BACK"));
        activity.onBackPressed();
        assertTrue(Frames.currentPage(activity) instanceof IdentifyPage);
        choose(R.id.compaRL2);
        assertTrue((boolean) ReflectionHelpers.getStaticField(OcrScanPage.class, "BACK"));

        // Back on the identify page with nothing scanned: only the licence refusal's result stands.
        activity.onBackPressed();
        // This back is on the identify page, which consumes it. Finishing therefore comes only
        // from the refusal once a second of clock passes.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("code", 0));
    }

    @Test
    public void cardFrameSendsTheCardJpegAndAFailedAnswerShowsFailThenScansAgain() throws Exception {
        start("ONLY_FRONT");
        OcrScanPage page = scanCard();
        // payload holds the JPEG sent for the card. It is 512 wide, the guide's width, although
        // the card in the frame is 516 wide.
        byte[] payload = ReflectionHelpers.getField(page, "payload");
        assertEquals(512, ImageIO.read(new ByteArrayInputStream(payload)).getWidth());
        ImageView result = (ImageView) activity.findViewById(R.id.resultIV);
        // With no usable answer, the fail drawable shows and isOcrFinish is set. Running the
        // page's pending tasks clears both and leaves ocrInfo empty, so the scan can start again.
        assertEquals(R.drawable.id_fail, shadowOf(result.getBackground()).getCreatedFromResId());
        assertTrue((boolean) ReflectionHelpers.getField(page, "isOcrFinish"));

        Frames.runPending((Handler) ReflectionHelpers.getField(page, "handler"));
        assertNull(result.getBackground());
        assertFalse((boolean) ReflectionHelpers.getField(page, "isOcrFinish"));
        assertTrue(OcrScanActivity.ocrInfo.isEmpty());
    }

    @Test
    public void aDetectionWithoutACardImageLeavesTheScanRunning() throws Exception {
        start("ONLY_FRONT");
        OcrScanPage page = Frames.currentPage(activity);
        // A detection with a null card image and a false flag leaves the scan running, so a later
        // card frame still produces a payload.
        page.onIdCardFinish(null, null, null, false);
        scanCard();
        assertNotNull(ReflectionHelpers.getField(page, "payload"));
    }

    @Test
    public void theCardGuideStillShowsWhenTheSurfaceComesBack() {
        start("ONLY_FRONT");
        OcrScanPage page = Frames.currentPage(activity);
        View screen = activity.getWindow().getDecorView();
        // The window is measured and laid out at 480x800 so the ocr view has a size. The surface
        // is then created, destroyed and created again, and the guide bitmap must still exist and
        // not be recycled.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Frames.createSurfaces(activity);
        page.surfaceDestroyed(null);
        Frames.createSurfaces(activity);
        Bitmap guide = ReflectionHelpers.getField(activity.findViewById(R.id.ocrView), "boxImg");
        assertTrue(guide.getWidth() > 0);
        assertFalse(guide.isRecycled());
    }

    @Test
    public void answerFillsTheBeanSavesTheImagesAndReturnsToIdentifyShowingTheCard() throws Exception {
        start("ALL");
        IdentifyPage identify = Frames.currentPage(activity);
        choose(R.id.compaRL1);
        answer(scanCard(), false);

        // The stack returns to the same identify page. Its first tile now shows the picture, while
        // the second tile's stays hidden.
        assertSame(identify, Frames.currentPage(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compaRL1).findViewById(R.id.select_picIV).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.compaRL2).findViewById(R.id.select_picIV).getVisibility());
        // ocrInfo is static on the activity, so it carries the bean across pages. The front and
        // face images are files inside the save_path folder.
        OcrSfzBean bean = OcrScanActivity.ocrInfo;
        assertEquals("张三", bean.name);
        assertEquals("110101199001011234", bean.idNumber);
        assertTrue(new File(bean.frontPath).isFile());
        assertTrue(new File(bean.facePath).isFile());
        assertEquals(folder.getRoot(), new File(bean.frontPath).getParentFile());
    }

    @Test
    public void singleSideScanEndsWithCodeZeroAndTheBean() throws Exception {
        // ONLY_BACK opens the scan page at once, since scanCard reads it without choosing a tile.
        // After the answer, one second finishes the activity with code 0 and the bean as a
        // serializable extra: the back image is saved and facePath stays null.
        start("ONLY_BACK");
        answer(scanCard(), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(OcrScanActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals(0, result.getIntExtra("code", -9));
        OcrSfzBean bean = (OcrSfzBean) result.getSerializableExtra("bean");
        assertEquals("某市公安局", bean.authority);
        assertTrue(new File(bean.backPath).isFile());
        assertNull(bean.facePath);
    }

    @Test
    public void scanEndsWithTheLicenceRefusalOrWithoutAppInfoItsOwnCheck() {
        // Each row is app_info, expected code and expected message. app_info that is not a licence
        // gives -1, and a missing app_info gives -2. Both finish with RESULT_CODE within 100 ms
        // after setup.
        String[][] cases = {{"not-a-licence", "-1", "SDK初始化失败"}, {null, "-2", "参数解析失败"}};
        for (String[] c : cases) {
            activity = Robolectric.buildActivity(OcrScanActivity.class, intent("ALL", c[0])).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(activity.isFinishing());
            assertEquals(OcrScanActivity.RESULT_CODE, shadowOf(activity).getResultCode());
            assertEquals(Integer.parseInt(c[1]), shadowOf(activity).getResultIntent().getIntExtra("code", 0));
            assertEquals(c[2], shadowOf(activity).getResultIntent().getStringExtra("mess"));
        }
    }
}
