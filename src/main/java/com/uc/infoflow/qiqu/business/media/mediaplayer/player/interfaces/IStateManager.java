package com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces;

import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;

/**
 * The player's state machine: takes player messages, hands the commands its states issue back to
 * the player, and answers the current state of each status class.
 */
public interface IStateManager extends ICommandProcessor, IObserver {

    /** Sends actionId only to the states of these status classes, in this order, until one takes it. */
    void addInterceptInfo(int actionId, Class... statusClasses);

    IState getState(Class stateClass);
}
