/*
 * Stand-in for the face SDK's size type: a camera frame's width and height in pixels.
 */
package com.hotvision.utility;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
