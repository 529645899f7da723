/*
 * Playback state machine over Prepare, Playing, Paused and Completed. handleMessage first switches
 * on the current state, then on the message code. Some transitions first send a command through
 * commandProcessor (1 when resuming, 2 when pausing), and others only record the new state.
 * setPlayStatus announces each real change in two ways: to PlayerStateManager with the old and new
 * values, and on NotificationCenter as MEDIA_PLAYER_STATE_CHANGED carrying the new value. Codes
 * not listed for the current state return false so StateManager keeps routing them.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.BaseState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;

public final class PlayStatusState extends BaseState {
    public PlayStatusState(ICommandProcessor ICommandProcessor, IState IState) {
        super(ICommandProcessor, IState);
    }

    private void setPlayStatus(IState IState) {
        // No notification is sent for a same-state call. When the state does change,
        // PlayerStateManager listeners are told before the NotificationCenter event is posted.
        if (currentState != IState) {
            IState lastState = currentState;
            currentState = (MediaPlayerStateData.PlayStatus) IState;
            PlayerStateManager.getInstance().notifyStateChanged(MediaPlayerStateData.PlayStatus.class,
                    lastState, IState);
            NotificationCenter.getInstance().notify(NotificationEvent.of(NotificationIds.MEDIA_PLAYER_STATE_CHANGED, currentState));
        }
    }

    @Override
    public final boolean handleMessage(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        boolean isProcessed = true;
        switch ((MediaPlayerStateData.PlayStatus) currentState) {
            // From Prepare only 10009 and 10010 move the state. The toggle codes handled in
            // Playing and Paused are declined here.
            case Prepare:
                switch (msgCode) {
                    case 10009:
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Playing);
                        break;
                    case 10010:
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Paused);
                        break;
                    default:
                        isProcessed = false;
                        break;
                }
                break;
            case Playing:
                switch (msgCode) {
                    // These five codes toggle playback. In Playing they send command 2 and move to
                    // Paused, and in Paused the same codes send command 1 and move back to
                    // Playing. In both directions the command is sent before the state changes.
                    case 10001:
                    case 10006:
                    case 10021:
                    case 10026:
                    case 10049:
                        commandProcessor.processCommand(2, null, null);
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Paused);
                        break;
                    // 10010 and 10013 record Paused without sending command 2, unlike the group
                    // above.
                    case 10010:
                    case 10013:
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Paused);
                        break;
                    // Completed can only be entered from Playing, through 10011.
                    case 10011:
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Completed);
                        break;
                    default:
                        isProcessed = false;
                        break;
                }
                break;
            case Paused:
                switch (msgCode) {
                    case 10001:
                    case 10006:
                    case 10021:
                    case 10026:
                    case 10049:
                        commandProcessor.processCommand(1, null, null);
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Playing);
                        break;
                    // 10009 moves to Playing from Prepare, Paused or Completed without sending a
                    // command.
                    case 10009:
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Playing);
                        break;
                    default:
                        isProcessed = false;
                        break;
                }
                break;
            case Completed:
                switch (msgCode) {
                    // Restarting from Completed accepts four of the five toggle codes. 10049 is
                    // not listed here, so in Completed it returns false.
                    case 10001:
                    case 10006:
                    case 10021:
                    case 10026:
                        commandProcessor.processCommand(1, null, null);
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Playing);
                        break;
                    case 10009:
                        setPlayStatus(MediaPlayerStateData.PlayStatus.Playing);
                        break;
                    default:
                        isProcessed = false;
                        break;
                }
                break;
            // Any other PlayStatus value declines every message.
            default:
                isProcessed = false;
                break;
        }
        return isProcessed;
    }

    @Override
    public final boolean processCommand(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        // Commands leave this class through commandProcessor.processCommand. This method itself
        // accepts nothing.
        return false;
    }
}
