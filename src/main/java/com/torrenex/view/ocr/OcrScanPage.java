/*
 * Scans one side of an ID card with the rear camera and sends the captured image for recognition.
 * Preview frames go to FVSdk detection until the SDK delivers a card bitmap. That bitmap, plus a
 * portrait crop when present, is JPEG-encoded and posted as a request, while isOcrFinish blocks
 * further frames. On success the images are saved under the activity's save_path and the shared
 * OcrSfzBean is filled in, after which the page either finishes the activity or returns to the
 * two-slot page. On failure detection resumes after 1.5 s. The side comes from the static BACK
 * flag, which is set from the scan type in onStart or copied from the two-slot page's model in
 * setModel.
 */
package com.torrenex.view.ocr;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.android.snetjob.IJobListener;
import com.android.snetjob.JobRequest;
import com.android.snetjob.JobResponse;
import com.android.snetjob.RequestBuilder;
import com.face.bsdk.FVSdk;
import com.face.bsdk.crypt.Md5;
import com.face.bsdk.util.Utils;
import com.face.bsdk.view.FaceLocationView;
import com.torrenex.frame.BasePageModel;
import com.torrenex.view.CameraPage;
import com.torrenex.view.ocr.widget.OcrScanView;
import com.torrenex.view.util.AppUtil;
import com.torrenex.view.util.FileUtil;
import com.torrenex.view.util.JPGUtil;
import com.hotvision.utility.Edges;

import org.json.JSONObject;

/**
 * OCR拍照页面
 */
@SuppressLint("NewApi")
class OcrScanPage extends CameraPage implements FVSdk.FVIdCardCallback, IJobListener {

	private static boolean CUSTOM = true;

	private OcrScanView ocrView;
	private FaceLocationView locationView;
	private ImageView msgIV2;
	private ImageView resultIV;
	
	private FVSdk fvSdk;
	private volatile boolean isPreviewed = false;
	/**标记是否要扫反面的**/
	private static boolean BACK = false;
	private byte[] payload;
	private byte[] faceload;
	private boolean isOcrFinish;

	OcrScanPage() {
		//不自动开启预览
		super(false);
		// Resets the static side flag for each new page instance.
		BACK = false;
	}
	
	@Override
	protected int getViewID() {
		return resUtil.layout("page_ocr_scan");
	}
	
	@Override
	protected void onStart(BasePageModel pageModel) {
		super.onStart(pageModel);
		// For ALL, BACK is left as set by Model.setModel from the two-slot page.
		if (OcrScanActivity.scanType == OcrScanActivity.ScanType.ONLY_FRONT) {
			BACK = false;
		} else if (OcrScanActivity.scanType == OcrScanActivity.ScanType.ONLY_BACK) {
			BACK = true;
		}
		isOcrFinish = false;
		fvSdk = FVSdk.getDefault();
		fvSdk.setIdCardCallback(this);
		
		msgIV2 = (ImageView) findViewById(resUtil.id("msgIV2"));
		resultIV = (ImageView) findViewById(resUtil.id("resultIV"));
		ocrView = (OcrScanView) findViewById(resUtil.id("ocrView"));
		ocrView.setTip(BACK ? "拍摄国徽面, 尝试对齐边缘" : "拍摄人像面, 尝试对齐边缘");
		ocrView.setBoxImg(BACK ? resUtil.drawable("ocr_back") : resUtil.drawable("ocr_front"));
		
		locationView = (FaceLocationView) findViewById(resUtil.id("locationView"));
	}
	
	@Override
	protected boolean frontCamera() {
		return false;
	}
	
	@Override
	protected void updateSurface() {
		super.updateSurface();
		if (CUSTOM) {
			int ocrw = 153;
			int ocrh = 243;
			// Scales the 153x243 box by the smaller fit ratio times 0.8. For a 1280x720 size:
			// ratioW = 720/153 ≈ 4.706 and ratioH = 1280/243 ≈ 5.267, so ratio ≈ 3.765, giving a
			// box of about 576 by 914. The long side then runs along the camera width, with left =
			// (1280-914)/2 = 183 and top = (720-576)/2 = 72.
			float ratioW = cameraSize.height*1.0f / ocrw;
			float ratioH = cameraSize.width*1.0f / ocrh;
			float ratio = (float) (Math.min(ratioW, ratioH) * 0.8);
			ocrw = (int) (ocrw * ratio);
			ocrh = (int) (ocrh * ratio);
			int left = (cameraSize.width - ocrh) / 2;
			int top = (cameraSize.height - ocrw) / 2;
			Rect rect = new Rect(left, top, left + ocrh, top + ocrw);
			fvSdk.applyCardRect(cameraSize, cameraOrientation, rect);
			
			// The on-screen box is scaled by zoomRate with its axes swapped: its horizontal extent
			// comes from the camera height and its vertical extent from the camera width.
			int xw = (int) (ocrw * zoomRate);
			int yh = (int) (ocrh * zoomRate);
			int cw = (int) (cameraSize.width * zoomRate);
			int ch = (int) (cameraSize.height * zoomRate);
			left = (ch - xw) / 2;
			top = (cw - yh) / 2;
			Rect rect2 = new Rect(left, top, left + xw, top + yh);
			ocrView.setBoxRect(rect2);
		} else {
			Rect boxRect = fvSdk.applyCardRect(cameraSize, cameraOrientation, null);
			ocrView.setBoxRect(boxRect);
		}
		ocrView.measureBoxImg();
		locationView.setSample(cameraSize, cameraOrientation, portrait, front);
	}
	
