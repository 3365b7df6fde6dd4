/*
 * Stand-in for the map SDK's marker overlay: keeps the markers added until removeAll.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    private final List<MarkerOptions> items = new ArrayList<>();
    private final Drawable defaultMarker;
    private final MapView mapView;

    /**
     * The marker and map view are only stored here, whereas the SDK's overlay draws its items on
     * that map.
     */
    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(MarkerOptions item) {
        items.add(item);
    }

    public void removeAll() {
        items.clear();
    }

    public List<MarkerOptions> getAllItem() {
        return new ArrayList<>(items);
    }
}
