/*
 * Stand-in for the face SDK's camera helpers.
 */
package com.face.bsdk.util;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.List;

public class Utils {

    /**
     * The first camera facing the wanted way, with its info filled in; -1 when there is none.
     */
    public static int getCameraID(boolean front, Camera.CameraInfo info) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The supported preview size nearest the wanted width and width-to-height ratio; ratioWeight
     * says how much a ratio difference counts against a relative width difference.
     */
    public static Camera.Size getPreviewSize(Camera.Parameters parameters, int width, float ratio, int ratioWeight) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        float bestCost = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float cost = Math.abs(size.width - width) / (float) width
                    + ratioWeight * Math.abs(size.width / (float) size.height - ratio);
            if (cost < bestCost) {
                bestCost = cost;
                best = size;
            }
        }
        return best;
    }

    /**
     * Turns a rectangle of a width x height frame into display coordinates: rotated clockwise by
     * the camera orientation (a quarter turn less in landscape), then mirrored for the front camera.
     */
    public static Rect rotateRect(Rect rect, int width, int height, int orientation, boolean portrait, boolean front) {
        int degrees = ((portrait ? orientation : orientation + 270) % 360 + 360) % 360;
        Rect r;
        int w = width;
        switch (degrees) {
            case 90:
                r = new Rect(height - rect.bottom, rect.left, height - rect.top, rect.right);
                w = height;
                break;
            case 180:
                r = new Rect(width - rect.right, height - rect.bottom, width - rect.left, height - rect.top);
                break;
            case 270:
                r = new Rect(rect.top, width - rect.right, rect.bottom, width - rect.left);
                w = height;
                break;
            default:
                r = new Rect(rect);
                break;
        }
        if (front) {
            r.set(w - r.right, r.top, w - r.left, r.bottom);
        }
        return r;
    }
}
