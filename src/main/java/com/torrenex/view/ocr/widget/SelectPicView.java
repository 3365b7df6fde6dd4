/*
 * Shows a tappable picture slot with a label. On a tap it either asks a registered callback for
 * menu labels and opens a MenuPopWin at the bottom, or reports a selection at once. The view is
 * the click listener both for its own slot and for the popup's rows, so one onClick opens the menu
 * and also maps a chosen row back to the callback. Callers register the callback and a tag through
 * setCallback, then display the chosen picture with showImage or showBackGround.
 */
package com.torrenex.view.ocr.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenex.view.util.ResUtil;

@SuppressLint("InflateParams")
public class SelectPicView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private View root;
	private String tag;
	private MenuPopWin mMenuPopWin;
	private CallBack callback;
	private ResUtil resUtil;
	private boolean showPopupWindow;

	public SelectPicView(Context context) {
		this(context, null);
	}

	public SelectPicView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectPicView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		resUtil = ResUtil.get(context);

		int[] array_id = ResUtil.getStyleableArrts(context, "SelectPic");
		TypedArray array = context.obtainStyledAttributes(attrs, array_id);
		int id = ResUtil.getStyleable(context, "SelectPic_txt");
		String txt = array.getString(id);
		id = ResUtil.getStyleable(context, "SelectPic_showPopWindow");
		// Defaults to true when the attribute is absent, so the menu appears unless the layout
		// turns it off.
		showPopupWindow = array.getBoolean(id, true);
		array.recycle();

		init(txt);
	}

	public void onClick(View v) {
		if (v.getId() == resUtil.id("view_root") || v.getId() == resUtil.id("select_picIV")
				|| v.getId() == resUtil.id("select_addIV")) {
			// Without a callback, taps do nothing.
			if (callback != null) {
				if (showPopupWindow) {
					String[] item = callback.onMenuItem();
					// A new popup is built on every tap from the labels the callback returns at
					// that moment.
					mMenuPopWin = new MenuPopWin(context, item, this);
					mMenuPopWin.createView();
					mMenuPopWin.setAnimationStyle(resUtil.style("dialogWindowAnim"));
					mMenuPopWin.showAtLocationBottom(root.findViewById(resUtil.id("view_root")));
				} else {
					// With the menu turned off, a tap counts as choosing position 0.
					callback.onSelect(tag, 0);
				}
			}
		} else if (v.getId() == resUtil.id("fv_menu_item1")) {
			// Row ids map to positions 0 to 2. Positions count non-empty labels only, so with
			// labels {"A", "", "B"}, choosing B reports 1.
			if (callback != null)
				callback.onSelect(tag, 0);
			closePopupMenu();
		} else if (v.getId() == resUtil.id("fv_menu_item2")) {
			if (callback != null)
				callback.onSelect(tag, 1);
			closePopupMenu();
		} else if (v.getId() == resUtil.id("fv_menu_item3")) {
			if (callback != null)
				callback.onSelect(tag, 2);
			closePopupMenu();
		}
	}

	public void setCallback(String tag, CallBack callback) {
		this.callback = callback;
		this.tag = tag;
	}

	public void showImage(Bitmap bitmap) {
		ImageView select_picIV = (ImageView) root.findViewById(resUtil.id("select_picIV"));
		select_picIV.setImageBitmap(bitmap);
		// A null bitmap hides the image view rather than leaving it empty.
		select_picIV.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * 
	 *	显示图片背景
	 *
	 * @param bitmap 
	 */
	public void showBackGround(Bitmap bitmap) {
		ImageView select_picIV = (ImageView) root.findViewById(resUtil.id("select_picIV"));
		select_picIV.setBackground(getDrawable(context, bitmap));
		select_picIV.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
	}

	Drawable getDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	private void init(String txt) {
		// Inflated without a parent, so the layout's own root layout parameters are ignored and
		// explicit match-parent parameters are set before adding it.
		root = LayoutInflater.from(context).inflate(resUtil.layout("layout_widget_addpic"), null);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setLayoutParams(p);
		addView(root);

		root.findViewById(resUtil.id("view_root")).setOnClickListener(this);
		root.findViewById(resUtil.id("select_addIV")).setOnClickListener(this);
		root.findViewById(resUtil.id("select_picIV")).setOnClickListener(this);
		TextView txtTV = (TextView) root.findViewById(resUtil.id("select_addTV"));
		txtTV.setText(txt);
	}

	/**
	 * Clears the reference after dismissing, so a later call does nothing.
	 */
	private void closePopupMenu() {
		if (mMenuPopWin != null) {
			mMenuPopWin.dismiss();
			mMenuPopWin = null;
		}
	}

	public interface CallBack {
		String[] onMenuItem();

		/**
		 * Receives the tag given to setCallback, so one callback can serve several views, along
		 * with the zero-based chosen position.
		 */
		void onSelect(String tag, int posi);
	}
}
