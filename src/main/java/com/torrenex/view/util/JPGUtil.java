package com.torrenex.view.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class JPGUtil {

	/**
	 * The bitmap, or its area when one is given, as JPEG bytes. With recycle the source bitmap is
	 * recycled afterwards, so only a bitmap that is not shown any more may be passed with true.
	 */
	public static byte[] extractJpegData(Bitmap bitmap, Rect area, boolean recycle) {
		Bitmap part = bitmap;
		if (area != null) {
			part = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		part.compress(Bitmap.CompressFormat.JPEG, 90, out);
		if (part != bitmap) {
			part.recycle();
		}
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
