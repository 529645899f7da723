/*
 * State listener that passes each player state change up to PlayerCore's parent observer as
 * message 10031. It carries the old and new states under OLD_STATE and NEW_STATE, but not the
 * state class. The pooled params are recycled right after handleMessage returns, so a receiver
 * must copy anything it keeps.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.StateChangedListener;

final class StateForwarder implements StateChangedListener {
    final PlayerCore playerCore;

    StateForwarder(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final void notifyStateChanged(Class cls, IState iState, IState iState2) {
        ActionParams params = ActionParams.obtain().put(MediaKeys.OLD_STATE, iState).put(MediaKeys.NEW_STATE, iState2);
        this.playerCore.parentObserver.handleMessage(10031, params, null);
        params.recycle();
    }
}
