/*
 * Stand-in for the map SDK's map view, which a real renderer draws the overlays on. Here it only
 * stands for the map an overlay belongs to.
 */
package com.baidu.mapapi.map;

public class MapView {
}
