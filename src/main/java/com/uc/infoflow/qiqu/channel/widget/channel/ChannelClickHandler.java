/*
 * Forwards any click to the owning tab bar's observer as action 529, with no parameters.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

final class ChannelClickHandler implements View.OnClickListener {
    final ChannelTabBar owner;

    ChannelClickHandler(ChannelTabBar channelTabBar) {
        this.owner = channelTabBar;
    }

    public final void onClick(View view) {
        this.owner.observer.handleAction(529, null, null);
    }
}
