/*
 * Handles a long press on a comment item by sending action 505, carrying the URL of the item's
 * image view, to the item's observer.
 */
package com.uc.framework.html.widget.comment;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ItemLongClickListener implements View.OnLongClickListener {
    final CommentItemView itemView;

    ItemLongClickListener(CommentItemView commentItemView) {
        this.itemView = commentItemView;
    }

    @Override
    public final boolean onLongClick(View v) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.IMAGE_URL, this.itemView.imageView.mUrl);
        this.itemView.observer.handleAction(505, params, null);
        params.recycle();
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}
