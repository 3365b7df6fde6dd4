package com.torrenex.view.ocr;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What the recognition server read from an ID card (身份证), and where its images were saved. It
 * travels back to the caller as an Intent extra.
 */
public class OcrSfzBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 人像面 */
	public String name;
	public String sex;
	public String nation;
	public String birthday;
	public String address;
	public String idNumber;
	/** 国徽面 */
	public String authority;
	public String validDate;

	public String frontPath;
	public String backPath;
	public String facePath;

	void parseFront(JSONObject json) {
		name = json.optString("name");
		sex = json.optString("sex");
		nation = json.optString("nation");
		birthday = json.optString("birthday");
		address = json.optString("address");
		idNumber = json.optString("idNumber");
	}

	void parseBack(JSONObject json) {
		authority = json.optString("authority");
		validDate = json.optString("validDate");
	}

	/**
	 * True until a side has been read.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(frontPath) && TextUtils.isEmpty(backPath);
	}
}
