package com.uc.infoflow.qiqu.business.media.mediaplayer.base;

import com.uc.base.util.assistant.UcParams;

/**
 * Handles the command with the given id, using its params and ext parameter sets.
 */
public interface ICommandProcessor {
    boolean processCommand(int id, UcParams params, UcParams ext);
}
