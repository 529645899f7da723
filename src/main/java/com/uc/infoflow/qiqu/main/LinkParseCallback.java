/*
 * Receives the result of a link parse from the channel SDK bridge and hands any non-null link to
 * the WaStatTracker singleton for reporting; a null result is ignored.
 */
package com.uc.infoflow.qiqu.main;

import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class LinkParseCallback implements Bridge.UCLinkParseListener {
    final LaunchIntentHandler owner;

    LinkParseCallback(LaunchIntentHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onParseFinish(UCLink ucLink) {
        if (ucLink != null) {
            WaStatTracker.getInstance().reportUCLinkParse(ucLink);
        }
    }
}
