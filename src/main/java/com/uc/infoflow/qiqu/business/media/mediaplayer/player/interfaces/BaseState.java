package com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces;

import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;

/**
 * One status dimension of the player's state machine: holds its current state, moves it on the
 * messages it handles and sends its commands to the command processor.
 */
public abstract class BaseState implements ICommandProcessor, IObserver {
    protected ICommandProcessor commandProcessor;
    public IState currentState;

    public BaseState(ICommandProcessor commandProcessor, IState initialState) {
        this.commandProcessor = commandProcessor;
        this.currentState = initialState;
    }
}
