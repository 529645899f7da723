/*
 * Turns horizontal drags on the full-screen video into seeks and keeps a guide shown only on first
 * run, through shared preferences. The detector, state view and guide are handed out for the host
 * to wire. The listener reads the player through the media view, fixes the start position on the
 * first scroll of each gesture and shows forward or backward with the target time. After release,
 * scrolls find no controller and do nothing.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.apollo.media.MediaPlayerController;
import com.uc.apollo.media.widget.MediaView;

/**
 * Full-screen gestures over the video: a horizontal drag seeks, shown in the state view as
 * forward or backward with the target time. Also holds the first-run guide, shown once.
 */
final class GestureController {
	private static final String PREFS = "apollo_default_shell";
	private static final String KEY_GUIDE_SHOWN = "gesture_guide_shown";
	/** A drag across the whole width seeks this many milliseconds. */
	private static final int SEEK_RANGE_MS = 120000;

	private MediaView mMediaView;
	private final ShellStateView mGestureView;
	private final Guide mGuide;
	private final GestureDetector mDetector;
	/**
	 * Position in ms at the first scroll of the current gesture; -1 means not read yet, and each
	 * onDown resets it so every drag measures from where it began.
	 */
	private int mSeekStart = -1;

	GestureController(MediaView mediaView) {
		mMediaView = mediaView;
		Context context = ((View) mediaView).getContext();
		mGestureView = new ShellStateView(context);
		mGuide = new Guide(context);
		mDetector = new GestureDetector(context, new SeekGestureListener());
	}

	/** True until the guide has been shown once in this app. */
	static boolean shouldShowGuide(Context context) {
		return !prefs(context).getBoolean(KEY_GUIDE_SHOWN, false);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	Guide getGuide() {
		return mGuide;
	}

	ShellStateView getGestureView() {
		return mGestureView;
	}

	GestureDetector getGestureDetector() {
		return mDetector;
	}

	void release() {
		mMediaView = null;
	}

	private MediaPlayerController controller() {
		return mMediaView != null ? mMediaView.getController() : null;
	}

	/** The first-run guide over the video; a tap closes it for good. */
	final class Guide implements View.OnClickListener {
		private final FrameLayout mView;

		Guide(Context context) {
			mView = new FrameLayout(context);
			ShellImageView image = new ShellImageView(context);
			mView.addView(image);
			mView.setOnClickListener(this);
		}

		View getView() {
			return mView;
		}

		void show() {
			mView.setVisibility(View.VISIBLE);
			// The flag is written when the guide is shown, not when it is tapped, so
			// shouldShowGuide turns false after the first show even if the guide is never closed.
			prefs(mView.getContext()).edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
		}

		void hide() {
			mView.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {
			hide();
		}
	}

	private final class SeekGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			mSeekStart = -1;
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			MediaPlayerController controller = controller();
			// Mostly vertical drags and a missing first event are ignored, so they don't seek.
			if (controller == null || e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
				return false;
			}
			if (mSeekStart < 0) {
				mSeekStart = controller.getCurrentPosition();
			}
			int width = Math.max(1, mGestureView.getRootView().getWidth());
			// Scaled so that a full-width drag is SEEK_RANGE_MS: on a 1080 px view, a 540 px drag
			// right gives 540*120000/1080 = 60000 ms forward.
			int delta = (int) ((e2.getX() - e1.getX()) * SEEK_RANGE_MS / width);
			int duration = controller.getDuration();
			// Clamped at 0 and, when the duration is known, at the duration; start 30000 with
			// delta -60000 seeks to 0.
			int target = Math.max(0, mSeekStart + delta);
			if (duration > 0) {
				target = Math.min(target, duration);
			}
			mGestureView.showType(delta >= 0 ? ShellStateView.StateType.TYPE_FIRST : ShellStateView.StateType.TYPE_SECOND);
			mGestureView.setText(ShellUtils.formatTime(target));
			controller.seekTo(target);
			return true;
		}
	}
}
