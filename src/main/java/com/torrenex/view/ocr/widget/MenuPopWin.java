/*
 * Builds a full-screen popup menu with an optional title, one tappable row for each non-empty
 * label, and a cancel control that closes it. Callers construct it with labels and a click
 * listener, may call setTitle, and must then call createView before showing it. createView is what
 * inflates and fills the content view. Each row gets a view id looked up by the name
 * fv_menu_item1, fv_menu_item2 and so on, so the one shared listener tells rows apart by id.
 */
package com.torrenex.view.ocr.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrenex.view.util.ResUtil;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class MenuPopWin extends PopupWindow {
	private Context context;
	private String[] text;
	private String title;
	private View view;
	private View.OnClickListener listener;
	// Style resource applied to the title text. The default of 0, when setTitle is never called,
	// leaves the layout's own appearance.
	private int titleStyle;
	private ResUtil resUtil;



	public MenuPopWin(Context context, String[] text, View.OnClickListener listener) {
		super(context);
		this.text = text;
		this.context = context;
		this.listener = listener;
		resUtil = ResUtil.get(context);
	}

	// Takes effect only if called before createView, which reads both fields once.
	public void setTitle(String title, int titleStyle) {
		this.title = title;
		this.titleStyle = titleStyle;
	}

	public void createView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(resUtil.layout("layout_popwin_menu"), null);
		setContentView(view);

		// 设置弹出窗体的宽  
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高  
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获得焦点 
		setFocusable(true);
		int backgroundColor =  context.getResources().getColor(resUtil.color("fv_color_b4000000"));
		// 设置弹出窗体的背景  
		setBackgroundDrawable(new ColorDrawable(backgroundColor));

		// An empty or null title hides the whole title area instead of showing a blank row.
		if (TextUtils.isEmpty(title)) {
			view.findViewById(resUtil.id("menu_title_area")).setVisibility(View.GONE);
		} else {
			view.findViewById(resUtil.id("menu_title_area")).setVisibility(View.VISIBLE);
			TextView titleTV = (TextView) view.findViewById(resUtil.id("menu_title"));
			titleTV.setText(title);
			if (titleStyle > 0)
				titleTV.setTextAppearance(context, titleStyle);
		}
		LinearLayout menu_item_area = (LinearLayout) view.findViewById(resUtil.id("menu_item_area"));
		// Counts only rows actually added, so empty labels leave no gaps: labels {"Camera", "",
		// "Album"} get ids fv_menu_item1 and fv_menu_item2.
		int item = 1;
		for (String txt : text) {
			if (!TextUtils.isEmpty(txt)) {
				String sid = String.format("fv_menu_item%d", item);
				menu_item_area.addView(createMenuItem(context.getResources(), txt, sid));
				item++;
			}
		}
		// The cancel control only dismisses the popup and never reaches the supplied listener.
		view.findViewById(resUtil.id("fv_menu_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showAtLocationBottom(View view) {
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private LinearLayout createMenuItem(Resources res, String item, String sid) {
		LinearLayout menu_item = new LinearLayout(context);
		menu_item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		menu_item.setOrientation(LinearLayout.VERTICAL);

		// Resolves the id by name at run time. getIdentifier returns 0 when no id of that name
		// exists, so such a row carries no matching id.
		int itemId = context.getApplicationContext().getResources().getIdentifier(sid, "id", context.getPackageName());
		TextView content = new TextView(context);

		int dimen = res.getDimensionPixelSize(resUtil.dimen("fv_menu_itme_height"));
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen));
		content.setBackgroundColor(res.getColor(resUtil.color("fv_color_ffffffff")));
		content.setTextAppearance(context, resUtil.style("FVMenuItem"));
		content.setOnClickListener(listener);
		content.setGravity(Gravity.CENTER);
		content.setId(itemId);
		content.setText(item);

		menu_item.addView(content);

		// A thin divider under each row separates it from the next, and one also sits below the
		// last row.
		View div_line = new View(context);
		dimen = res.getDimensionPixelSize(resUtil.dimen("fv_dividing_line_height"));
		div_line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen));
		div_line.setBackgroundColor(res.getColor(resUtil.color("fv_color_ffe8e8e8")));
		menu_item.addView(div_line);

		return menu_item;
	}

	// Searches the inflated content, so it works only after createView has set view.
	public View findViewById(int id) {
		return view.findViewById(id);
	}

}
