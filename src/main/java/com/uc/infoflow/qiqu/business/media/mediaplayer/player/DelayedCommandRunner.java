/*
 * Runnable that replays the message code stored in PlayerCore.pendingSeek and marks it as
 * user-initiated through FROM_USER. A value of -1 means nothing is pending, and the run does
 * nothing.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;

final class DelayedCommandRunner implements Runnable {
    final PlayerCore playerCore;

    DelayedCommandRunner(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final void run() {
        if (this.playerCore.pendingSeek != -1) {
            ActionParams obtain = ActionParams.obtain();
            obtain.put(MediaKeys.FROM_USER, Boolean.valueOf(true));
            this.playerCore.handleMessage(this.playerCore.pendingSeek, obtain, null);
            // The params come from a pool, so they are returned as soon as handleMessage returns.
            obtain.recycle();
        }
    }
}
