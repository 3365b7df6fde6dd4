/*
 * Draws a face viewfinder over the image: a background color with grid lines, a filled oval in
 * fv_mask_color, then an oval 10 pixels smaller drawn with DST_OUT that hollows it into a ring.
 * Each onDraw stores the inner oval's bounds in targetRect, which setFaceArea uses to judge where
 * a face sits and pick a prompt shown inside the oval. setSample must be called first, since
 * setFaceArea reads size and onDraw skips the overlay until it is set.
 */
package com.torrenex.view.living.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.face.bsdk.util.Utils;
import com.torrenex.view.util.PaintUtil;
import com.torrenex.view.util.ResUtil;
import com.hotvision.utility.Size;

/**
 * 照片取景框
 */
@SuppressLint("DrawAllocation")
public class FaceBoxView extends ImageView{
	private int fv_box_background;
	private int fv_grid_color;
	/**
	 * fv_grid_space is the grid step in pixels and must be positive or the grid loops never
	 * advance.
	 */
	private int fv_grid_space;
	private int fv_mask_color;
	private int fv_txt_size;
	private int fv_txt_color;

	private Paint paint;
	private PorterDuffXfermode mXfermode;

	private Path path;
	private Rect faceRect;
	private Rect targetRect;
	private Size size;
	private String text;
	private boolean faceCheck;
	private int orientation;
	private boolean portrait;

	public FaceBoxView(Context context){
		this(context, null);
	}

	public FaceBoxView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public FaceBoxView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		Resources rs = context.getResources();
		fv_box_background = rs.getColor(ResUtil.getResourceId(context, "color", "fvfb_box_background"));
		fv_grid_color = rs.getColor(ResUtil.getResourceId(context, "color", "fvfb_grid_color"));
		fv_grid_space = rs.getDimensionPixelSize(ResUtil.getResourceId(context, "dimen", "fvfb_grid_space"));
		fv_mask_color = rs.getColor(ResUtil.getResourceId(context, "color", "fvfb_mask_color"));
		fv_txt_size = rs.getDimensionPixelSize(ResUtil.getResourceId(context, "dimen", "fvfb_txt_size"));
		fv_txt_color = rs.getColor(ResUtil.getResourceId(context, "color", "fvfb_txt_color"));
		init();
	}

	public void setSample(Size size,int orientation,boolean portrait){
		this.size = size;
		this.orientation = orientation;
		this.portrait = portrait;
	}

	public void faceCheck(boolean open){
		this.faceCheck = open;
	}

	public void setFaceArea(Rect area){
		if (!area.isEmpty()) {
			// Width and height are crossed to match the rotated frame: a 640x480 frame on a
			// 720x960 view gives dw = 720/480 = 1.5 and dh = 960/640 = 1.5, so a left of 100
			// becomes 150.
			float dw=1.0f * getWidth() / size.height;
			float dh=1.0f * getHeight() / size.width;
			Rect rc = Utils.rotateRect(area, size.width, size.height, orientation, true, true);
			int left=(int) (rc.left * dw);
			int top=(int) (rc.top * dh);
			int right=(int) (rc.right * dw);
			int bottom=(int) (rc.bottom * dh);
			faceRect.set(left, top, right, bottom);
			text=null;
			if (faceCheck) {
				boolean lost=false;
				// A copy, because intersect narrows the rect in place and targetRect must stay as
				// drawn.
				Rect rect=new Rect(targetRect);
				if (!rect.contains(faceRect)) {
					// No overlap marks the face as lost; with overlap it is still lost if the
					// overlap covers under 80% of the oval in both width and height.
					lost=!rect.intersect(faceRect);
					if (!lost) {
						float t1 = 1.0f * rect.width() / targetRect.width();
						float t2 = 1.0f * rect.height() / targetRect.height();
						if (Math.max(t1, t2) < 0.8f) {
							lost = true;
						}
					}
					if (lost) {
						text = "请把脸移入框内";
					}
				}
				// rect is the oval when the face lies inside it, else the overlap; a face 480 wide
				// against 400 gives 1.2, above 1.15, choosing the move-away prompt, while under
				// 0.8 asks to come closer.
				if (!lost) {
					float t1 = 1.0f * faceRect.width() / rect.width();
					float t2 = 1.0f * faceRect.height() / rect.height();
					float ta = Math.max(t1, t2);
					if (ta > 1.15) {
						text = "手机拿远点";
					}else if (ta < 0.8) {
						text = "脸再凑近一点";
					}
				}
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if (size==null) return;

		int w=canvas.getWidth();
		int h=canvas.getHeight();

		canvas.save();
		paintGrid(w, h, canvas);
		paintOval(fv_mask_color, w, h, 0, canvas);
		canvas.restore();

		// DST_OUT removes what lies under the smaller oval; clearing the mode afterwards lets the
		// next frame paint normally.
		paint.setXfermode(mXfermode);
		paintOval(fv_mask_color, w, h, 10, canvas);
		paint.setXfermode(null);

		if (text!=null) {
			PaintUtil.paintMiddText(canvas, paint, targetRect, text, fv_txt_color, fv_txt_size);
		}
	}

	private void init(){
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);

		faceCheck=true;
		path=new Path();
		faceRect=new Rect();
		targetRect=new Rect();
		mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	}

	private void paintGrid(int w, int h, Canvas canvas){
		canvas.drawColor(fv_box_background);
		paint.setStrokeWidth(1);
		paint.setColor(fv_grid_color);
		for (int x = 0; x < w; x += fv_grid_space) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (int y = 0; y < h; y += fv_grid_space) {
			canvas.drawLine(0, y, w, y, paint);
		}
	}

	private void paintOval(int color, int w, int h,int c, Canvas canvas){
		paint.setColor(color);
		paint.setStrokeWidth(10);

		int aw,ah;
		int p,p2;
		if (portrait) {
			// Portrait sizes each axis separately: w=720, h=1280, c=0 gives aw=429, ah=733, p=39,
			// p2=37.
			aw = (int) (w * 0.59722 - c);
			ah = (int) (h * 0.57291 - c);//体现“偏高”特征
			p = (int) (w * 0.005) + 36;
			p2 = (int) (w * 0.01) + 30;
		}else {
			aw = (int) (h * 0.45722 - c);
			ah = (int) (w * 0.45722 - c);//体现“偏高”特征
			p = 0;
			p2 = 0;
		}
		// With those numbers x1=145, x3=574, y1=273 and y3=1006.
		int x1=(w - aw) / 2;
		int x2=x1 + aw / 2;
		int x3=x1 + aw;
		int y1=(h - ah) / 2;
		int y2=y1 + ah / 2;
		int y3=y1 + ah;

		path.reset();
		// The top controls sit p outside the sides and the bottom ones p2 inside, so the shape is
		// wider at the top.
		path.moveTo(x2, y1);
		path.quadTo(x3 + p, y1, x3, y2);//上
		path.quadTo(x3-p2, y3, x2, y3);//右
		path.quadTo(x1+p2, y3, x1, y2);//下
		path.quadTo(x1-p, y1, x2, y1);//左

		targetRect.set(x1, y1, x3, y3);
		canvas.drawPath(path, paint);
	}
}
