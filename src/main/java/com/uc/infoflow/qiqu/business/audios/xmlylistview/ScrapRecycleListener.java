/*
 * Recycler hook that calls unbind on each AudioItemView as the list moves it to its scrap heap,
 * before the view is reused for another row. Other views are left as they are.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.view.View;
import android.widget.AbsListView;

import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;

final class ScrapRecycleListener implements AbsListView.RecyclerListener {
    final XmlyBaseListView view;

    ScrapRecycleListener(XmlyBaseListView xmlyBaseListView) {
        this.view = xmlyBaseListView;
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        if (view instanceof AudioItemView) {
            ((AudioItemView) view).unbind();
        }
    }
}
