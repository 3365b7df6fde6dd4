/*
 * Keeps one shared map overlay whose markers are rebuilt on each call from parallel coordinate and
 * direction arrays. Each point is packed into a reused Bundle and turned into marker options. Its
 * icon is drawn from an inflated layout holding two images chosen for its guidance kind. The view
 * fields are filled only while one icon is drawn and are cleared afterwards. The context must be
 * an Activity, since any failure while drawing yields no icon and the point is skipped.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.walknavi.f.a.c;
import com.belmerel.hsk.R;

public class a extends ItemizedOverlay{
	
	private Context context;
	private View markerView;
	private ImageView upImage, downImage;
	
	private a() {
		super(null, b_2.a().B().a());
	}
	
	/**
	 * Holder idiom: the instance is built on the first call to b(), and class initialization makes
	 * that happen once, even across threads.
	 */
	private static class Holder {
		static final a INSTANCE = new a();
	}
	
	public static a b() {
		return Holder.INSTANCE;
	}
	
	/**
	 * The arrays are read by the same index and lngArray sets the count, so the others must be at
	 * least as long; the int values are stored as doubles.
	 */
	public void a(Context context, int[] lngArray, int[] latArray, int[] directions) {
		// Only the application context is kept, so a finished Activity can be freed.
		this.context = context.getApplicationContext();
		Bundle bundle = new Bundle();
		// Clearing first makes each call replace, not add to, the previous markers.
		removeAll();
		for (int i = 0; i < lngArray.length; i++) {
			bundle.putDouble("x", lngArray[i]);
			bundle.putDouble("y", latArray[i]);
			// The direction is an ordinal of RouteGuideKind; a value at or past its count adds no
			// marker.
			if (directions[i] < RouteGuideKind.values().length) {
				int[] resId = c.a(RouteGuideKind.values()[directions[i]]);
				bundle.putInt("upResId",resId[0]);
				bundle.putInt("downResId", resId[1]);
				a(context, bundle);
			}
		}
	}
	
	public void a(Context context, Bundle bundle) {
		double longitude = bundle.getDouble("x");
		double latitude = bundle.getDouble("y");
		int up = bundle.getInt("upResId");
		int down = bundle.getInt("downResId");
		// LatLng takes latitude first, so y comes before x.
		LatLng lng = new LatLng(latitude, longitude);
		MarkerOptions markerOption = new MarkerOptions();
		BitmapDescriptor descriptor = a(context, up, down);
		if (descriptor != null) {
			markerOption.icon(descriptor);
			markerOption.position(lng);
			addItem(markerOption);
		}
	}
	
	private BitmapDescriptor a(Context context, int upResId, int downResId) {
		BitmapDescriptor descriptor = null;
		try {
			markerView = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_box_input_layout, null);
			upImage = (ImageView) markerView.findViewById(R.id.dialog_up);
			upImage.setImageResource(upResId);
			downImage = (ImageView) markerView.findViewById(R.id.dialog_down);
			downImage.setImageResource(downResId);
			
			markerView.setDrawingCacheEnabled(true);
			// Unspecified specs let the layout take its natural size; measuring and laying out
			// first gives the view the bounds its drawing cache needs.
			markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
			markerView.buildDrawingCache();
			Bitmap bitmap = markerView.getDrawingCache();
			descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
		} catch (Exception e) {
			
		}
		// The views hold the Activity, so none is kept once the icon is drawn.
		markerView = null;
		upImage = null;
		downImage = null;
		return descriptor;
	}

}
