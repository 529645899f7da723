/*
 * Shows the replies to one comment. The replied-to comment is drawn as a CommentItemView at the
 * top of the list header, followed by a divider, an all-replies title and a hidden empty-state
 * view. The constructor adds no headers; setComment builds them all. setComment must therefore run
 * before setEmpty, and onThemeChanged checks each view for null in case it runs earlier.
 */
package com.uc.framework.html.widget.comment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.html.widget.ReplyHeaderView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class ReplyListView extends BaseCommentListView {
    private boolean commentsEmpty;
    private CommentEmptyView emptyView;
    private LinearLayout replyContainer;
    private ReplyHeaderView titleView;
    private CommentItemView commentView;
    private View dividerView;

    public ReplyListView(Context context, IUiObserver observer) {
        super(context, observer);
    }

    public final void setComment(CommentData comment) {
        // Each call rebuilds the whole header. The previous container is removed first, so
        // repeated calls do not stack duplicate headers.
        if (this.replyContainer != null) {
            removeHeaderView(this.replyContainer);
        }
        this.replyContainer = new LinearLayout(getContext());
        this.replyContainer.setOrientation(LinearLayout.VERTICAL);
        this.replyContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        addHeaderView(this.replyContainer);
        this.commentView = new CommentItemView(getContext(), this.observer);
        this.commentView.bindComment(comment);
        this.replyContainer.addView(this.commentView, new LinearLayout.LayoutParams(-1, -2));
        this.dividerView = new View(getContext());
        // In this class the 10dp divider gets its color only in onThemeChanged, not here in
        // setComment.
        this.replyContainer.addView(this.dividerView, new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(10.0F)));
        this.titleView = new ReplyHeaderView(getContext());
        this.titleView.setTitle(ResTools.getUCString(R.string.comment_all_replies));
        this.replyContainer.addView(this.titleView, new LinearLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.comment_desc_height)));
        this.emptyView = new CommentEmptyView(getContext());
        this.replyContainer.addView(this.emptyView, new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.comment_empty_height)));
        this.emptyView.setVisibility(View.GONE);
    }


    @Override
    protected final boolean canLoadMore() {
        return !this.commentsEmpty;
    }


    public final void setEmpty(boolean empty) {
        this.commentsEmpty = empty;
        // emptyView exists only after setComment. An empty list shows it and hides the footer; a
        // non-empty list does the opposite.
        this.emptyView.setVisibility(empty ? 0 : 8);
        this.footerView.setVisibility(empty ? 8 : 0);
    }


    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (this.dividerView != null) {
            this.dividerView.setBackgroundColor(ResTools.getColor("default_background_gray"));
        }
        if (this.titleView != null) {
            this.titleView.onThemeChanged();
        }
        if (this.emptyView != null) {
            this.emptyView.onThemeChanged();
        }
    }
}
