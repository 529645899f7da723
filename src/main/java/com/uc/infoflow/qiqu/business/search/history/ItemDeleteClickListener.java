/*
 * Click handler for an item's delete icon. It sends action 358 with the item's position and the
 * item view itself, the same index and view pair that SearchHistoryView.removeItem takes.
 */
package com.uc.infoflow.qiqu.business.search.history;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ItemDeleteClickListener implements View.OnClickListener {
    final HistoryItemView item;
    ItemDeleteClickListener(HistoryItemView item) {
        this.item = item;
    }

    public final void onClick(View view) {
        // Without an observer the click does nothing.
        if (this.item.observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ITEM_POSITION, this.item.position);
            params.put(ParamKeys.ITEM_VIEW, this.item);
            this.item.observer.handleAction(358, params, null);
            params.recycle();
        }

    }
}
