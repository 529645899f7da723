/*
 * Receives a message id with two parameter bags and returns whether it was handled.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.base;

import com.uc.infoflow.qiqu.base.params.ActionParams;

public interface IObserver {
    boolean handleMessage(int id, ActionParams params, ActionParams ext);
}
