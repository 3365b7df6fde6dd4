/*
 * Drives the page stacks of the living and scan activities through real clicks and back presses.
 * Each test starts its activity with Frames.startBehindLicence, so the pages can be checked before
 * the licence refusal ends the activity. The helpers living and scan build the launch intent from
 * a parameter map whose app_info is not a licence. Every test reads activity.pageStack.currentPage
 * to see which page is on top. The tests cover moving forward from the start page, the show_start
 * switch, bringing a page already in the stack back to the top as the same object, and a back key
 * that the top page consumes.
 */
package com.torrenex.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belmerel.hsk.R;
import com.torrenex.Frames;
import com.torrenex.view.living.LivingActivity;
import com.torrenex.view.ocr.OcrScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The page stack through the real activities, before the licence refusal is delivered. */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    /**
     * Registers the back camera (id 0) and the front camera (id 1) anew for each test.
     */
    @Before
    public void cameras() {
        Frames.addCameras();
    }

    /**
     * A null showStart leaves the key out, so the activity's default applies; the first test shows
     * that default to be the start page.
     */
    private static BaseActivity living(String showStart) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_info", "not-a-licence");
        if (showStart != null) {
            params.put("show_start", showStart);
        }
        // createIntent only needs a context, so a bare Activity that is built but never started
        // serves as the caller. The third argument is null here, while LivingPageTest passes a
        // target activity class in that slot.
        Intent intent = LivingActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), params, null);
        return Frames.startBehindLicence(LivingActivity.class, intent);
    }

    /**
     * The scan activity's first page is the identify page, which the tests below read before any
     * navigation.
     */
    private static BaseActivity scan() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_info", "not-a-licence");
        Intent intent = OcrScanActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), params);
        return Frames.startBehindLicence(OcrScanActivity.class, intent);
    }

    @Test
    public void startPageOpensLivingPageAndBackLeavesTheActivity() {
        BaseActivity activity = living(null);
        assertEquals(R.layout.page_living_start, activity.pageStack.currentPage.getPageID());

        // Clicking the start label pushes the living page, whose layout holds countTV.
        activity.findViewById(R.id.livingStartTV).performClick();
        assertEquals(R.layout.page_living, activity.pageStack.currentPage.getPageID());
        assertTrue(activity.findViewById(R.id.countTV) != null);

        // The first back pops to the start page without finishing. The second back, with only the
        // start page left, finishes the activity.
        activity.onBackPressed();
        assertEquals(R.layout.page_living_start, activity.pageStack.currentPage.getPageID());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showStartFalseOpensTheLivingPageFirst() {
        assertEquals(R.layout.page_living, living("false").pageStack.currentPage.getPageID());
    }

    @Test
    public void pageInTheStackComesToTopAndACachedPageIsReused() {
        BaseActivity activity = scan();
        BaseStack stack = activity.pageStack;
        // The identify page is kept before the scan layout is pushed on top of it.
        BasePage identify = stack.currentPage;
        stack.pageForward(R.layout.page_ocr_scan, null);
        BasePage scan = stack.currentPage;
        assertEquals(R.layout.page_ocr_scan, scan.getPageID());

        // Asking for the identify layout while it is still in the stack brings back that same
        // object. Its content view is again in the window, as the parent of compaRL1.
        stack.pageForward(R.layout.page_identify, null);
        assertSame(identify, stack.currentPage);
        assertSame(identify.getContentView(), activity.findViewById(R.id.compaRL1).getParent());

        // pageBack reveals the scan page, and a second forward to identify reuses the cached page
        // with its content view intact.
        stack.pageBack();
        assertSame(scan, stack.currentPage);
        stack.pageForward(R.layout.page_identify, null);
        assertSame(identify, stack.currentPage);
        assertTrue(identify.getContentView() != null);
    }

    @Test
    public void backKeyConsumedByThePageKeepsTheStack() {
        // On the identify page the back key is consumed by the page. Neither the stack nor the
        // activity changes, unlike the start page above, where back with one page left finishes.
        BaseActivity activity = scan();
        BasePage identify = activity.pageStack.currentPage;
        activity.onBackPressed();
        assertSame(identify, activity.pageStack.currentPage);
        assertFalse(activity.isFinishing());
    }
}
