/*
 * Keeps the playback control bar in step with player events. Start and pause swap the play button
 * icon and start or stop the once-a-second progress tick, and full-screen changes swap that
 * button's icon. Preparation fills in the duration and enables the seek bar, while completion or
 * message 62 pins the bar at its end. Each callback writes straight into the control bar's
 * package-visible fields and views, so it relies on the bar having built them in its constructor.
 */
package com.uc.apollo.default_shell;

import android.view.View;

import com.uc.apollo.media.SimpleMediaPlayerListener;

final  class ControllerListener extends SimpleMediaPlayerListener  {
	final PlaybackControlBar controlBar;
	ControllerListener(PlaybackControlBar controlbar) {
		super();
		controlBar = controlbar;
	}

	@Override
	public void onStart() {
		controlBar.playButton.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.PAUSE_ICON));
		// Message 4 is the tick that the bar's UpdateHandler handles and re-posts every second;
		// onPause removes it, which ends the loop.
		controlBar.handler.sendEmptyMessageDelayed(4, 1000L);
		controlBar.refreshProgress();
	}

	@Override
	public void onPause() {
		controlBar.playButton.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.PLAY_ICON));
		controlBar.handler.removeMessages(4);
	}

	@Override
	public void onEnterFullScreen(boolean fullScreen) {
		if(fullScreen){
			controlBar.fullScreenButton.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.EXIT_FULLSCREEN_ICON));
		}
		else{
			controlBar.fullScreenButton.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.FULLSCREEN_ICON));
		}
		controlBar.refreshProgress();
	}

	@Override
	public void onPrepared(int duration, int videoWidth, int videoHeight) {
		String info = new StringBuilder("onPrepared")
			.append(" duration: ").append(duration)
			.append(" (").append(videoWidth).append(", ").append(videoHeight).append(")").toString();
		// Fields are only touched while a media view is still attached; a duration of 0 or less
		// leaves the seek bar disabled and the duration label as it was.
		if (controlBar.getController() != null) {
			controlBar.duration = duration;
			if (controlBar.duration > 0) {
				String durationText = ShellUtils.formatTime(controlBar.duration);
				controlBar.durationView.setText(durationText);
				controlBar.seekBar.setEnabled(true);
				controlBar.durationView.setVisibility(View.VISIBLE);
				controlBar.seekBar.setVisibility(View.VISIBLE);
			}
			controlBar.currentTimeView.setText("00:00");
			controlBar.currentTimeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCompletion() {
		
		if (controlBar.seekBar != null) {
			// 1000 is the seek bar's maximum, so the thumb sits at the end and the time label
			// shows the full duration.
			controlBar.position = 1000;
			controlBar.seekBar.setProgress(1000);
			String info = ShellUtils.formatTime(controlBar.duration);
			controlBar.currentTimeView.setText(info);
		}
	}

	@Override
	public void onMessage(int what, int extra, Object param) {
		switch (what) {
		// Handled the same way as onCompletion: the bar is moved to its end and the label shows
		// the full duration.
		case 62:
			{
				if (controlBar.seekBar != null) {
					controlBar.position = 1000;
					controlBar.seekBar.setProgress(1000);
					String info = ShellUtils.formatTime(controlBar.duration);
					controlBar.currentTimeView.setText(info);
				}
			}
			break;

		default: {
		}
		}

	}

}
