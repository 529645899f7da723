package com.uc.infoflow.qiqu.base.params;

/**
 * A view that takes commands from its owner (the reverse direction of {@link IUiObserver}).
 */
public interface IUiCommandProcessor {
    boolean processCommand(int commandId, ActionParams params, ActionParams result);
}
