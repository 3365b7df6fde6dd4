package com.torrenex.frame;

/**
 * The data a page keeps, and that pages hand each other when they navigate.
 */
public abstract class BasePageModel {

	/**
	 * Takes what this model needs from another page's model.
	 */
	public abstract void setModel(BasePageModel pageModel);
}
