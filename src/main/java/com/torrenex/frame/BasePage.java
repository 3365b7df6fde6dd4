/*
 * Base for one screen hosted in a page stack: it lazily inflates its layout and wires the optional
 * navigation bar. It tracks a lifecycle status and visibility that change through onLoad, onStart,
 * onResume, onStop and onRelease. Navigation and actions are forwarded to the stack field, which
 * also supplies the Activity, so they do nothing and getActivity returns null while it is unset.
 * Pages compare equal and hash by layout id.
 */
package com.torrenex.frame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrenex.view.util.ResUtil;

public abstract class BasePage implements View.OnClickListener {
	/**
	 * Lifecycle states stored in status: onLoad sets NONE, onStart START, onResume RESUME, onStop
	 * STOP and onRelease RELEASE.
	 */
	protected static final int STATUS_NONE = 0;
	protected static final int STATUS_START = 1;
	protected static final int STATUS_RESUME = 2;
	protected static final int STATUS_STOP = 3;
	protected static final int STATUS_RELEASE = 4;
	protected int status;

	protected ViewGroup contentView;
	protected BasePageModel pageModel;
	protected boolean shouldCache;
	BaseStack stack;
	protected ResUtil resUtil;
	protected boolean isViewLocked;
	protected boolean isViewVisible;

	protected static final long ACTION_DELAY = 1500;

	protected TextView naviLeft;
	protected TextView naviTitle;
	protected TextView naviRight;

	protected BasePage() {
		this(true);
	}

	/**
	 * initPageModel runs inside this constructor, before a subclass's field initializers, so an
	 * override must not rely on subclass fields.
	 */
	protected BasePage(boolean saveInCache) {
		this.shouldCache = saveInCache;
		// init pageModel
		pageModel = initPageModel();

		resUtil = ResUtil.get(getActivity());
	}

	protected abstract BasePageModel initPageModel();

	/**
	 * Inflates only once; the root must be a ViewGroup or a RuntimeException is thrown, and
	 * onFinishInflate then runs on the new view.
	 */
	void inflateView() {
		if (this.contentView == null) {
			View page = this.getActivity().getLayoutInflater()
					.inflate(this.getViewID(), null);
			if (!(page instanceof ViewGroup)) {
				throw new RuntimeException(
						"the page content view is not a viewgroup");
			}
			this.contentView = (ViewGroup) page;
			onFinishInflate();
		}
	}

	/**
	 * Valid only after inflateView; before it, contentView is null and this throws.
	 */
	protected final View findViewById(int id) {
		return this.contentView.findViewById(id);
	}

	/**
	 * The navigation views are found by resource name and each is optional; the title is set only
	 * when getTitleID() is above zero.
	 */
	protected void onFinishInflate() {
		naviLeft = (TextView) findViewById(resUtil.id("fv_common_navi_left"));
		if (naviLeft != null) {
			naviLeft.setOnClickListener(this);
		}
		naviTitle = (TextView) findViewById(resUtil.id("fv_common_navi_title"));
		if (naviTitle != null && getTitleID() > 0) {
			naviTitle.setText(getTitleID());
		}
		naviRight = (TextView) findViewById(resUtil.id("fv_common_navi_right"));
		if (naviRight != null) {
			naviRight.setOnClickListener(this);
		}
	}

	/** get methods */

	public final boolean isShouldCache() {
		return shouldCache;
	}

	public final void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}

	public final View getContentView() {
		return this.contentView;
	}

	public final int getPageID() {
		return this.getViewID();
	}

	/** protected methods */
	protected final Activity getActivity() {
		return stack != null ? stack.activity : null;
	}

	protected final Resources getResource() {
		return getActivity().getResources();
	}

	protected final void navigateBack(BasePageModel extra) {
		if (this.stack != null) {
			this.stack.pageBack(extra);
		}
	}

	protected final void navigateTo(int pageId, BasePageModel extra) {
		if (this.stack != null) {
			this.stack.pageForward(pageId, extra);
		}
	}

	protected final void sendAction(int requestID, BasePageModel out) {
		if (this.stack != null) {
			this.stack.sendPageAction(this, requestID, out);
		}
	}

	/**
	 * Reports whether the view is locked; onStart, onResume and onStop each clear the lock.
	 */
	protected boolean onBackPressed() {
		return this.isViewLocked;
	}

	protected boolean onKeyAction(int keycode) {
		return false;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	protected void onRequestCanceled(int requestID) {
	}

	protected void onLoad(BasePageModel extra) {
		this.status = STATUS_NONE;
		// The incoming model is merged only when both it and the page's model exist; onStart and
		// onResume do the same.
		if (this.pageModel != null && extra != null) {
			this.pageModel.setModel(extra);
		}
	}

	protected void onResume(BasePageModel extra) {
		this.isViewLocked = false;
		this.isViewVisible = true;
		this.status = STATUS_RESUME;
		if (this.pageModel != null && extra != null) {
			this.pageModel.setModel(extra);
		}
	}

	protected void onStart(BasePageModel extra) {
		this.isViewLocked = false;
		this.isViewVisible = true;
		this.status = STATUS_START;
		if (this.pageModel != null && extra != null) {
			this.pageModel.setModel(extra);
		}
	}

	protected void onStop() {
		this.isViewLocked = false;
		this.isViewVisible = false;
		this.status = STATUS_STOP;
	}

	/**
	 * After this, contentView and stack are null, so getActivity returns null and the navigation
	 * calls do nothing.
	 */
	protected void onRelease() {
		this.status = STATUS_RELEASE;
		this.isViewVisible = false;
		this.shouldCache = false;
		this.contentView = null;
		naviLeft = null;
		naviTitle = null;
		naviRight = null;
		stack = null;
		pageModel = null;
	}

	public final void release() {
		this.onRelease();
	}

	protected abstract int getViewID();

	protected abstract int getTitleID();

	@Override
	public void onClick(View v) {
		// Only the left navigation view is handled, returning to the previous page through the
		// stack.
		if (v == naviLeft) {
			if (stack != null) {
				stack.pageBack();
			}
		}
	}

	@Override
	public final boolean equals(Object o) {
		// Two pages with the same view id are equal even when they are different instances.
		if (o instanceof BasePage) {
			BasePage v = (BasePage) o;
			return this.isView(v.getViewID());
		}

		return false;
	}

	/**
	 * Matches equals: pages with one view id hash alike.
	 */
	@Override
	public final int hashCode() {
		return getViewID();
	}

	public final boolean isView(int viewId) {
		return this.getViewID() == viewId;
	}

}
