/*
 * Forwards a comment-list item click to the list's observer as action 435, with the clicked
 * position and the adapter's item at that position. Nothing happens when the list has no observer.
 */
package com.uc.framework.html.widget.comment;

import android.view.View;
import android.widget.AdapterView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final BaseCommentListView listView;

    ItemClickListener(BaseCommentListView baseCommentListView) {
        this.listView = baseCommentListView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.listView.observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ITEM_POSITION, position);
            params.put(ParamKeys.ITEM_DATA, this.listView.getAdapter().getItem(position));
            this.listView.observer.handleAction(435, params, null);
            // Params are recycled right after the synchronous handleAction call, so the observer
            // must not keep them.
            params.recycle();
        }
    }
}
