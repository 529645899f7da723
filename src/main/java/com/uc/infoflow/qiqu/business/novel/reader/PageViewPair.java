/*
 * Moves two views side by side as a single horizontal slide.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.View;

public final class PageViewPair extends SlidePanel {

	public PageViewPair(NovelPageView primaryView, View secondaryView) {
        this.mType = 0;
        this.parentView = primaryView;
        this.contentView = secondaryView;
    }

    @Override
    public final void setOffset(int i) {
        if (this.parentView.getVisibility() != 0) {
            this.parentView.setVisibility(0);
        }
        if (this.contentView.getVisibility() != 0) {
            this.contentView.setVisibility(0);
        }
        this.parentView.layout(i, this.parentView.getTop(), i + this.parentView.getWidth(), this.parentView.getBottom());
        this.contentView.layout(this.parentView.getRight(), this.contentView.getTop(), this.parentView.getRight() + this.contentView.getWidth(), this.contentView.getBottom());
    }

    @Override
    public final void reset() {
        // 4 is View.INVISIBLE, so both views are hidden but keep their layout space.
        this.parentView.setVisibility(4);
        this.contentView.setVisibility(4);
    }
}
