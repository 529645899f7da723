/*
 * Puts one interface over a video view so callers drive playback the same way whatever engine sits
 * behind it; getVideoViewType reports which engine that is. Callers set a URI or string URL
 * together with a Map, then start, pause, seek, stop or destroy. They hear about progress through
 * the nested listener interfaces passed to the setters. OnGetCurrentFrameListener is the
 * exception: it is handed to drawCurrentPreview on each call. IVideoViewListener bundles all the
 * listeners into one type.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.uc.apollo.Statistic;
import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.widget.MediaController;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;

import java.util.Map;

public interface IVideoViewAdapter {
	void destroy();

	boolean destroySilently();

	void pause();

	void seekTo(int n);

	void setMediaController(MediaController mediaController);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener);

	void setOnCompletionListener(OnCompletionListener onCompletionListener);

	void setOnDestroyListener(OnDestroyListener onDestroyListener);

	void setOnErrorListener(OnErrorListener onErrorListener);

	void setOnInfoListener(OnInfoListener onInfoListener);

	void setOnPlayStateChangeListener(OnPlayStateChangeListener onPlayStateChangeListener);

	void setOnPreparedListener(OnPreparedListener onPreparedListener);

	void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener);

	void setStatisticsListener(Statistic.IVideoViewStatistic iVideoViewStatistic);

	void setVideoURI(Uri uri, Map map);

	void setVideoURI(String url, Map map);

	void slient(boolean b);

	void start();

	void stop();

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(int i);
	}

	interface OnCompletionListener {
		void onCompletion();
	}

	interface OnDestroyListener {
		void onDestroy();
	}

	/**
	 * Receives two int codes and returns a boolean to the implementation. OnInfoListener has the
	 * same shape.
	 */
	interface OnErrorListener {
		boolean onError(int i, int i2);
	}

	interface OnGetCurrentFrameListener {
		void onGetCurrentFrame(Rect rect, Rect rect2, Bitmap bitmap);
	}

	interface OnGetDurationListener {
		void onGetDuration();
	}

	interface OnInfoListener {
		boolean onInfo(int i, int i2);
	}

	interface OnLoadListener {
		void onLoad(Bundle bundle);
	}

	interface OnPlayStateChangeListener {
		void onPause();

		void onStart();
	}

	/**
	 * Gets the Apollo MediaPlayer instance along with two ints.
	 */
	interface OnPreparedListener {
		void onPrepared(MediaPlayer iMediaPlayer, int i, int i2);
	}

	interface OnScreenChangeListener {
		void onEnterFullScreen();

		void onExitFullScreen();
	}

	interface OnVideoUriSettedListener {
		void onVideoUriSetted();
	}

	int getCurrentPosition();

	boolean isPlaying();
	
	boolean canSeekBackward();
	
	boolean canSeekForward();

	int getDuration();

	VideoConstant.VideoViewType getVideoViewType();

	View getVideoView();

	/**
	 * Takes the rectangle to capture. The result comes back through the listener as two rects and
	 * a Bitmap, not as a return value.
	 */
	void drawCurrentPreview(Rect rect, OnGetCurrentFrameListener onGetCurrentFrameListener);
}
