/*
 * Turns a click on one menu tip into action 449 for the tip's observer, passing the item's URL, id
 * and text in a pooled ActionParams.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.qiqu.model.ChannelMenu;

final class BottomTipClickListener implements View.OnClickListener {
    final XiaoJianBottomTip tip;
    final ChannelMenu.MenuItem item;

    BottomTipClickListener(XiaoJianBottomTip xiaoJianBottomTip, ChannelMenu.MenuItem menuItem) {
        this.tip = xiaoJianBottomTip;
        this.item = menuItem;
    }

    @Override
    public final void onClick(View view) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.URL, this.item.mUrl);
        params.put(ParamKeys.ITEM_ID, this.item.id);
        params.put(ParamKeys.TEXT, this.item.mText);
        // params is recycled as soon as this call returns, so the handler has to read the values
        // during the call. The listener is only attached when observer is non-null.
        this.tip.observer.handleAction(449, params, null);
        params.recycle();
    }
}
