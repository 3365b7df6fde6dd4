/*
 * Hosts the ID-card OCR flow and returns its outcome to the caller. Launch extras are parsed into
 * static fields that the pages read directly, and init initializes FVSdk with the app info.
 * startPage resets the shared OcrSfzBean and opens the scan page for a single side, or the
 * two-slot page for both sides. Every exit goes through resultsBack, which finishes the activity
 * after a delay and sometimes sets a result intent carrying a code, a message and the bean.
 */
package com.torrenex.view.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.face.bsdk.FVSdk;
import com.torrenex.frame.BaseActivity;
import com.torrenex.frame.BasePage;
import com.torrenex.frame.BasePageModel;
import com.torrenex.view.util.ResUtil;

import java.util.HashMap;

public class OcrScanActivity extends BaseActivity {

	public static final int RESULT_CODE = 1002;
	public static final String RES_CODE = "code";
	public static final String RES_MESS = "mess";
	public static final String RES_BEAN = "bean";
	
	public static final String REQ_APP_INFO = "app_info";
	public static final String REQ_SAVE_PATH = "save_path";
	public static final String REQ_SCAN_TYPE = "scan_type";
	
	public enum ScanType {
		ONLY_FRONT,
		ONLY_BACK,
		ALL,
	}
	
	/**
	 * These static fields are shared with the pages in this package. ocrInfo is replaced by a new
	 * bean each time startPage runs.
	 */
	static OcrSfzBean ocrInfo;
	static ScanType scanType;
	static String save_path;
	static String appInfo;
	
	/**
	 * 可传的参数:
	 * 1.保存证件图片路径
	 * 2.表明要扫描的类型(ScanType名称: ALL, ONLY_FRONT, ONLY_BACK; 缺省为ALL)
	 * 3.appinfo信息
	 * @param context
	 * @param map
	 * @return
	 */
	public static Intent createIntent(Activity context, HashMap<String, String> map) {
		Intent intent = new Intent(context, OcrScanActivity.class);
		// Only the three request keys are copied into extras, and any other map entries are
		// dropped.
		for (String key : map.keySet()) {
			if (REQ_SAVE_PATH.equals(key)) {
				intent.putExtra(REQ_SAVE_PATH, map.get(key));
			} else if (REQ_APP_INFO.equals(key)) {
				intent.putExtra(REQ_APP_INFO, map.get(key));
			} else if (REQ_SCAN_TYPE.equals(key)) {
				intent.putExtra(REQ_SCAN_TYPE, map.get(key));
			}
		}
		return intent;
	}
	
	private ResUtil resUtil;
	
	@Override
	protected void init(boolean multiThread, boolean pageAnimated) {
		resUtil = ResUtil.get(this);
		// Always passes true and false, whatever arguments were given.
		super.init(true, false);
		
		// Empty app info finishes the activity after 10 ms with code -2, and a failed SDK init
		// finishes it with code -1.
		if (TextUtils.isEmpty(appInfo)) {
			resultsBack(-2, "参数解析失败", 10);
		} else if (!FVSdk.getDefault().init(this, appInfo)) {
			resultsBack(-1, "SDK初始化失败", 10);
		}
	}
	
	@Override
	protected void startPage() {
		ocrInfo = new OcrSfzBean();
		// Both single-side types open the same scan page, which picks its side from scanType in
		// onStart.
		if (ScanType.ONLY_FRONT == scanType) {
			pageStack.startWithPage(resUtil.layout("page_ocr_scan"));
		} else if (ScanType.ONLY_BACK == scanType) {
			pageStack.startWithPage(resUtil.layout("page_ocr_scan"));
		} else {
			pageStack.startWithPage(resUtil.layout("page_identify"));
		}
	}
	
	@Override
	public BasePage onPageCreate(int layoutId) {
		if (layoutId == resUtil.layout("page_identify")) {
			return new IdentifyPage();
		} else if (layoutId == resUtil.layout("page_ocr_scan")) {
			return new OcrScanPage();
		}
		// Any other layout id yields null.
		return null;
	}

	@Override
	public void onPageAction(BasePage page, int action, BasePageModel srcPageModel) {
		
	}
	
	void resultsBack(int code, String mess) {
		this.resultsBack(code, mess, 500);
	}
	
	void resultsBack(final int code, final String mess, final int delay) {
		final Handler h = new Handler();
		Runnable run = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra(RES_CODE, code);
				intent.putExtra(RES_MESS, mess);
				// The bean is attached only for code 0.
				if (code == 0) {
					intent.putExtra(RES_BEAN, ocrInfo);
				}
				// A result is set for short error delays (below 500) or for the default 500 when
				// the bean holds data. For example, pressing back before any scan gives 500 with
				// an empty bean, so setResult is skipped and the caller gets Activity's default
				// cancelled result.
				if (delay < 500 || (delay == 500 && !ocrInfo.isEmpty())) {
					OcrScanActivity.this.setResult(RESULT_CODE, intent);
				}
				finish();
			}
		};
		h.postDelayed(run, delay);
	}
	
	@Override
	protected boolean parseParam() {
		try {
			Intent intent = getIntent();
			appInfo = intent.getStringExtra(REQ_APP_INFO);
			save_path = intent.getStringExtra(REQ_SAVE_PATH);
			String sscan_type = intent.getStringExtra(REQ_SCAN_TYPE);
			// A missing type means ALL, and an unknown name makes valueOf throw, which the catch
			// turns into code -2.
			if (TextUtils.isEmpty(sscan_type)) {
				sscan_type = ScanType.ALL.name();
			}
			scanType = ScanType.valueOf(sscan_type);
		} catch (Exception e) {
			resultsBack(-2, "参数解析失败", 10);
			Log.e("Living", "parse param fail...\n" + e.toString());
			return false;
		}
		return true;
	}
}
