/*
 * Shows the full comment list under two list headers. The first is a public vertical headerLayout
 * that starts empty for callers to fill; the second holds the all-comments title and a hidden
 * empty-state view. setEmpty switches between that empty view and the base class footer, and
 * canLoadMore uses the same flag to stop further loading. Theme changes reach the title and empty
 * views after the base class handles its own.
 */
package com.uc.framework.html.widget.comment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.widget.ReplyHeaderView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class AllCommentListView extends BaseCommentListView {
    public LinearLayout headerLayout;
    private boolean commentsEmpty;
    private CommentEmptyView emptyView;
    private LinearLayout contentLayout;
    private ReplyHeaderView titleView;

    public AllCommentListView(Context context, IUiObserver observer) {
        super(context, observer);
        this.headerLayout = new LinearLayout(getContext());
        this.headerLayout.setOrientation(LinearLayout.VERTICAL);
        this.headerLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        this.titleView = new ReplyHeaderView(getContext());
        this.titleView.setTitle(ResTools.getUCString(R.string.comment_all_comment));
        this.contentLayout.addView(this.titleView, new LinearLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.comment_desc_height)));
        this.emptyView = new CommentEmptyView(getContext());
        this.contentLayout.addView(this.emptyView, new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.comment_empty_height)));
        this.emptyView.setVisibility(View.GONE);
        // Header order matters: headerLayout is added first, so anything put into it appears above
        // the title and empty view.
        addHeaderView(this.headerLayout);
        addHeaderView(this.contentLayout);
    }


    @Override
    protected final boolean canLoadMore() {
        // While the list is marked empty, no further page is requested; setEmpty(false) turns
        // loading back on.
        return !this.commentsEmpty;
    }


    public final void setEmpty(boolean empty) {
        this.commentsEmpty = empty;
        // 0 and 8 are View.VISIBLE and View.GONE. An empty list shows the empty view and hides the
        // load-more footer, and a non-empty list does the reverse.
        this.emptyView.setVisibility(empty ? 0 : 8);
        this.footerView.setVisibility(empty ? 8 : 0);
    }


    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.titleView.onThemeChanged();
        this.emptyView.onThemeChanged();
    }


    /**
     * Fires action 442 only when the first visible item is 0 and an observer is set. Any other
     * position is ignored.
     */
    @Override
    protected final void onScroll(int firstVisibleItem) {
        if ((this.observer == null) || (firstVisibleItem != 0)) {
            return;
        }
        this.observer.handleAction(442, null, null);
    }
}
