package com.uc.infoflow.qiqu.channel.widget.audio;

/**
 * Playback state callbacks keyed by audio id.
 */
public interface IAudioPlayCallbackListener {
    void onAudioCompleteCallBack(String str);

    void onAudioErrorCallBack(String str, int i, int i2);

    void onAudioIdChange(String str, String str2);

    void onAudioPauseCallBack(String str);

    void onAudioPlayCallBack(String str);

    void onAudioPrepareCallBack(String str);

    void onVpsStartCallback(String str);
}
