/*
 * Tracks whether danmaku is enabled and reports each real change to PlayerStateManager. Message
 * 10065 flips the value between DanmakuEnable and DanmakuDisable. Message 10056 sets it from
 * InfoFlowUtils.isStoredFlagEnabled(). Every other code returns false, so StateManager can offer
 * it to other states. The class never issues commands, so processCommand always declines.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.state;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.BaseState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class DanmakuStatusState extends BaseState {

    public DanmakuStatusState(ICommandProcessor ICommandProcessor, IState IState) {
        super(ICommandProcessor,IState);
    }

    /**
     * @see BaseState#handleMessage(int, com.uc.infoflow.qiqu.base.params.ActionParams, com.uc.infoflow.qiqu.base.params.ActionParams)
     */
    @Override
    public final boolean handleMessage(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        boolean isProcessed = true;
        switch (msgCode) {
            case 10065:
                // The flip treats any value other than DanmakuEnable as off. That includes
                // whatever default was passed to the constructor, so such a value becomes
                // DanmakuEnable.
                if (currentState == MediaPlayerStateData.DanmakuStatus.DanmakuEnable) {
                    setDanmakuStatus(MediaPlayerStateData.DanmakuStatus.DanmakuDisable);
                } else {
                    setDanmakuStatus(MediaPlayerStateData.DanmakuStatus.DanmakuEnable);
                }
                break;
            case 10056:
                // Re-reads the stored flag instead of toggling, so repeating 10056 is idempotent:
                // the second call matches currentState and produces no notification.
                setDanmakuStatus(InfoFlowUtils.isStoredFlagEnabled() ? MediaPlayerStateData.DanmakuStatus.DanmakuEnable
                        : MediaPlayerStateData.DanmakuStatus.DanmakuDisable);
                break;
            default:
                isProcessed = false;
                break;
        }
        return isProcessed;
    }

    @Override
    public final boolean processCommand(int msgCode, ActionParams uCParams, ActionParams uCParams2) {
        return false;
    }

    /**
     * Captures the old value before overwriting it so listeners receive both the old and the new
     * value. The equality guard drops notifications when nothing changed.
     */
    private void setDanmakuStatus(IState danmakuStatus) {
        if (currentState != danmakuStatus) {
            IState lastState = currentState;
            currentState = danmakuStatus;
            PlayerStateManager.getInstance().notifyStateChanged(
                    MediaPlayerStateData.DanmakuStatus.class, lastState, danmakuStatus);
        }
    }
}
