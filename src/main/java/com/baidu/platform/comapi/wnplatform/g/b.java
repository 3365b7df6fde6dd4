/*
 * Keeps one shared map overlay that, on each call, replaces its markers with one labelled marker
 * per point from parallel coordinate and index arrays. Each point goes through a reused Bundle
 * into marker options. Its icon is drawn from an inflated layout with a text label. The context
 * must be an Activity; if drawing the icon throws, the point is skipped.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.belmerel.hsk.R;

public class b extends ItemizedOverlay {
	
	private Context context;
	private View markerView;
	private TextView indexText;
	private ImageView walkPoint;

	private b() {
		super(null, b_2.a().B().a());
	}
	
	private static class Holder {
		static final b INSTANCE = new b();
	}
	
	public static b b() {
		return Holder.INSTANCE;
	}
			
	/**
	 * lngArray sets the count, so latArray and serialize must be at least as long; removeAll first
	 * drops the previous markers.
	 */
	public void a(Context context, int[] lngArray, int[] latArray, int[] serialize) {
		// Only the application context is kept, so a finished Activity can be freed.
		this.context = context.getApplicationContext();
		Bundle bundle = new Bundle();
		removeAll();
		for (int i = 0; i < lngArray.length; i++) {
			bundle.putDouble("x", lngArray[i]);
			bundle.putDouble("y", latArray[i]);
			bundle.putInt("index", serialize[i]);
			a(context, bundle);
		}
	}
	
	private void a(Context context, Bundle bundle) {
		double longitude = bundle.getDouble("x");
		double latitude = bundle.getDouble("y");
		int serialize = bundle.getInt("index");
		// Logs each point's longitude, latitude and index before its marker is built.
		com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:"+longitude+"lat:"+latitude+"index:"+serialize);
		LatLng lng = new LatLng(latitude, longitude);
		MarkerOptions markerOption = new MarkerOptions();
		BitmapDescriptor descriptor = a(context, serialize);
		if (descriptor != null) {
			markerOption.icon(descriptor);
			markerOption.position(lng);
			addItem(markerOption);
		}
	}
	
	private BitmapDescriptor a(Context context, int serialize) {
		BitmapDescriptor descriptor = null;
		try {
			markerView = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_box_evaluation_layout, null);
			indexText = (TextView) markerView.findViewById(R.id.index_text);
			walkPoint = (ImageView) markerView.findViewById(R.id.walk_point);
			// Only when a_2.a().c() returns 2 does the label show the index; otherwise it shows a
			// fixed character.
			if (a_2.a().c() == 2) {
				indexText.setText(""+serialize);
			} else {
				indexText.setText("途");
			}
			
			markerView.setDrawingCacheEnabled(true);
			// Measured with unspecified specs, the view takes its natural size, and the layout
			// call gives it the bounds its drawing cache needs for the bitmap.
			markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
			markerView.buildDrawingCache();
			Bitmap bitmap = markerView.getDrawingCache();
			descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
		} catch (Exception e) {
			
		}
		// The views hold the Activity, so none is kept once the icon is drawn.
		markerView = null;
		indexText = null;
		walkPoint = null;
		return descriptor;
	}

}
