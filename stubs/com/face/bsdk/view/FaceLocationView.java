/*
 * Stand-in for the face SDK's location overlay: draws the last face box and eyes reported for a
 * camera frame, mapped into this view's size.
 */
package com.face.bsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.face.bsdk.util.Utils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.utility.Size;

public class FaceLocationView extends View {
    private final Paint paint = new Paint();
    private Size size;
    private int orientation;
    private boolean portrait;
    private boolean front;
    private Rect face;
    private Point[] eyes;

    public FaceLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setSample(Size size, int orientation, boolean portrait, boolean front) {
        this.size = size;
        this.orientation = orientation;
        this.portrait = portrait;
        this.front = front;
    }

    public void updateLocation(Rect faceRect, Point leftEye, Point rightEye) {
        face = faceRect;
        eyes = new Point[] {leftEye, rightEye};
        invalidate();
    }

    /** Shows the first of len faces, or none. */
    public void updateLocation(int len, FaceEyesFeature[] faces) {
        if (len > 0) {
            updateLocation(faces[0].rect, faces[0].leftEye, faces[0].rightEye);
        } else {
            clearLocation();
        }
    }

    public void clearLocation() {
        face = null;
        eyes = null;
        invalidate();
    }

    private Rect map(Rect rect) {
        Rect r = Utils.rotateRect(rect, size.width, size.height, orientation, portrait, front);
        boolean turned = (portrait ? orientation : orientation + 270) % 180 != 0;
        float sx = getWidth() / (float) (turned ? size.height : size.width);
        float sy = getHeight() / (float) (turned ? size.width : size.height);
        return new Rect((int) (r.left * sx), (int) (r.top * sy), (int) (r.right * sx), (int) (r.bottom * sy));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (face == null || size == null) {
            return;
        }
        canvas.drawRect(map(face), paint);
        for (Point eye : eyes) {
            Rect e = map(new Rect(eye.x, eye.y, eye.x + 1, eye.y + 1));
            canvas.drawCircle(e.centerX(), e.centerY(), 6, paint);
        }
    }
}
