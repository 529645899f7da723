package com.uc.infoflow.qiqu.business.qiqu.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.IFontSizeChange;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.widget.HtmlPageView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * Body of the article detail window. It holds its section (the article page view the page's
 * controller makes) filling the body and does not scroll itself, so that the section's own list
 * (the article as the header of its comments) scrolls; the window jumps to a section id (for
 * example "article_comment") through the page view, and the comment state the comment controller
 * hands over goes to it.
 */
public final class PageWidget extends FrameLayout implements IFontSizeChange {
    private final IUiObserver mObserver;
    private ArticleState mCommentState;

    public PageWidget(Context context, IUiObserver observer) {
        super(context);
        this.mObserver = observer;
        onThemeChange();
    }

    /** Scrolls the page views to the section with this id (HtmlPageView.scrollToAnchor); unknown ids do nothing. */
    public final void scrollToSection(String sectionId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof HtmlPageView) {
                ((HtmlPageView) getChildAt(i)).scrollToAnchor(sectionId);
            }
        }
    }

    /** Puts a section into the body, filling it (the article page view the page's controller makes). */
    public final void addSection(View section) {
        addView(section, new LayoutParams(-1, -1));
    }

    /** The comment state shown in the comment section of the page's sections; null ends its loading. */
    public final void setCommentPage(ArticleState state) {
        this.mCommentState = state;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof HtmlPageView) {
                ((HtmlPageView) getChildAt(i)).setComments(state);
            }
        }
    }

    public final void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
    }

    @Override
    public final void onFontSizeChange() {
        requestLayout();
    }
}
