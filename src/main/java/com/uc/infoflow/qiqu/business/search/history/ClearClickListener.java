/*
 * Click handler for a whole history item. It sends the item's position to the item's observer as
 * action 359, in a parameter bundle taken from ActionParams.obtain and recycled once handleAction
 * returns.
 */
package com.uc.infoflow.qiqu.business.search.history;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ClearClickListener implements View.OnClickListener {
    final HistoryItemView item;

    ClearClickListener(HistoryItemView item) {
        this.item = item;
    }

    public final void onClick(View view) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.ITEM_POSITION, this.item.position);    //点击的是第几个
        this.item.observer.handleAction(359, params, null);
        params.recycle();
    }
}
