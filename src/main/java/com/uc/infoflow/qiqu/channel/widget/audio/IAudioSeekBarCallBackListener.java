/*
 * Declares callbacks for an audio's buffering percentage and its seek-bar position.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

public interface IAudioSeekBarCallBackListener {
    void onAudioBufferingUpdate(String str, int i);

    void onAudioSeekBarChangedCallBack(String str, float f);
}
