/*
 * Two-state machine between HoverOn and HoverOff. Each transition also sends a command through
 * commandProcessor: 16 when hover turns off and 15 when it turns on. In HoverOn, codes 10000,
 * 10008 and 10052 switch hover off. In HoverOff, codes 10000, 10030 and 10037 switch it on. Code
 * 10000 therefore toggles, while the other codes only work in one direction and are declined in
 * the other state.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.BaseState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;

public final class HoverStatusState extends BaseState {
    public HoverStatusState(ICommandProcessor ICommandProcessor, IState IState) {
        super(ICommandProcessor, IState);
    }

    @Override
    public final boolean handleMessage(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        // The cast requires the default state given to the constructor to be a HoverStatus value.
        switch ((MediaPlayerStateData.HoverStatus) currentState) {
            case HoverOn:
                switch (msgCode) {
                    case 10000:
                    case 10008:
                    case 10052:
                        setHoverStatus(MediaPlayerStateData.HoverStatus.HoverOff);
                        // The state is updated and notified before command 16 is sent, so anything
                        // reading the state through StateManager.getState while the command runs
                        // already sees HoverOff.
                        commandProcessor.processCommand(16, uCParams, uCParams2);
                        return true;
                    default:
                        return false;
                }
            case HoverOff:
                switch (msgCode) {
                    case 10000:
                    case 10030:
                    case 10037:
                        setHoverStatus(MediaPlayerStateData.HoverStatus.HoverOn);
                        commandProcessor.processCommand(15, uCParams, uCParams2);
                        return true;
                    default:
                        return false;
                }
        }
        // Any HoverStatus value not covered by the two cases above declines the message.
        return false;
    }

    @Override
    public final boolean processCommand(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        return false;
    }

    private void setHoverStatus(IState hoverStatus) {
        if (currentState != hoverStatus) {
            IState lastState = currentState;
            currentState = (MediaPlayerStateData.HoverStatus) hoverStatus;
            PlayerStateManager.getInstance().notifyStateChanged(
                    MediaPlayerStateData.HoverStatus.class, lastState, hoverStatus);
        }
    }
}
