/*
 * Adapts PlayerCore to ContinuePlayManager's auto-play operator interface by turning play-list and
 * next-item requests into PlayerCore messages. Showing and hiding the list do nothing while the
 * lock status is Locked. The playNext request and the isPlayListShown query are not gated by the
 * lock.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.ContinuePlayManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;

final class AutoPlayBridge implements ContinuePlayManager.IAutoPlayOperator {
    final PlayerCore playerCore;

    AutoPlayBridge(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final void showPlayList() {
        if (this.playerCore.stateManager.getState(MediaPlayerStateData.LockStatus.class) != MediaPlayerStateData.LockStatus.Locked) {
            // Sends 10037 and then 10038, in that order.
            this.playerCore.handleMessage(10037, null, null);
            this.playerCore.handleMessage(10038, null, null);
        }
    }

    @Override
    public final boolean isPlayListShown() {
        // The list counts as shown only when the extend status is exactly PlayList.
        return this.playerCore.stateManager.getState(MediaPlayerStateData.ExtendStatus.class) == MediaPlayerStateData.ExtendStatus.PlayList;
    }

    @Override
    public final void hidePlayList() {
        if (this.playerCore.stateManager.getState(MediaPlayerStateData.LockStatus.class) != MediaPlayerStateData.LockStatus.Locked) {
            this.playerCore.handleMessage(10040, null, null);
        }
    }

    @Override
    public final void playNext() {
        this.playerCore.handleMessage(10039, null, null);
    }
}
