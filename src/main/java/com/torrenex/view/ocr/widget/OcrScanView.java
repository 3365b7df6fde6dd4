package com.torrenex.view.ocr.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.torrenex.view.util.ResUtil;
import com.hotvision.utility.Edges;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and
 * partial transparency outside it, as well as the detected edges and a vertical tip text.
 *
 */
@SuppressLint("DrawAllocation")
public final class OcrScanView extends View {
	private Paint paint;
	private Rect boxRect;

	private TextPaint tipPaint;
	private Rect tipBounds = new Rect();

	private Edges edges = new Edges();

	private Bitmap boxImg;
	private String tip;

	private final static int DIRE_LEFT = 0;
	static final int DEFAULT_TEXT_SIZE = 15;
	static final int DEFAULT_TEXT_COLOR = Color.BLACK;
	// Shade drawn outside the viewfinder rectangle
	private static final int HV_COLOR_TRANSPARENT = 0x643E4043;
	// Color of an edge that has been detected
	private static final int EDGE_COM_COLOR = 0xFF01D397;
	// Fully transparent: undetected edges are not visible
	private static final int EDGE_NONE_COLOR = 0x00FFFFFF;
	private int direction;


	public OcrScanView(Context context) {
		this(context, null);
	}

	public OcrScanView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OcrScanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

		int[] array_id = ResUtil.getStyleableArrts(context, "verticaltextview");
		TypedArray a = context.obtainStyledAttributes(attrs, array_id);

		int id = ResUtil.getStyleable(context, "verticaltextview_ocr_text");
		CharSequence s = a.getString(id);
		if (s != null) {
			tip = s.toString();
		}
		id = ResUtil.getStyleable(context, "verticaltextview_ocr_textSize");
		// The default is taken as raw pixels, not scaled; a size of 0 or less keeps the size set
		// in init.
		int textSize = a.getDimensionPixelOffset(id, DEFAULT_TEXT_SIZE);
		if (textSize > 0) {
			tipPaint.setTextSize(textSize);
		}

		id = ResUtil.getStyleable(context, "verticaltextview_ocr_textColor");
		tipPaint.setColor(a.getColor(id, DEFAULT_TEXT_COLOR));

		id = ResUtil.getStyleable(context, "verticaltextview_direction");
		direction = a.getInt(id, DIRE_LEFT);

		a.recycle();

	}


	/**
	 * Only the flags are taken into this view's own Edges; the argument itself is not kept.
	 */
	public void setEdges(Edges edges) {
		this.edges.setEdges(edges);
		drawViewfinder();
	}

	public void setBoxRect(Rect rect) {
		this.boxRect = rect;
	}
	
	public void setBoxImg(Bitmap img) {
		this.boxImg =img;
	}
	
	public void setBoxImg(int res) {
		Resources resources = getResources();
		this.boxImg = BitmapFactory.decodeResource(resources, res);
	}
	
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	public void setTipColor(int color) {
		this.tipPaint.setColor(color);
	}

	/**
	 * Stretches the box image to the box size, e.g. 300x200 into a 600x300 box scales by 2.0 and
	 * 1.5. Needs setBoxRect and setBoxImg first; the old bitmap is recycled unless it already has
	 * the box size, so a caller's bitmap must not be reused.
	 */
	public void measureBoxImg() {
		if (boxImg != null && boxRect != null) {
			int boxImgW = boxImg.getWidth();
			int boxImgH = boxImg.getHeight();
			int boxRectW = boxRect.width();
			int boxRectH = boxRect.height();
			float ratioW = 1.0f * boxRectW / boxImgW;
			float ratioH = 1.0f * boxRectH / boxImgH;
			Matrix matrix = new Matrix();
			matrix.postScale(ratioW, ratioH);
			Bitmap bmp = Bitmap.createBitmap(boxImg, 0, 0, boxImgW, boxImgH, matrix, true);
			// At a scale of 1:1 the same immutable bitmap comes back, and it must not be recycled.
			if (bmp != boxImg) {
				boxImg.recycle();
			}
			boxImg = bmp;
		}
		invalidate();
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect frame = boxRect;
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		paint.setColor(HV_COLOR_TRANSPARENT);
		paint.setStyle(Paint.Style.FILL);
		// Draw the exterior (i.e. outside the framing rect) darkened
		canvas.drawRect(0, 0, width, frame.top - 1, paint);
		canvas.drawRect(0, frame.top - 1, frame.left - 1, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top - 1, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		
		int left = frame.left;
		int top = frame.top;
		int right = frame.right;
		int bottom = frame.bottom;
		
		paint.setStrokeWidth(5);
		
		paint.setColor(edges.left ? EDGE_COM_COLOR : EDGE_NONE_COLOR);
		canvas.drawLine(left, top, left, bottom, paint);
		
		paint.setColor(edges.top ? EDGE_COM_COLOR : EDGE_NONE_COLOR);
		canvas.drawLine(left, top, right, top, paint);
		
		paint.setColor(edges.right ? EDGE_COM_COLOR : EDGE_NONE_COLOR);
		// Right and bottom are exclusive bounds, so these strokes are moved 2px inward to sit on
		// the box like left and top.
		canvas.drawLine(right-2, top, right-2, bottom, paint);
		
		paint.setColor(edges.bottom ? EDGE_COM_COLOR : EDGE_NONE_COLOR);
		canvas.drawLine(left, bottom-2, right, bottom-2, paint);
		
		// The last edge color may be fully transparent; restoring full alpha keeps the box image
		// visible.
		paint.setAlpha(0xFF);
		
		if (boxImg != null && !boxImg.isRecycled()) {
			canvas.save();
			// Clipping keeps an unscaled image larger than the box from spilling outside it.
			canvas.clipRect(frame);
			canvas.drawBitmap(boxImg, frame.left, frame.top, paint);
			canvas.restore();
		}

		if (tip != null) {
			tipPaint.getTextBounds(tip, 0, tip.length(), tipBounds);
			int startY = 0;
			int stopY = height;
			Path path = new Path();
			// The left path runs downward and the right one upward, so the text faces opposite
			// ways; center alignment centers it over the full height. x is the text height plus
			// 20px off the box: left 100, height 30 gives 50.
			if (direction == DIRE_LEFT) {
				int startX = frame.left - tipBounds.height() - 20; 
				path.moveTo(startX, startY);  
		        path.lineTo(startX, stopY);
			} else {
				int startX = frame.right + tipBounds.height() + 20; 
				path.moveTo(startX, stopY);  
		        path.lineTo(startX, startY);
			}
	        canvas.drawTextOnPath(tip, path, 0, 0, tipPaint); 
		}
	}

	private final void init() {
		paint = new Paint();
		tipPaint = new TextPaint();
		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(DEFAULT_TEXT_SIZE);
		tipPaint.setColor(DEFAULT_TEXT_COLOR);
		tipPaint.setTextAlign(Paint.Align.CENTER);
	}
}
