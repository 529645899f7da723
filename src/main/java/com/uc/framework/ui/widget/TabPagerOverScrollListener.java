/*
 * Receives left or right overscroll notices when a drag past an edge is released, plus a custom
 * edge animation end with its mode.
 */
package com.uc.framework.ui.widget;

public interface TabPagerOverScrollListener {
	void onLeftOverScroll();

	void onRightOverScroll();

	void onCustomEdgeEffectAnimationEnd(int mode);
}
