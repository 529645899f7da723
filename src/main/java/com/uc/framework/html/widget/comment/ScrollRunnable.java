/*
 * Calls listView.onScroll(0) when run, so scroll handling can be posted for later.
 */
package com.uc.framework.html.widget.comment;

final class ScrollRunnable implements Runnable
{
    final BaseCommentListView listView;

    ScrollRunnable(BaseCommentListView listView)
    {
        this.listView = listView;
    }

    @Override
    public final void run()
    {
        listView.onScroll(0);
    }
}
