/*
 * Holds a MyPostMsgListView that fills the container with MATCH_PARENT (-1) width and height. The
 * list view is wired at construction to a QiquListAdapter. Both the list and the adapter receive
 * the same observer. itemList is never set here.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;

public final class CommentListContainer extends FrameLayout {
    MyPostMsgListView msgListView;
    QiquListAdapter adapter;
    ArrayList itemList;
    private IUiObserver observer;

    public CommentListContainer(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        this.msgListView = new MyPostMsgListView(getContext(), this.observer);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(this.msgListView, layoutParams);
        this.adapter = new QiquListAdapter(getContext(), this.observer);
        this.msgListView.setAdapter(this.adapter);
    }
}
