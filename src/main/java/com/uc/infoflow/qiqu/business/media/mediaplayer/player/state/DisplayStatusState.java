/*
 * Tracks one state dimension and reports each real change to the shared PlayerStateManager; a
 * message returns true only when this state took it.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.BaseState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;

/**
 * Display status of the player: full screen on 10017, mini screen on 10018/10024, micro screen on
 * 10025. The mini panel's full-screen button (10033) asks the player to enter full screen
 * (command 4); back (10032) and the top bar's back (10023) in full screen ask it to leave
 * (command 5).
 */
public final class DisplayStatusState extends BaseState {

    public DisplayStatusState(ICommandProcessor commandProcessor, IState state) {
        super(commandProcessor, state);
    }

    @Override
    public final boolean handleMessage(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        switch (msgCode) {
            case 10017:
                setDisplayStatus(MediaPlayerStateData.DisplayStatus.FullScreen);
                return true;
            case 10018:
            // Both codes lead to mini screen; if it is already mini the second is silent, as
            // setDisplayStatus reports only changes.
            case 10024:
                setDisplayStatus(MediaPlayerStateData.DisplayStatus.MiniScreen);
                return true;
            case 10025:
                setDisplayStatus(MediaPlayerStateData.DisplayStatus.MicroScreen);
                return true;
            case 10033:
                // Already in full screen, this returns false and sends no command, leaving the
                // message untaken.
                if (currentState != MediaPlayerStateData.DisplayStatus.FullScreen) {
                    commandProcessor.processCommand(4, uCParams, uCParams2);
                    return true;
                }
                return false;
            case 10023:
            case 10032:
                // Outside full screen, back is not taken here, so in mini or micro screen it
                // returns false and the player gets no command 5.
                if (currentState == MediaPlayerStateData.DisplayStatus.FullScreen) {
                    commandProcessor.processCommand(5, uCParams, uCParams2);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean processCommand(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        // Takes no commands itself; it only issues them to the command processor.
        return false;
    }

    private void setDisplayStatus(IState displayStatus) {
        // Same state means no notification, so repeated 10017 messages notify listeners once.
        if (currentState != displayStatus) {
            IState lastState = currentState;
            currentState = displayStatus;
            // currentState is set before the listeners run, so a listener reading this state sees
            // the new value.
            PlayerStateManager.getInstance().notifyStateChanged(MediaPlayerStateData.DisplayStatus.class, lastState, displayStatus);
        }
    }
}