	@Override
	protected Camera.Size getPreviewSize(Camera.Parameters params) {
		return Utils.getPreviewSize(params, 960, 1.5f, 4);
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Only the first autofocus callback is forwarded to the base class, and later ones are
		// ignored.
		if (!isPreviewed) {
			isPreviewed = true;
			super.onAutoFocus(success, camera);
		}
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are dropped while a request is pending or after a success.
		if (isOcrFinish) return;
		fvSdk.detectIdCard(data, cameraSize, cameraOrientation, BACK, false, false);
	}

	@Override
	public void onFaceLocation(FVSdk fvSdk, Rect faceRect, Point left, Point right) { 
	}

	@Override
	public boolean onIdCardBlurScore(FVSdk fvSdk, float score) {
		// Reports true for scores under 8, so 7.9 gives true and 8.0 gives false.
		return score < 8;
	}

	@Override
	public void onIdCardRectChanged(FVSdk fvSdk, Edges edges) {
		ocrView.setEdges(edges);
	}

	@Override
	public void onIdCardFinish(FVSdk fvSdk, Bitmap ocr, Bitmap portrait, boolean back) {
		// Without a card image nothing is sent and detection goes on.
		if (ocr != null) {
			// Set before the request is sent so onPreviewFrame stops feeding the SDK.
			isOcrFinish = true;
			showProgressAnim(true);
			msgIV2.setVisibility(View.VISIBLE);
			((Model) pageModel).idcard = ocr;
			payload = JPGUtil.extractJpegData(ocr, null, false);
			if (portrait != null) {
				faceload = JPGUtil.extractJpegData(portrait, null, true);
			}
			// The request type is 2 for the back side and 1 for the front.
			JobRequest request = RequestBuilder.api_2_2_18(BACK ? 2 : 1, payload, this);
			FVSdk.getDefault().sendRequest(request);
		} 
	}

	/**
	 * 识别结果切回主线程处理
	 */
	@Override
	public void onResponse(final JobResponse response) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (response.isSuccess()) {
					JSONObject json = response.getBusinessData();
					if (BACK) {
						// The file is named with the MD5 of the current date string, and its saved
						// path is stored in the shared bean.
						String fileName = String.format("%s.jpg", Md5.encrypt(AppUtil.getCurrDate()));
						String path = FileUtil.saveFile(OcrScanActivity.save_path, fileName, payload);
						OcrScanActivity.ocrInfo.parseBack(json);
						OcrScanActivity.ocrInfo.backPath = path;
					} else {
						String fileName = String.format("%s.jpg", Md5.encrypt(AppUtil.getCurrDate()));
						String path = FileUtil.saveFile(OcrScanActivity.save_path, fileName, payload);
						OcrScanActivity.ocrInfo.parseFront(json);
						OcrScanActivity.ocrInfo.frontPath = path;
						if (faceload != null) {
							// The face file gets a "face" prefix so its name differs from the card
							// image written just before.
							fileName = String.format("face%s.jpg", Md5.encrypt(AppUtil.getCurrDate()));
							String fpath = FileUtil.saveFile(OcrScanActivity.save_path, fileName, faceload);
							OcrScanActivity.ocrInfo.facePath = fpath;
						}
					}
					showProgressAnim(false);
					msgIV2.setVisibility(View.INVISIBLE);
					resultIV.setBackgroundResource(resUtil.drawable("id_complete"));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// In single-side mode the activity finishes with code 0 after 1.5 s,
							// falling back to navigateBack if no activity is attached. In ALL mode
							// the page returns to the two-slot page with its model.
							if (OcrScanActivity.scanType == OcrScanActivity.ScanType.ONLY_FRONT || OcrScanActivity.scanType == OcrScanActivity.ScanType.ONLY_BACK) {
								OcrScanActivity groupContainer = (OcrScanActivity) getActivity();
								if (groupContainer != null) {
									groupContainer.resultsBack(0, "OCR请求成功");
								} else {
									navigateBack(pageModel);
								}
							} else {
								navigateBack(pageModel);
							}
						}
					}, 1500);
				} else {
					showProgressAnim(false);
					msgIV2.setVisibility(View.INVISIBLE);
					resultIV.setBackgroundResource(resUtil.drawable("id_fail"));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Clears the fail icon and re-enables frame detection so the user can
							// retry.
							resultIV.setBackground(null);
							isOcrFinish = false;
						}
					}, 1500);
				}
			}
		});
	}
	
	@Override
	protected BasePageModel initPageModel() {
		return new Model();
	}
	
	public static class Model extends BasePageModel {

		Bitmap idcard;
		
		@Override
		public void setModel(BasePageModel pageModel) {
			if (pageModel instanceof IdentifyPage.Model) {
				IdentifyPage.Model bean = (IdentifyPage.Model) pageModel;
				// Sets the static side flag from the two-slot page's choice.
				BACK = bean.back;
			}
		}
	}
}
