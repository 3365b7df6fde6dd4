/*
 * Page stack that swaps the Activity's content view between pages, sliding them with four
 * animations loaded by resource name when animation is on. Pushing slides the new page in from the
 * right and the old one out to the left. Popping, bringing to top and resuming slide the other
 * way. A busy flag, reported through isBusy, is set when a slide starts and cleared when an
 * incoming animation ends.
 */
package com.torrenex.frame;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrenex.view.util.ResUtil;

/**
 * 堆栈定义默认滑入滑出动画
 *
 */
public class DefaultStack extends BaseStack implements
		Animation.AnimationListener {
	private ResUtil resUtil;
	private Animation inLeft;
	private Animation inRight;
	private Animation outLeft;
	private Animation outRight;

	private boolean animated ;
	private boolean busying;

	public DefaultStack(Activity activity, BaseStack.IPageInterface model) {
		this(activity, model, true);
	}

	public DefaultStack(Activity activity, BaseStack.IPageInterface model,
			boolean animated) {
		super(activity, model);
		this.resUtil = ResUtil.get(activity);
		this.animated = animated;
		this.initAnimation(animated);
	}

	private void initAnimation(boolean animated) {
		if (animated) {

			inLeft = AnimationUtils.loadAnimation(activity,
					resUtil.anim("fv_in_left"));
			inRight = AnimationUtils.loadAnimation(activity,
					resUtil.anim("fv_in_right"));

			outLeft = AnimationUtils.loadAnimation(activity,
					resUtil.anim("fv_out_left"));
			outRight = AnimationUtils.loadAnimation(activity,
					resUtil.anim("fv_out_right"));
			// Only the incoming animations report back, so the busy flag follows them.
			inLeft.setAnimationListener(this);
			inRight.setAnimationListener(this);

		}
	}

	/**
	 * With animation off or either page null, the view is swapped without a slide; tar must not be
	 * null, as its content view is always set.
	 */
	private void switchView(BasePage cur, BasePage tar, boolean toLeft) {
		if (animated && cur != null && tar != null) {
			busying = true;
			if (toLeft) {
				tar.getContentView().startAnimation(inRight);
				cur.getContentView().startAnimation(outLeft);
			} else {
				tar.getContentView().startAnimation(inLeft);
				cur.getContentView().startAnimation(outRight);
			}
		}
		activity.setContentView(tar.getContentView());
	}

	@Override
	public void resumeFromStack(BaseStack old, BasePageModel extra) {

		// Both this stack's and the old stack's current pages must exist, or nothing changes and
		// the page is not resumed.
		if (activity != null && currentPage != null
				&& old.currentPage != null) {
			this.switchView(old.currentPage, currentPage, false);
			currentPage.onResume(extra);
		}
	}

	@Override
	protected boolean isBusy() {
		return busying;
	}

	@Override
	protected void onStart() {
		activity.setContentView(currentPage.getContentView());
	}

	@Override
	protected void onResume() {
		activity.setContentView(currentPage.getContentView());
	}

	@Override
	protected void onTop(BasePage old) {
		switchView(old, currentPage, false);
	}

	@Override
	protected void onPop(BasePage old) {
		switchView(old, currentPage, false);
	}

	@Override
	protected void onPush(BasePage old) {
		switchView(old, currentPage, true);
	}

	@Override
	public void stop() {
		inLeft = null;
		inRight = null;
		outLeft = null;
		outRight = null;
		super.stop();

	}

	/** animation callback */
	@Override
	public void onAnimationStart(Animation animation) {
		busying = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		busying = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		busying = true;
	}

}
