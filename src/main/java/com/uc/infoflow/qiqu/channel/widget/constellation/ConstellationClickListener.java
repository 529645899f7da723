package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * Forwards clicks to the owning handler as action 136, carrying the card's more url.
 */
final class ConstellationClickListener implements View.OnClickListener {
    final ChannelActionHandler owner;

    ConstellationClickListener(ChannelActionHandler channelActionHandler) {
        owner = channelActionHandler;
    }

    @Override
    public final void onClick(View view) {
        ChannelActionHandler channelActionHandler = owner;
        // When item is null the click is ignored and no action is sent.
        if (channelActionHandler.item != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.URL, channelActionHandler.item.getMoreUrl());
            channelActionHandler.handleAction(136, params, null);
            // recycle is called after handleAction returns, so the handler must not keep params
            // for later use.
            params.recycle();
        }
    }
}
