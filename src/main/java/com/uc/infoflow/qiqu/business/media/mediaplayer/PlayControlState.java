package com.uc.infoflow.qiqu.business.media.mediaplayer;

/**
 * How the current play was asked for; states 1 and 2 are the plays that ask a free-flow user on
 * mobile data before playing (see VideoPlayerController.showFreeFlowDialogIfNeeded).
 */
final class PlayControlState {
    private int mState;

    final int getState() {
        return mState;
    }
}
