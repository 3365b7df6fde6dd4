/*
 * Stand-in for the face SDK's face record: the face box and eyes in frame coordinates, its score,
 * and, for an extraction result, the face as JPEG.
 */
package com.hotvision;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceEyesFeature {
    public Rect rect;
    public Point leftEye;
    public Point rightEye;
    public float score;
    public byte[] image;
}
