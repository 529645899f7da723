/*
 * Toggles the play-list dimension on its message and reports each real change to
 * PlayerStateManager, taking back presses only while the list is open.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.BaseState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;

/**
 * Whether the full-screen play list is open: the top bar's play-list button (10020) opens and
 * closes it; back (10032, 10023) and leaving full screen (10018) close an open list.
 */
public final class ExtendStatusState extends BaseState {

    public ExtendStatusState(ICommandProcessor commandProcessor, IState state) {
        super(commandProcessor, state);
    }

    @Override
    public final boolean handleMessage(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        // Read once before the switch, so each branch decides on the state at arrival.
        boolean open = currentState == MediaPlayerStateData.ExtendStatus.PlayList;
        switch (msgCode) {
            case 10020:
                setExtendStatus(open ? MediaPlayerStateData.ExtendStatus.None : MediaPlayerStateData.ExtendStatus.PlayList);
                return true;
            case 10023:
            case 10032:
                // With the list open, back closes it and returns true, so the press is taken here;
                // with the list closed, it returns false and the back is left to others.
                if (open) {
                    setExtendStatus(MediaPlayerStateData.ExtendStatus.None);
                    return true;
                }
                return false;
            case 10018:
                // Leaving full screen closes the list but still returns false, so the message
                // stays untaken and other states can act on it too.
                setExtendStatus(MediaPlayerStateData.ExtendStatus.None);
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean processCommand(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        return false;
    }

    private void setExtendStatus(IState extendStatus) {
        // No notification when unchanged, e.g. 10018 with the list already closed.
        if (currentState != extendStatus) {
            IState lastState = currentState;
            currentState = extendStatus;
            PlayerStateManager.getInstance().notifyStateChanged(MediaPlayerStateData.ExtendStatus.class, lastState, extendStatus);
        }
    }
}
