/*
 * Holds the data of the video being played in one lazily created shared instance and fans changes
 * out to four listener lists. PlayerListener writes buffer percent, download rate, sizes and
 * buffering flags into it from engine callbacks, then calls the notify methods; the set methods
 * here update a flag and notify in one step. Listeners receive the current fields on each call, so
 * a value must be stored before notifying.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放的数据集
 * 通过回调更新数据
 *
 */
public final class PlayerCallBackData {
    private static PlayerCallBackData instance;
    public String articleId;
    public String mTitle;
    public String videoTitle;
    public String videoId;
    public String videoUrl;
    public String description;
    /**
     * Counts are kept as strings and start at "0" rather than null.
     */
    public String commentCount = "0";
    public String shareCount = "0";
    public String coverUrl;

    public boolean isLive;
    public boolean isFullScreen;

    public boolean autoPlay;
    public boolean isPlaying, isBuffering, isCompleted;
    public boolean seeking;

    public long createTime;
    public int mDuration;// 播放时长
    public int seekPosition; // 播放进度

    // What the feed's play request tells of the video (VideoPlayerController.applyVideoParams).
    public String pageUrl;
    public String pageFrom;
    public String videoType;
    public int playOp;
    public int playCount;
    public String albumId;
    public String albumTitle;
    public boolean silent;
    public boolean isAdVideo;
    public String weMediaArticleId;
    public boolean showShare;
    public boolean enableFullScreen;
    public boolean noManipulator;
    public boolean showTitle;
    public long channelId;
    // Per-play records, dropped with the player.
    public List playRecords = new ArrayList();
    public List bufferRecords = new ArrayList();
    public List seekRecords = new ArrayList();
    public List errorRecords = new ArrayList();

    public VideoConstant.VideoEntrance videoEntrance = VideoConstant.VideoEntrance.create();// 入口信息类


    /**
     * Whether audio may keep playing while this video plays; otherwise a playing video pauses it.
     */
    public boolean allowAudioMix;
    public boolean autoRotate;//自动旋转
    public int orientation;
    public int volume;


    public List bufferListeners = new ArrayList();// Buffer的回调
    public List posListeners = new ArrayList();// Position的回调
    public List availableListeners = new ArrayList();// 播放可用的回调
    public List playStateListeners = new ArrayList();// 播放状态的回调

    /**
     * 通知Buffer变化的listener
     */
    public interface BufferChangedListener {
        public void notifyBufferChanged(boolean ready, boolean isBuffering, int percent, int bufferRate);
    }

    /**
     * 通知Position变化的listener
     */
    public interface PosChangedListener {
        public void notifySeekPosChanged(boolean ready, boolean isSeeking, boolean canSeek, int duration, int position, boolean seek);
    }

    /**
     * 通知播放可用与不可用的listener
     */
    public interface AvailableListener {
        public void notifyAvailable(boolean ready, boolean canSeek);
    }

    /**
     * 通知播放状态变化的listener
     */
    public interface PlayStateListener {
        void notifyPlayState(int state);
    }

    private PlayerCallBackData() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static PlayerCallBackData getInstance() {
        if (instance == null) {
            instance = new PlayerCallBackData();
        }
        return instance;
    }

    //buffer
    int mPercent, downloadRate;//缓冲进度与下载速率
    long lastBufferNotifyTime;
    boolean ready;
    /**
     * This is the interval for buffer notifications; PlayerListener.onBufferingUpdate uses the
     * same 200 as a literal.
     */
    private final int notifyIntervalMs = 200;
    //seek
    boolean isSeeking, canSeek;//可否seek
    //available
    boolean mCanSeekBack, mCanSeekForward;//是否可以Seek回与Seek前
    int mVideoWidth, mVideoHeight;//视频的宽高

    /**
     * 正在buffer
     */
    final void setBuffering(boolean buffering) {
        isBuffering = buffering;

        // Only the end of buffering notifies. Starting it just sets the flag, and listeners see
        // that on the next buffer notification.
        if (!isBuffering) {
            notifyBufferChanged2();
        }
    }

    /**
     * 正在seek
     */
    final void setSeeking(boolean seeking) {
        isSeeking = seeking;
        // Notifies position listeners with seek set to true, whether seeking starts or stops.
        notifySeekPosChanged2(true);
    }

    final void setSeekProgress(float pos) {
        // Converts a 0-to-1 ratio into a position. For example, with mDuration 60000 and pos 0.25,
        // seekPosition becomes 15000. The call is ignored unless seeking is on and the duration is
        // positive, and the cast truncates.
        if (isSeeking && mDuration > 0) {
            seekPosition = (int) (mDuration * pos);
            notifySeekPosChanged2(true);
        }
    }

    public final void addBufferChangedListener(BufferChangedListener listener) {
        // contains, which uses equals, refuses duplicates; the other add methods do the same.
        if (!bufferListeners.contains(listener)) {
            bufferListeners.add(listener);
        }
    }

    public final void addPosChangedListener(PosChangedListener listener) {
        if (!posListeners.contains(listener)) {
            posListeners.add(listener);
        }
    }

    public final void addAvailableListener(AvailableListener listener) {
        if (!availableListeners.contains(listener)) {
            availableListeners.add(listener);
        }
    }

    public final void addPlayStateListener(PlayStateListener listener) {
        if (!playStateListeners.contains(listener)) {
            playStateListeners.add(listener);
        }
    }

    final void notifyBufferChanged2() {
        // Listeners are called in the order added, and size is read on each pass, so one added
        // during the loop is also called.
        for (int i = 0; i < bufferListeners.size(); i++) {
            BufferChangedListener listener = (BufferChangedListener) bufferListeners.get(i);
            // Buffering is reported while either isBuffering or the public seeking field is true.
            listener.notifyBufferChanged(ready, isBuffering || seeking, mPercent, downloadRate);
        }
    }

    final void notifySeekPosChanged2(boolean seek) {
        for (int i = 0; i < posListeners.size(); i++) {
            PosChangedListener listener = (PosChangedListener) posListeners.get(i);
            listener.notifySeekPosChanged(ready, isSeeking, canSeek, mDuration, seekPosition, seek);
        }
    }

    final void notifyAvailable2() {
        for (int i = 0; i < availableListeners.size(); i++) {
            AvailableListener listener = (AvailableListener) availableListeners.get(i);
            // Seeking counts as possible only when ready and both backward and forward seeks are
            // allowed.
            listener.notifyAvailable(ready, ready && mCanSeekBack && mCanSeekForward);
        }
    }

    public final void notifyPlayState2(int param) {
        if (playStateListeners != null) {
            for (int i = 0; i < playStateListeners.size(); i++) {
                PlayStateListener listener = (PlayStateListener) playStateListeners.get(i);
                listener.notifyPlayState(param);
            }
        }
    }

    public final VideoConstant.VideoEntrance getVideoEntrance() {
        // If the field was set to null, a new entrance is created, so callers don't receive the
        // null field.
        if (videoEntrance == null) videoEntrance = VideoConstant.VideoEntrance.create();
        return videoEntrance;
    }

    public final String getArticleId() {
        // Turns an id that StringUtils.isEmpty rejects into "".
        return StringUtils.isEmpty(articleId) ? "" : articleId;
    }
}
