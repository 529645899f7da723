/*
 * A click handler bound to one item key of a ShareIconsView. Each click sends action 431 to that
 * view's observer, with the key and item source 2. The parameters come from ActionParams.obtain
 * and go back through recycle once handleAction returns, so the observer should not keep them.
 */
package com.uc.framework.html.widget;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ItemClickListener implements View.OnClickListener {

    final String itemKey;
    final ShareIconsView holder;

    ItemClickListener(ShareIconsView shareIconsView, String str) {
        this.holder = shareIconsView;
        this.itemKey = str;
    }

    public final void onClick(View view) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.ITEM_KEY, this.itemKey);
        params.put(ParamKeys.ITEM_SOURCE, 2);
        this.holder.observer.handleAction(431, params, null);
        params.recycle();
    }
}
