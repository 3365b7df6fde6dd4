/*
 * Stand-in for the navigation SDK's turn kinds at a route guide point.
 */
package com.baidu.mapapi.bikenavi.model;

public enum RouteGuideKind {
    NONE, FRONT, RIGHT_FRONT, RIGHT, RIGHT_BACK, BACK, LEFT_BACK, LEFT, LEFT_FRONT
}
