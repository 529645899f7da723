// Stand-in for the UC video engine's com.uc.apollo.widget.VideoView (Apollo player SDK): a video
// view over a SurfaceView and the Apollo MediaPlayer stand-in (android.media.MediaPlayer). As the
// engine's media view it tells its listeners (shells) of playback events and keeps the display
// mode (full screen, little window). Like the engine, it lays its default shell (the controls the
// app ships in com.uc.apollo.default_shell, kept for the engine by name) over the video once the app
// hands it a media controller.
package com.uc.apollo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.media.MediaPlayerController;
import com.uc.apollo.media.MediaPlayerListener;
import com.uc.apollo.media.widget.MediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays one video uri into a surface; a start before the player is prepared is kept and done once
 * it is.
 */
public class VideoView extends FrameLayout implements MediaController.MediaPlayerControl, MediaView {
    /** setOption key: mute ("true") or unmute ("false"). */
    public static final int OPTION_MUTE = 1007;

    private final MediaPlayer mPlayer = new MediaPlayer(true);
    private final SurfaceView mSurfaceView;
    private final SparseArray<String> mOptions = new SparseArray<String>();
    private MediaController mMediaController;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private OnInfoListener mOnInfoListener;
    private Uri mUri;
    private Map<String, String> mHeaders;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private int mSeekWhenPrepared;
    private final List<MediaPlayerListener> mListeners = new ArrayList<MediaPlayerListener>();
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private boolean mFullScreen;
    private boolean mLittleWin;
    private final MediaPlayerController mController = new Controller();
    /** The engine's default shell, looked up by this name (KeepForSdk). */
    private static final String DEFAULT_SHELL = "com.uc.apollo.default_shell.VideoDefaultShell";
    private View mShell;

    /** Playback information of the view. */
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public VideoView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mPlayer.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mPlayer.setSurface(null);
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp, int duration, int videoWidth, int videoHeight) {
                mPrepared = true;
                for (MediaPlayerListener listener : listeners()) {
                    listener.onPrepared(duration, videoWidth, videoHeight);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp, duration, videoWidth, videoHeight);
                }
                if (mSeekWhenPrepared > 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mStartWhenPrepared) {
                    mStartWhenPrepared = false;
                    start();
                }
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                for (MediaPlayerListener listener : listeners()) {
                    listener.onInfo(what, extra);
                }
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (MediaPlayerListener listener : listeners()) {
                    listener.onCompletion();
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public MediaPlayerController getController() {
        return mController;
    }

    @Override
    public void addListener(MediaPlayerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(MediaPlayerListener listener) {
        mListeners.remove(listener);
    }

    /** A copy, so that a listener may remove itself while being told. */
    private List<MediaPlayerListener> listeners() {
        return new ArrayList<MediaPlayerListener>(mListeners);
    }

    /** Whether playback has been moved into the floating little window. */
    public boolean isInLittleWin() {
        return mLittleWin;
    }

    /** Sets an engine option of this view; {@link #OPTION_MUTE} mutes or unmutes it. */
    public void setOption(int key, String value) {
        mOptions.put(key, value);
        if (key == OPTION_MUTE) {
            float volume = "true".equals(value) ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public String getOption(int key) {
        return mOptions.get(key);
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map headers) {
        mUri = uri;
        mHeaders = headers == null ? null : new HashMap<String, String>(headers);
        mPrepared = false;
        mPlayer.reset();
        for (MediaPlayerListener listener : listeners()) {
            listener.onSetDataSource(uri.toString(), null, uri, mHeaders);
        }
        try {
            mPlayer.setDataSource(getContext(), uri, mHeaders);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            throw new IllegalStateException("cannot open " + uri, e);
        }
    }

    public void setMediaController(MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
        attachDefaultShell();
    }

    /** Lays the default shell over the video once; a build without the shell plays without it. */
    private void attachDefaultShell() {
        if (mShell != null) {
            return;
        }
        try {
            mShell = (View) Class.forName(DEFAULT_SHELL).getConstructor(Context.class, MediaView.class).newInstance(getContext(), this);
            addView(mShell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (ClassNotFoundException e) {
            mShell = null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the default shell", e);
        }
    }

    @Override
    public void start() {
        if (mPrepared) {
            mPlayer.start();
            for (MediaPlayerListener listener : listeners()) {
                listener.onStart();
            }
        } else {
            mStartWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        mStartWhenPrepared = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            for (MediaPlayerListener listener : listeners()) {
                listener.onPause();
            }
        }
    }

    public void stopPlayback() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.stop();
        }
        mPrepared = false;
    }

    @Override
    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : -1;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /** The frame at the current position, read from the source; null when it cannot be read. */
    public Bitmap getCurrentVideoFrame() {
        if (mUri == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = mUri.getScheme();
            if (scheme != null && scheme.startsWith("http")) {
                retriever.setDataSource(mUri.toString(), mHeaders == null ? new HashMap<String, String>() : mHeaders);
            } else {
                retriever.setDataSource(getContext(), mUri);
            }
            return retriever.getFrameAtTime(getCurrentPosition() * 1000L);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /** Releases the player; the view cannot play afterwards. */
    public void destroy() {
        stopPlayback();
        mPlayer.release();
        for (MediaPlayerListener listener : listeners()) {
            listener.onRelease();
        }
    }

    /** The view's playback controls as the engine's shells use them. */
    private final class Controller implements MediaPlayerController {
        @Override
        public void start() {
            VideoView.this.start();
        }

        @Override
        public void pause() {
            VideoView.this.pause();
        }

        @Override
        public void seekTo(int msec) {
            VideoView.this.seekTo(msec);
        }

        @Override
        public boolean isPlaying() {
            return VideoView.this.isPlaying();
        }

        @Override
        public int getCurrentPosition() {
            return VideoView.this.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return VideoView.this.getDuration();
        }

        @Override
        public boolean isFullScreen() {
            return mFullScreen;
        }

        @Override
        public void enterFullScreen(boolean enter) {
            if (mFullScreen != enter) {
                mFullScreen = enter;
                for (MediaPlayerListener listener : listeners()) {
                    listener.onEnterFullScreen(enter);
                }
            }
        }

        /** Leaves full screen and plays on in the floating little window. */
        @Override
        public void enterLittleWin() {
            mLittleWin = true;
            enterFullScreen(false);
        }
    }
}
