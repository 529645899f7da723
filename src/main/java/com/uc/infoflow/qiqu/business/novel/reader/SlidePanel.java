/*
 * Base for panels that slide a parent view horizontally; subclasses define how an offset is
 * applied and how the panel resets.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.View;

public abstract class SlidePanel {

	protected View contentView;// 真实内容
	protected View parentView;// 父View
	protected int mType = 0;

	public abstract void reset();

	/**
	 * 滑动父组件，相对滑动
	 */
	public final void scrollBy(int delta) {
		// A move is applied only when the parent's left edge stays at or below 0. For example,
		// left -30 with delta 40 would give 10, so it is rejected.
		if(parentView.getLeft() + delta <= 0){
			setOffset(parentView.getLeft() + delta );
		}
	}

	/**
	 * 设置父组件偏移值
	 */
	public abstract void setOffset(int offset);
}
