package com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces;

/**
 * Told when one status class of the player changes from one state to another.
 */
public interface StateChangedListener {

    void notifyStateChanged(Class stateClass, IState oldState, IState newState);
}
