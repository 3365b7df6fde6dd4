/*
 * Hosts a page stack as the body of an Activity: onCreate parses parameters, builds an animated
 * DefaultStack and starts the first page. Back presses and activity results go to the stack while
 * it exists. When the stack signals exit, the Activity finishes, which stops and drops the stack.
 */
package com.torrenex.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseActivity extends Activity implements BaseStack.IPageInterface {
	protected BaseStack pageStack;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(true, true);
		startPage();
	}

	protected void init(boolean multiThread, boolean pageAnimated) {
		parseParam();
		pageStack = new DefaultStack(this, this, pageAnimated) {
			@Override
			protected void willExit(BasePageModel extra) {
				BaseActivity.this.onPageStackExit();
			}
		};
	}
	
	/**
	 * Nulling the stack after stopping it sends later back presses to the default handler and
	 * makes repeat calls do nothing.
	 */
	protected void onFinish(){
		if(pageStack != null){
			pageStack.stop();
		}
		pageStack = null;
	}

	protected void onPageStackExit(){
		finish();
	}
	
	@Override
	public void finish() {
		onFinish();
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		if(pageStack != null){
			pageStack.onBackPressed();
		}else{
			super.onBackPressed();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(pageStack != null){
			pageStack.onActivityResult(requestCode, resultCode, data);
		}
	}



	protected abstract boolean parseParam();

	protected abstract void startPage();
	
	public static String getVersion(){
		return "170209";
	}
}
