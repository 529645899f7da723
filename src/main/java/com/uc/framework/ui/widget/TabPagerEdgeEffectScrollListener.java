/*
 * Receives edge pull amounts: type 1 left, 2 right, 0 when the drag ends.
 */
package com.uc.framework.ui.widget;

public interface TabPagerEdgeEffectScrollListener {
	void onEdgeEffectScroll(int edgeType, float delta);
}
