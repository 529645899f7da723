/*
 * Callbacks through which the pager reports tab switches, scrolling and drag start, and lets
 * onTabSlideOut veto an out-of-range slide.
 */
package com.uc.framework.ui.widget;

public interface TabPagerListener {
	void onTabChanged(int newIndex, int oldIndex);

	void onTabChangeStart(int newIndex, int oldIndex);

	void onTabSliding(int offsetX, int offsetY);

	void onBeginDragged();

	boolean onTabSlideOut();
}
