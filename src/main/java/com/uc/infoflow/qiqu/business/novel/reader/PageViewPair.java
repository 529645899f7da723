package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.View;

public final class PageViewPair extends SlidePanel {

	public PageViewPair(ReaderPageView primaryView, View secondaryView) {
        this.mType = 0;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public final void setOffset(int i) {
        // 0 is VISIBLE; reset() hides both views with 4, INVISIBLE.
        if (this.primaryView.getVisibility() != 0) {
            this.primaryView.setVisibility(0);
        }
        if (this.secondaryView.getVisibility() != 0) {
            this.secondaryView.setVisibility(0);
        }
        // The primary view is moved horizontally to x = i, and the secondary view is placed flush
        // against its right edge, so the two slide together.
        this.primaryView.layout(i, this.primaryView.getTop(), i + this.primaryView.getWidth(), this.primaryView.getBottom());
        this.secondaryView.layout(this.primaryView.getRight(), this.secondaryView.getTop(), this.primaryView.getRight() + this.secondaryView.getWidth(), this.secondaryView.getBottom());
    }

    @Override
    public final void reset() {
        this.primaryView.setVisibility(4);
        this.secondaryView.setVisibility(4);
    }
}
