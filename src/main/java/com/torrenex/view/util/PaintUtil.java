/*
 * Drawing helpers that annotate or reshape bitmaps: a face box with eye crosses, corner brackets
 * around regions, a centred circular crop, and text centred in a rectangle. Each method draws
 * through a Canvas. paintArea draws onto the caller's bitmap and returns it, so that bitmap must
 * be mutable. paintHeadZB and circleImage return new bitmaps, and paintMiddText draws on the
 * canvas it is given.
 */
package com.torrenex.view.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.List;

public class PaintUtil {

	public static Bitmap paintHeadZB(byte[] data, int[] zb) {

		// Decoded bitmaps may be immutable, and a Canvas needs a mutable one, hence the mutable
		// ARGB_8888 copy.
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length).copy(Bitmap.Config.ARGB_8888, true);

		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);  

		// zb holds at least eight values in bitmap pixels: box left, top, right and bottom, then
		// the left eye's x and y, then the right eye's x and y.
		int left = zb[0];
		int top = zb[1];  
		int right = zb[2];
		int bottom = zb[3];
		int leftEyeX = zb[4];
		int leftEyeY = zb[5];
		int rightEyeX = zb[6];
		int rightEyeY = zb[7];

		int width = right - left;
		int height = bottom - top;

		canvas.drawLine(left, top, left + width, top, paint);
		canvas.drawLine(left + width, top, left + width, top + height, paint); 
		canvas.drawLine(left + width, top + height, left, top + height, paint);
		canvas.drawLine(left, top + height, left, top, paint);

		// Each eye gets a cross 10 pixels wide and tall, centred on its point.
		canvas.drawLine(leftEyeX - 5, leftEyeY, leftEyeX + 5, leftEyeY, paint);  
		canvas.drawLine(leftEyeX, leftEyeY - 5, leftEyeX, leftEyeY + 5, paint);   

		canvas.drawLine(rightEyeX - 5, rightEyeY, rightEyeX + 5, rightEyeY, paint);  
		canvas.drawLine(rightEyeX, rightEyeY - 5, rightEyeX, rightEyeY + 5, paint);  

		return bmp;
	}

	public static Bitmap paintArea(List<Rect> areas, Bitmap bmp, int[] set) {

		// set supplies the stroke width, the bracket arm length and the colour, in that order.
		int lineWidth = set[0];
		int markLen = set[1];
		// Vertical arms are pushed past the corner by half the stroke plus 0.5, so they cover the
		// square left where the horizontal arm ends. With width 4 the offset is 2.5.
		float rangeLen = lineWidth / 2.0F + 0.5F;

		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setColor(set[2]);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth);

		for (Rect area : areas) {

			int left = area.left;
			int top = area.top;
			int right = area.right;
			int bottom = area.bottom;

			// 左上
			canvas.drawLine(left, top, left + markLen, top, paint);
			canvas.drawLine(left, top - rangeLen, left, top + markLen - rangeLen, paint);

			// 右上
			canvas.drawLine(right, top, right - markLen, top, paint);
			canvas.drawLine(right, top - rangeLen, right, top + markLen - rangeLen, paint);

			// 左下
			canvas.drawLine(left, bottom, left + markLen, bottom, paint);
			canvas.drawLine(left, bottom + rangeLen, left, bottom - markLen + rangeLen, paint);

			// 右下
			canvas.drawLine(right, bottom, right - markLen, bottom, paint);
			canvas.drawLine(right, bottom + rangeLen, right, bottom - markLen + rangeLen, paint);
		}

		return bmp;
	}

	public static Bitmap circleImage(Bitmap bitmap, int diameter) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap circleBmp = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circleBmp);
		// The opaque disc becomes the mask: SRC_IN keeps the bitmap drawn next only where the disc
		// was painted.
		canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// 将源位图多余的部分剪裁掉
		int left = (bitmap.getWidth() - diameter) / 2;
		int top = (bitmap.getHeight() - diameter) / 2;
		// Shifting by the centring offsets aligns both centres, so a 200x300 source with diameter
		// 100 is drawn at (-50, -100).
		canvas.drawBitmap(bitmap, -left, -top, paint);

		return circleBmp;
	}

	public static void paintMiddText(Canvas canvas, Paint paint, Rect rect, String text, int color, int size) {

		// The caller's paint is modified and stays bold, coloured and sized after the call.
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);

		paintMiddText(canvas, paint, rect, text);
	}

	public static void paintMiddText(Canvas canvas, Paint paint, Rect rect, String text) {

		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// space is the rect height less the font's full height. The baseline sits half of it below
		// rect.top, minus the negative fm.top. For example, a rect from 0 to 100 with fm.top -40
		// and fm.bottom 10 gives space 50 and baseline 65.
		int space = rect.bottom - rect.top - fm.bottom + fm.top;
		int baseline = rect.top + space / 2 - fm.top;

		// Centre alignment makes drawText's x the midpoint of the text, so rect.centerX() centres
		// it horizontally.
		paint.setTextAlign(Paint.Align.CENTER);

		canvas.drawText(text, rect.centerX(), baseline, paint);
	}
}
