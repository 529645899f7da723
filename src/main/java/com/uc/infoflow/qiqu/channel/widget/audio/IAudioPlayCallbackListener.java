/*
 * Declares callbacks for an audio's prepare, play, pause, completion and error, for a change from
 * one audio id to another, and for a start event keyed by id.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

public interface IAudioPlayCallbackListener {
    void onAudioCompleteCallBack(String audioId);

    void onAudioErrorCallBack(String audioId, int what, int extra);

    void onAudioIdChange(String oldId, String newId);

    void onAudioPauseCallBack(String audioId);

    void onAudioPlayCallBack(String audioId);

    void onAudioPrepareCallBack(String audioId);

    void onVpsStartCallback(String audioId);
}
