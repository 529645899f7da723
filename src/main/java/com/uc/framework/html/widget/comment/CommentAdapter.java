/*
 * Reuses a recycled CommentItemView when one is given, creates one otherwise, and binds the
 * comment at the requested position to it.
 */
package com.uc.framework.html.widget.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class CommentAdapter extends CommentBaseAdapter {
    public CommentAdapter(Context context, IUiObserver obs) {
        super(context, obs);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = new CommentItemView(this.mContext, this.uiObserver);
        }
        // Cast without a check, so every recycled view must come from this method.
        CommentItemView cv = (CommentItemView) view;
        cv.bindComment(getComment(position));
        return view;
    }
}
