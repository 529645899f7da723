/*
 * Wraps a MoreButtonView, labelled with the "more" string, as the content of an
 * AbstractFeedbackWrapperView for the article section.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;
import com.uc.infoflow.qiqu.R;

/**
 * 更多Item的封装
 */
final class MoreFeedbackView extends AbstractFeedbackWrapperView {
    /**
     * The owning ArticleSectionView, passed in at construction.
     */
    final ArticleSectionView settings;

    MoreFeedbackView(ArticleSectionView settings, Context context) {
        super(context, true);
        this.settings = settings;
    }

    @Override // com.uc.framework.ui.widget.AbstractFeedbackWrapperView
    public final View createContent() {
        MoreButtonView moreButtonView = new MoreButtonView(getContext());
        moreButtonView.setText(ResTools.getUCString(R.string.wemedia_article_more));
        return moreButtonView;
    }

    @Override // com.uc.framework.ui.widget.AbstractFeedbackWrapperView
    public final FrameLayout.LayoutParams createContentLayoutParams() {
        // -1 is MATCH_PARENT on both axes, so the button fills the whole wrapper.
        return new FrameLayout.LayoutParams(-1, -1);
    }
}
