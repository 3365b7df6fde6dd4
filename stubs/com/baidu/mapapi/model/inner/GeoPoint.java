/*
 * Stand-in for the map SDK's internal geographic point.
 */
package com.baidu.mapapi.model.inner;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
