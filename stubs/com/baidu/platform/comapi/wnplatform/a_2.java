/*
 * Stand-in for the walking-navigation engine's state: its navigation mode, which the host may set.
 */
package com.baidu.platform.comapi.wnplatform;

public class a_2 {
    private static final a_2 STATE = new a_2();

    /** The navigation mode; 2 shows waypoint numbers. */
    public int mode;

    public static a_2 a() {
        return STATE;
    }

    public int c() {
        return mode;
    }
}
