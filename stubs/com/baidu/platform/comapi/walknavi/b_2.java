/*
 * Stand-in for the walking-navigation engine's entry point: the one engine, and the map it draws on.
 */
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

public class b_2 {
    private static final b_2 ENGINE = new b_2();
    private final Renderer renderer = new Renderer();

    public static b_2 a() {
        return ENGINE;
    }

    /** The engine's map renderer. */
    public Renderer B() {
        return renderer;
    }

    public static class Renderer {
        private final MapView mapView = new MapView();

        /** The map view it draws on. */
        public MapView a() {
            return mapView;
        }
    }
}
