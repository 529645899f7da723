/*
 * Handles a command id with two parameter bags and returns whether it was handled.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.base;

import com.uc.infoflow.qiqu.base.params.ActionParams;

public interface ICommandProcessor {
    boolean processCommand(int id, ActionParams params, ActionParams ext);
}
