/*
 * Builds both marker overlays on a Robolectric activity and checks the markers they hold. The
 * guide test shows that an out-of-range direction is dropped and that a second call replaces the
 * earlier markers. The waypoint test captures the inflated labels through a layout factory so
 * their text can be checked under each mode.
 */
package com.baidu.platform.comapi.wnplatform.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.platform.comapi.wnplatform.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The two marker overlays through their real layouts. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    private static void assertMarker(MarkerOptions marker, double lat, double lng) {
        // A delta of 0 demands an exact match between the given and stored coordinates.
        assertEquals(lat, marker.getPosition().latitude, 0);
        assertEquals(lng, marker.getPosition().longitude, 0);
        // The icon only has to render to a bitmap that is not empty; its content is not checked.
        assertTrue(marker.getIcon().getBitmap().getWidth() > 0 && marker.getIcon().getBitmap().getHeight() > 0);
    }

    @Test
    public void guideMarkersSkipUnknownDirectionsAndReplaceEarlierOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third direction equals the number of route kinds, one past the last valid index, so
        // only the first two points get markers.
        a.b().a(activity, new int[] {116, 117, 118}, new int[] {39, 40, 41},
                new int[] {0, 1, RouteGuideKind.values().length});
        List<MarkerOptions> markers = a.b().getAllItem();
        assertEquals(2, markers.size());
        assertMarker(markers.get(0), 39, 116);
        assertMarker(markers.get(1), 40, 117);

        // A second call with one point leaves exactly one marker, so earlier markers are replaced,
        // not appended to.
        a.b().a(activity, new int[] {120}, new int[] {30}, new int[] {2});
        assertEquals(1, a.b().getAllItem().size());
        assertMarker(a.b().getAllItem().get(0), 30, 120);
    }

    /** Collects each label the waypoint icons are drawn with, as the activity inflates it. */
    private static List<TextView> labels(Activity activity) {
        final List<TextView> labels = new ArrayList<>();
        // A layout inflater accepts only one factory, so labels can be called once per activity.
        // Every other view name returns null and is inflated as usual.
        activity.getLayoutInflater().setFactory((name, context, attrs) -> {
            if (!"TextView".equals(name)) {
                return null;
            }
            TextView label = new TextView(context, attrs);
            labels.add(label);
            return label;
        });
        return labels;
    }

    @Test
    public void waypointMarkersOneForEachPointNumberedOnlyInModeTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TextView> labels = labels(activity);
        // Mode 2 is set before the call, because the labels are drawn while the overlay is built.
        a_2.a().mode = 2;
        b.b().a(activity, new int[] {116, 117, 118}, new int[] {39, 40, 41}, new int[] {1, 2, 3});
        List<MarkerOptions> markers = b.b().getAllItem();
        assertEquals(3, markers.size());
        assertMarker(markers.get(2), 41, 118);
        // The third label inflated belongs to the third point and shows its number, 3.
        assertEquals("3", labels.get(2).getText().toString());

        a_2.a().mode = 1;
        b.b().a(activity, new int[] {116}, new int[] {39}, new int[] {1});
        // Index 3 is the first label from the second call, the one drawn under mode 1.
        assertEquals("途", labels.get(3).getText().toString());
    }
}
