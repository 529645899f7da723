package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.BaseState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;

/**
 * Lock status of the player's full-screen controls: while locked, the back key (10032) is taken
 * here so that it neither closes the play list nor leaves full screen.
 */
public final class LockStatusState extends BaseState {

    public LockStatusState(ICommandProcessor commandProcessor, IState state) {
        super(commandProcessor, state);
    }

    @Override
    public final boolean handleMessage(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        return msgCode == 10032 && currentState == MediaPlayerStateData.LockStatus.Locked;
    }

    @Override
    public final boolean processCommand(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        return false;
    }
}
