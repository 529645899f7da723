package com.uc.framework.html.widget.comment;

import android.view.View;

/**
 * Passes a tap to BaseCommentListView.requestLoadMore for the list it was created with.
 */
final class RetryClickListener implements View.OnClickListener
{
    final BaseCommentListView listView;

    RetryClickListener(BaseCommentListView listView)
    {
        this.listView = listView;
    }

    @Override
    public final void onClick(View v)
    {
        listView.requestLoadMore();
    }
}
