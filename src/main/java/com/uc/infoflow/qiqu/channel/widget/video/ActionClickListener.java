/*
 * Click listener that forwards any click to its InfoFlowVideoCard as action 132, with no
 * parameters.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final InfoFlowVideoCard owner;

    ActionClickListener(InfoFlowVideoCard actionHost) {
        owner = actionHost;
    }

    @Override
    public final void onClick(View v) {
        owner.handleAction(132, null, null);
    }
}
