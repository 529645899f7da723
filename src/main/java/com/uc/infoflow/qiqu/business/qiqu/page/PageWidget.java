package com.uc.infoflow.qiqu.business.qiqu.page;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.IFontSizeChange;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.widget.HtmlPageView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * Scrolling body of the article detail window (a stand-in for the framework's HtmlPageView, whose
 * widgets are not in the start's compile set yet). Its sections are child views tagged with their
 * section id (for example "article_comment"), so the window can jump to one of them; it keeps the
 * comment state the comment controller hands over.
 */
public final class PageWidget extends ScrollView implements IFontSizeChange {
    private final IUiObserver mObserver;
    private final LinearLayout mSections;
    private ArticleState mCommentState;

    public PageWidget(Context context, IUiObserver observer) {
        super(context);
        this.mObserver = observer;
        this.mSections = new LinearLayout(context);
        this.mSections.setOrientation(LinearLayout.VERTICAL);
        addView(this.mSections, new LayoutParams(-1, -2));
        onThemeChange();
    }

    /** Scrolls so that the section with this id starts at the top; unknown ids do nothing. */
    public final void scrollToSection(String sectionId) {
        View section = this.mSections.findViewWithTag(sectionId);
        if (section != null) {
            smoothScrollTo(0, section.getTop());
        }
    }

    /** Adds a section below the others (the article page view the page's controller makes). */
    public final void addSection(View section) {
        this.mSections.addView(section, new LinearLayout.LayoutParams(-1, -2));
    }

    /** The comment state shown in the comment section of the page's sections; null ends its loading. */
    public final void setCommentPage(ArticleState state) {
        this.mCommentState = state;
        for (int i = 0; i < this.mSections.getChildCount(); i++) {
            if (this.mSections.getChildAt(i) instanceof HtmlPageView) {
                ((HtmlPageView) this.mSections.getChildAt(i)).setComments(state);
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
