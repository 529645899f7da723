package com.uc.infoflow.qiqu.business.media.mediaplayer.base;

import com.uc.base.util.assistant.UcParams;

/**
 * CombMediaPlayer passes every message it receives on to its own observer.
 */
public interface IObserver {
    boolean handleMessage(int id, UcParams params, UcParams ext);
}
