/*
 * Callbacks for offline audio progress and completion, keyed by audio URL.
 */
package com.uc.infoflow.qiqu.business.audios.offline;

public interface XmlyOfflineListener {

    void onOfflineProgressChange(String audioUrl, int totalByteSize);

    void onOfflineSuccess(String audioUrl);
}
