/*
 * Wraps an Apollo VideoView behind IVideoViewAdapter, creating the view in the constructor and
 * passing playback calls on to it, with a log line for each. Each setOnXxxListener keeps the
 * caller's listener in a package-visible field and registers on the view a matching internal
 * listener object built with a reference to this adapter. start and pause also notify the
 * play-state listener, and isPlaying is masked by the playingSuppressed flag, which start clears.
 * destroy runs destroySilently, which stops and destroys the view, and then notifies the destroy
 * listener.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.uc.apollo.Settings;
import com.uc.apollo.Statistic;
import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.widget.MediaController;
import com.uc.apollo.widget.VideoView;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;
import com.uc.util.base.log.Log;

import java.util.Map;

public final class UcVideoViewAdapter implements IVideoViewAdapter {
    IVideoViewAdapter.OnBufferingUpdateListener bufferingUpdateListener;
    IVideoViewAdapter.OnCompletionListener completionListener;
    IVideoViewAdapter.OnErrorListener errorListener;
    IVideoViewAdapter.OnInfoListener infoListener;
    /**
     * These internal listeners are created once per adapter, so calling a setter again registers
     * the same object on the view and only replaces the stored caller listener.
     */
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaBufferingListener(this);
    private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListenerAdapter(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListenerAdapter(this);
    private VideoView.OnInfoListener internalInfoListener = new InfoListenerAdapter(this);
    private MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListenerAdapter(this);
    private VideoView mVideoView;
    private OnDestroyListener onDestroyListener;
    private OnPlayStateChangeListener onPlayStateChangeListener;
    /**
     * Package-visible and never read in this class; the ScreenChangeForwarder added in the
     * constructor holds a reference to this adapter.
     */
    OnScreenChangeListener onScreenChangeListener;
    /**
     * While true, isPlaying reports false even if the view is playing; start clears it, and
     * nothing in this class sets it.
     */
    boolean playingSuppressed;
    IVideoViewAdapter.OnPreparedListener preparedListener;

    /**
     * mVideoView is assigned only here and is private, so after construction the null checks in
     * the methods below always pass. The static Settings options are applied on every
     * construction, after the view exists.
     */
    public UcVideoViewAdapter(Context context) {
        this.mVideoView = new VideoView(context);
        this.mVideoView.addListener(new ScreenChangeForwarder(this));
        Settings.setOption(1001, "news");
        Settings.setOption(3002, "false");
        Settings.setOption(3001, "true");
    }

    @Override
    public final void setOnPreparedListener(IVideoViewAdapter.OnPreparedListener onPreparedListener) {
        this.preparedListener = onPreparedListener;
        this.mVideoView.setOnPreparedListener(this.internalPreparedListener);
    }

    @Override
    public final void setOnErrorListener(IVideoViewAdapter.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
        this.mVideoView.setOnErrorListener(this.internalErrorListener);
    }

    @Override
    public final void setOnInfoListener(IVideoViewAdapter.OnInfoListener onInfoListener) {
        this.infoListener = onInfoListener;
        this.mVideoView.setOnInfoListener(this.internalInfoListener);
    }

    @Override
    public final void setOnBufferingUpdateListener(IVideoViewAdapter.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.bufferingUpdateListener = onBufferingUpdateListener;
        this.mVideoView.setOnBufferingUpdateListener(this.internalBufferingListener);
    }

    @Override
    public final void setOnCompletionListener(IVideoViewAdapter.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
        this.mVideoView.setOnCompletionListener(this.internalCompletionListener);
    }

    @Override
    public final View getVideoView() {
        return this.mVideoView;
    }

    @Override
    public final VideoConstant.VideoViewType getVideoViewType() {
        // Because the view always exists after construction, this returns APOLLO in practice.
        return this.mVideoView != null ? VideoConstant.VideoViewType.APOLLO : VideoConstant.VideoViewType.UNKNOWN;
    }

    @Override
    public final boolean isPlaying() {
        return this.mVideoView != null && this.mVideoView.isPlaying() && !this.playingSuppressed;
    }

    @Override
    public final void start() {
        if (this.mVideoView != null) {
            // Option 1001 is set on the view itself before each start, with the same value given
            // to Settings in the constructor.
            this.mVideoView.setOption(1001, "news");
            this.mVideoView.start();
            Log.i("VideoViewUcPlayerImpl", "start");
            if (this.onPlayStateChangeListener != null) {
                this.onPlayStateChangeListener.onStart();
            }
            // The flag is cleared only after onStart returns, so an isPlaying call made inside
            // onStart still sees any earlier suppression.
            this.playingSuppressed = false;
        }
    }

    @Override
    public final void pause() {
        if (this.mVideoView != null) {
            // pause leaves playingSuppressed unchanged, and stop further down notifies no
            // listener.
            this.mVideoView.pause();
            Log.i("VideoViewUcPlayerImpl", "pause");
            if (this.onPlayStateChangeListener != null) {
                this.onPlayStateChangeListener.onPause();
            }
        }
    }

    @Override
    public final void stop() {
        if (this.mVideoView != null) {
            this.mVideoView.stopPlayback();
            Log.i("VideoViewUcPlayerImpl", "stop");
        }
    }

    @Override
    public final void seekTo(int i) {
        if (this.mVideoView != null) {
            this.mVideoView.seekTo(i);
            Log.d("VideoViewUcPlayerImpl", "seek to: " + i);
        }
    }

    @Override
    public final int getCurrentPosition() {
        // When no view exists, position and duration fall back to 0 and the seek checks to false.
        return this.mVideoView != null ? this.mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public final int getDuration() {
        return this.mVideoView != null ? this.mVideoView.getDuration() : 0;
    }

    @Override
    public final boolean canSeekBackward() {
        return this.mVideoView != null ? this.mVideoView.canSeekBackward() : false;
    }

    @Override
    public final boolean canSeekForward() {
        return this.mVideoView != null ? this.mVideoView.canSeekForward() : false;
    }

    @Override
    public final void setVideoURI(Uri uri, Map map) {
        if (this.mVideoView != null) {
            try {
                // A source that cannot be set is reported to the error listener, as the player's
                // own errors are, and the log line is written only on success.
                this.mVideoView.setVideoURI(uri, map);
                Log.i("VideoViewUcPlayerImpl", "setVideoUri(uri, headers)");
            } catch (Exception e) {
                reportOpenError();
            }
        }
    }

    @Override
    public final void setVideoURI(String str, Map map) {
        if (this.mVideoView != null) {
            try {
                // A string that Uri.parse cannot handle is reported to the error listener as well.
                this.mVideoView.setVideoURI(Uri.parse(str), map);
                Log.i("VideoViewUcPlayerImpl", "setVideoURI(uri, headers)");
            } catch (Exception e) {
                reportOpenError();
            }
        }
    }

    /** Reports error 1 (MEDIA_ERROR_UNKNOWN) with extra 0, as a video view does for a source it cannot open. */
    private void reportOpenError() {
        if (this.errorListener != null) {
            this.errorListener.onError(1, 0);
        }
    }

    @Override
    public final void setOnPlayStateChangeListener(OnPlayStateChangeListener onPlayStateChangeListener) {
        this.onPlayStateChangeListener = onPlayStateChangeListener;
    }

    @Override
    public final void setOnDestroyListener(OnDestroyListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
    }

    @Override
    public final void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        this.onScreenChangeListener = onScreenChangeListener;
    }

    @Override
    public final void setStatisticsListener(Statistic.IVideoViewStatistic iVideoViewStatistic) {
        Statistic.setVideoStatistic(iVideoViewStatistic);
    }

    @Override
    public final void drawCurrentPreview(Rect rect, OnGetCurrentFrameListener onGetCurrentFrameListener) {
        if (this.mVideoView != null) {
            try {
                // Any exception from capturing the frame or from the listener is swallowed, so on
                // failure the listener is simply not called.
                Bitmap currentVideoFrame = this.mVideoView.getCurrentVideoFrame();
                if (onGetCurrentFrameListener != null) {
                    // The same rect is passed as both the source and the destination argument.
                    onGetCurrentFrameListener.onGetCurrentFrame(rect, rect, currentVideoFrame);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void setMediaController(MediaController mediaController) {
        // Unlike the other methods, this one has no null check; it relies on the view set by the
        // constructor.
        this.mVideoView.setMediaController(mediaController);
    }

    @Override
    public final void slient(boolean z) {
        if (this.mVideoView != null) {
            try {
                // z only selects the string given for option 1007; exceptions from the view are
                // ignored.
                if (z) {
                    this.mVideoView.setOption(1007, "true");
                } else {
                    this.mVideoView.setOption(1007, "false");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean destroySilently() {
        // Returns true whenever a view exists. mVideoView is not cleared, so a second call stops
        // and destroys the same view again and returns true again.
        if (this.mVideoView == null) {
            return false;
        }
        // Playback is stopped before the view is destroyed, so stopPlayback never runs on a
        // destroyed view within this call.
        stop();
        this.mVideoView.destroy();
        Log.i("VideoViewUcPlayerImpl", "destroySilently");
        return true;
    }

    @Override
    public final void destroy() {
        // The destroy listener and the "destroy" log run only when destroySilently returned true
        // and a listener is set.
        if (destroySilently() && this.onDestroyListener != null) {
            this.onDestroyListener.onDestroy();
            Log.i("VideoViewUcPlayerImpl", "destroy");
        }
    }
}
