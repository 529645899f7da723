/*
 * On a click, fades out the controller's hint and then sends action 474 to its UI observer when
 * one is set.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

public final class BottomBarClickListener implements View.OnClickListener {
    final ChannelController owner;

    public BottomBarClickListener(ChannelController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view) {
        owner.fadeOutHint();
        if (owner.uiObserver != null) {
            owner.uiObserver.handleAction(474, null, null);
        }
    }
}
