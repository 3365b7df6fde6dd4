/*
 * Draws a centered row of numbered circles joined by bars, one per step, and overdraws completed
 * ones in the new color with a check mark. setCount sets the circle count and resets progress,
 * curStepIncrease advances it and setClear resets it; each redraws. The checked circles number
 * curStep - 1, so none show until curStep reaches 2.
 */
package com.torrenex.view.living.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrenex.view.util.PaintUtil;
import com.torrenex.view.util.ResUtil;

/**
 * 步骤面板控件
 */
@SuppressLint("DrawAllocation")
public class FaceStepView extends ImageView{
	private int fvfs_txt_size;
	private int fvfs_txt_color_old;
	private int fvfs_txt_color_new;
	private int fvfs_round_radius;
	private int fvfs_round_color_old;
	private int fvfs_round_color_new;
	private int fvfs_rect_width;
	private int fvfs_rect_height;

	private Paint paint;
	/**
	 * curStep starts at 0 and is not capped at count.
	 */
	private int count,curStep;

	public FaceStepView(Context context){
		this(context, null);
	}

	public FaceStepView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public FaceStepView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		Resources rs = context.getResources();

		fvfs_txt_size = rs.getDimensionPixelSize(ResUtil.getResourceId(context, "dimen", "fvfs_txt_size"));
		fvfs_txt_color_old = rs.getColor(ResUtil.getResourceId(context, "color", "fvfs_txt_color_old"));
		fvfs_txt_color_new = rs.getColor(ResUtil.getResourceId(context, "color", "fvfs_txt_color_new"));
		fvfs_round_radius = rs.getDimensionPixelSize(ResUtil.getResourceId(context, "dimen", "fvfs_round_radius"));
		fvfs_round_color_old = rs.getColor(ResUtil.getResourceId(context, "color", "fvfs_round_color_old"));
		fvfs_round_color_new = rs.getColor(ResUtil.getResourceId(context, "color", "fvfs_round_color_new"));
		fvfs_rect_width = rs.getDimensionPixelSize(ResUtil.getResourceId(context, "dimen", "fvfs_rect_width"));
		fvfs_rect_height = rs.getDimensionPixelSize(ResUtil.getResourceId(context, "dimen", "fvfs_rect_height"));
		init();
	}

	public void setCount(int count){
		this.count=count;
		curStep=0;
		invalidate();
	}

	public void setClear(){
		curStep = 0;
		invalidate();
	}

	public void curStepIncrease(){
		curStep++;
		invalidate();
	}

	public boolean isFirstStep(){
		return curStep==1;
	}

	public boolean isLastStep(){
		// With count 3, curStep 2 is the last step, when one circle is checked.
		return curStep==count - 1;
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		int y = h / 2;
		int r = fvfs_round_radius;
		int hl = fvfs_rect_width;
		// With r=20, hl=30 and count=3, ln = 120 + 60 = 180, so on a 400 wide view the row starts
		// at x=110.
		int ln=r * 2 * count + (count - 1) * hl;
		paint.setStyle(Paint.Style.FILL);

		paintStep(canvas, r, hl, (w - ln) / 2, count, y, fvfs_round_color_old, false);
		// Drawn over the first pass; for curStep 0 or 1 its count is 0 or negative and nothing is
		// drawn.
		paintStep(canvas, r, hl, (w - ln) / 2, curStep - 1, y, fvfs_round_color_new, true);
	}

	private void init(){
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * count here is the number of circles to draw, not the field, and x starts at the row's left
	 * edge.
	 */
	private void paintStep(Canvas canvas,int r,int hl,int x,int count,int y,int color,boolean passed){
		paint.setColor(color);
		for (int i = 0; i < count; i++) {
			// x moves r to each center and r + hl past each bar: with the numbers above, centers
			// fall at 130, 200 and 270, and the last circle ends at 290, the row's right edge.
			x += r;
			canvas.drawCircle(x, y, r, paint);
			Rect rect = new Rect(x - r, y - r, x + r, y + r);
			if (!passed) {
				PaintUtil.paintMiddText(canvas, paint, rect, i + 1 + "", fvfs_txt_color_old, fvfs_txt_size);
			}else {
				PaintUtil.paintMiddText(canvas, paint, rect, "√", fvfs_txt_color_new, fvfs_txt_size);
			}
			// Reapplies the row color, since the same paint was just handed to the text helper
			// along with a text color.
			paint.setColor(color);
			if (count > 1) {
				// Bars go only between circles, so in the checked pass they join checked circles
				// only.
				if (i < count - 1) {
					x += r;
					canvas.drawRect(x, y - fvfs_rect_height, x + hl, y + fvfs_rect_height, paint);
					x += hl;
				}
			}
		}
	}
}
