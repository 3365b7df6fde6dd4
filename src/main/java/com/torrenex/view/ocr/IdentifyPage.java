/*
 * Shows two picture slots for the front and back of an ID card and routes each tap to the scan
 * page. Tapping a slot records the chosen side in the shared model's back flag and then navigates
 * to the scan page with that model. When the scan page returns, setModel copies the scanned bitmap
 * into the array slot picked by that flag, and onResume shows both slots. The title-bar left
 * button and the back key both finish the activity through resultsBack.
 */
package com.torrenex.view.ocr;

import android.graphics.Bitmap;
import android.view.View;

import com.torrenex.frame.BasePageModel;
import com.torrenex.view.BaseHXPage;
import com.torrenex.view.ocr.widget.SelectPicView;

import org.json.JSONObject;

class IdentifyPage extends BaseHXPage {

	/**正面**/
	private SelectPicView frontPic;
	/**反面**/
	private SelectPicView backPic;
	
	@Override
	protected int getViewID() {
		return resUtil.layout("page_identify");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		frontPic = (SelectPicView) findViewById(resUtil.id("compaRL1"));
		backPic = (SelectPicView) findViewById(resUtil.id("compaRL2"));
		
		// Both menu entries lead to the same scan page, so the chosen index is not used.
		frontPic.setCallback("compaRL1", new SelectPicView.CallBack() {

			@Override
			public String[] onMenuItem() {
				return new String[] {"前端采集", "系统相册"};
			}

			@Override
			public void onSelect(String tag, int index) {
				((Model) pageModel).back = false;
				navigateTo(resUtil.layout("page_ocr_scan"), pageModel);
			}
		});
		
		backPic.setCallback("compaRL2", new SelectPicView.CallBack() {

			@Override
			public String[] onMenuItem() {
				return new String[] {"前端采集", "系统相册"};
			}

			@Override
			public void onSelect(String tag, int index) {
				((Model) pageModel).back = true;
				navigateTo(resUtil.layout("page_ocr_scan"), pageModel);
			}

		});
	}
	
	@Override
	protected void onStart(BasePageModel pageModel) {
		super.onStart(pageModel);
		naviTitle.setText(resUtil.string("idcard_title"));
	}

	@Override
	public void onClick(View v) {
		// Uses the 500 ms resultsBack, which sets a result only if the shared OCR bean already
		// holds data.
		if (v == naviLeft && getActivity() != null) {
			((OcrScanActivity)getActivity()).resultsBack(0, "OCR请求成功");
		}
	}

	@Override
	protected boolean onBackPressed() {
		if (getActivity() != null) {
			((OcrScanActivity)getActivity()).resultsBack(0, "OCR请求成功");
		}
		return true;
	}
	
	@Override
	protected void onResume(BasePageModel pageModel) {
		super.onResume(pageModel);
		Model bean = (Model) this.pageModel;
		// A slot stays null until that side has been scanned.
		frontPic.showImage(bean.idcard[0]);
		backPic.showImage(bean.idcard[1]);
	}
	
	@Override
	protected void onRelease() {
		super.onRelease();
		frontPic = null;
		backPic = null;
	}
	
	@Override
	protected BasePageModel initPageModel() {
		return new Model();
	}
	
	public static class Model extends BasePageModel {

		Bitmap[] idcard = new Bitmap[2];
		OcrSfzBean ocrInfo;
		boolean back;
		
		public OcrSfzBean getCardInfo() {
			return ocrInfo;
		}
		
		/**
		 * True only once both the front (index 0) and back (index 1) images are present.
		 */
		boolean checkData() {
			return idcard[0] != null && idcard[1] != null;
		}
		
		@Override
		public void setModel(BasePageModel pageModel) {
			// Models of other types are ignored. The slot comes from the flag set when leaving;
			// for example, back=true stores the scanned bitmap in idcard[1].
			if (pageModel instanceof OcrScanPage.Model) {
				OcrScanPage.Model bean = (OcrScanPage.Model) pageModel;
				int i = 0;
				if (back) {
					i = 1;
				}
				idcard[i] = bean.idcard;
			}
		}

		void parse(JSONObject json, boolean ifBack) {
			if (ifBack) {
				ocrInfo.parseBack(json);
			} else {
				ocrInfo.parseFront(json);
			}
		}
	}
}
