package com.torrenex.frame;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pages of one Activity, the current one on top. A page that leaves the stack is kept for
 * reuse when it asks to be cached, and released otherwise. Subclasses show the pages through the
 * hooks; the last page leaving ends in willExit.
 */
public abstract class BaseStack {

	/**
	 * The Activity side of a stack: it creates the pages by id and receives their actions.
	 */
	public interface IPageInterface {
		BasePage onPageCreate(int pageId);

		void onPageAction(BasePage page, int action, BasePageModel model);
	}

	protected Activity activity;
	protected BasePage currentPage;
	private IPageInterface pageInterface;
	/** Bottom first; the last one is currentPage. */
	private final ArrayList<BasePage> pages = new ArrayList<BasePage>();
	/** Cached pages out of the stack, by page id. */
	private final HashMap<Integer, BasePage> cache = new HashMap<Integer, BasePage>();

	public BaseStack(Activity activity, IPageInterface pageInterface) {
		this.activity = activity;
		this.pageInterface = pageInterface;
	}

	public void startWithPage(int pageId) {
		pageForward(pageId, null);
	}

	/**
	 * A page already in the stack comes back to the top; any other is taken from the cache or
	 * created, then pushed.
	 */
	public void pageForward(int pageId, BasePageModel extra) {
		if (isBusy()) {
			return;
		}
		BasePage old = currentPage;
		for (BasePage page : pages) {
			if (page.isView(pageId)) {
				if (page != old) {
					pages.remove(page);
					pages.add(page);
					old.onStop();
					currentPage = page;
					onTop(old);
				}
				page.onResume(extra);
				return;
			}
		}
		BasePage page = cache.remove(pageId);
		if (page == null) {
			page = pageInterface.onPageCreate(pageId);
			if (page == null) {
				return;
			}
		}
		page.stack = this;
		page.inflateView();
		if (old != null) {
			old.onStop();
		}
		pages.add(page);
		currentPage = page;
		page.onLoad(extra);
		if (old == null) {
			onStart();
		} else {
			onPush(old);
		}
		page.onStart(extra);
	}

	public void pageBack() {
		pageBack(null);
	}

	/**
	 * The page below resumes with extra; when there is none, the stack exits with it.
	 */
	public void pageBack(BasePageModel extra) {
		if (isBusy() || currentPage == null) {
			return;
		}
		BasePage old = pages.remove(pages.size() - 1);
		old.onStop();
		if (pages.isEmpty()) {
			currentPage = null;
			leave(old);
			willExit(extra);
			return;
		}
		currentPage = pages.get(pages.size() - 1);
		onPop(old);
		leave(old);
		currentPage.onResume(extra);
	}

	private void leave(BasePage page) {
		if (page.isShouldCache()) {
			cache.put(page.getPageID(), page);
		} else {
			page.release();
		}
	}

	public void sendPageAction(BasePage page, int action, BasePageModel model) {
		pageInterface.onPageAction(page, action, model);
	}

	/**
	 * The current page may consume the back key; otherwise it goes back.
	 */
	public void onBackPressed() {
		if (isBusy()) {
			return;
		}
		if (currentPage == null) {
			willExit(null);
		} else if (!currentPage.onBackPressed()) {
			pageBack();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (currentPage != null) {
			currentPage.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Stops the current page and releases every page, cached ones too.
	 */
	public void stop() {
		if (currentPage != null) {
			currentPage.onStop();
		}
		for (BasePage page : pages) {
			page.release();
		}
		for (BasePage page : cache.values()) {
			page.release();
		}
		pages.clear();
		cache.clear();
		currentPage = null;
	}

	/**
	 * The stack comes back after another one: the current page resumes with extra.
	 */
	public void resumeFromStack(BaseStack old, BasePageModel extra) {
		if (currentPage != null) {
			onResume();
			currentPage.onResume(extra);
		}
	}

	/** The last page has left. */
	protected void willExit(BasePageModel extra) {
		activity.finish();
	}

	/** While true, navigation is ignored. */
	protected boolean isBusy() {
		return false;
	}

	/** The first page is on top. */
	protected void onStart() {
	}

	/** The stack shows its current page again. */
	protected void onResume() {
	}

	/** A page in the stack came back to the top over old. */
	protected void onTop(BasePage old) {
	}

	/** old left; the page below is on top. */
	protected void onPop(BasePage old) {
	}

	/** A new page went on top of old. */
	protected void onPush(BasePage old) {
	}
}
