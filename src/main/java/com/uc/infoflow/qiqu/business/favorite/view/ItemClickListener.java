/*
 * Sends a row click to the adapter's callback with the row cast to RecordItemView. When the
 * adapter has no callback, the click is ignored.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.view.View;

import com.uc.infoflow.qiqu.base.view.RecordItemView;

final class ItemClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;

    ItemClickListener(FavoriteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read when the click happens, so one assigned to the adapter later still
        // takes effect.
        if (adapter.callback != null) {
            adapter.callback.onItemClick((RecordItemView) view);
        }
    }
}
