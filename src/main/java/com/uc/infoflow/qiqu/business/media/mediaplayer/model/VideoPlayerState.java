/*
 * Keeps a video's play status: a public duration, a switch state that starts at None, the last
 * seek and buffer times, and a buffer percent. Alongside them sit listener interfaces for
 * availability, buffering and position, plus enums for switch state, video kind and VR mode.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放状态
 *
 */
public final class VideoPlayerState {

    public int mDuration;

    private VideoSwitchState switchState = VideoSwitchState.None;
    private List listeners = new ArrayList();
    private long lastSeekTime = 0l;
    private long lastBufferTime = 0l;
    private int bufferPercent = 0;
    public interface AvailableListener {
        public void notifyAvailable(boolean ready, boolean canSeek);
    }

    public interface BufferChangedListener {
        public void notifyBufferChanged(boolean ready, boolean isBuffering, int percent,
            int bufferRate);
    }

    public interface PosChangedListener {
        /**
         * This takes canSeek first and ready third, the reverse of
         * PlayerCallBackData.PosChangedListener.
         */
        public void notifySeekPosChanged(boolean canSeek, boolean isSeeking, boolean ready,
            int duration, int position, boolean seek);
    }

    public enum VideoSwitchState {
        None, Switching, Switched
    }

    public static enum VideoKind {
        vr_video, normal_video
    }

    public static enum VRMode {
        VR_GLASSES, VR_PANORAMA,
    }

}
