/*
 * Bottom control strip for a media view, built and laid out in code in the constructor. It holds a
 * play button at the left, time labels on either side of a seek bar, and full-screen and
 * little-window buttons at the right. Its views and its duration and position fields are
 * package-visible because the separate click, seek and player listeners update them directly. Seek
 * progress is kept on a 0 to 1000 scale and converted to milliseconds through duration, and a
 * Handler ticks once a second while playing to refresh the position. After detachMediaView, every
 * controller lookup through getController returns null.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uc.apollo.media.MediaPlayerController;
import com.uc.apollo.media.MediaPlayerListener;
import com.uc.apollo.media.widget.MediaView;

import java.lang.ref.WeakReference;

final class PlaybackControlBar extends RelativeLayout
{
	TextView currentTimeView;
	TextView durationView;
	ImageButton playButton;
	SeekBar seekBar;
	ImageButton fullScreenButton;
	/**
	 * Media length in milliseconds as reported by the controller. It starts at 1, and every use of
	 * it as a divisor is guarded by a check for a positive value.
	 */
	int duration;
	/**
	 * Playback position in milliseconds. SeekListener also writes it while the thumb moves and
	 * passes it to seekTo when the drag ends.
	 */
	int position;
	private MediaView mediaView;
	private int progressHeight;
	/**
	 * Read only during construction, where it decides which right-hand button is visible and which
	 * one the duration label sits left of.
	 */
	private  boolean fullScreen = false ;
	private String timeText;
	private ImageButton littleWinButton;
	
	private View.OnClickListener playClickListener = new PlayClickListener(this);
	private View.OnClickListener fullScreenClickListener = new FullScreenClickListener(this);

	private View.OnClickListener littleWinClickListener = new LittleWinButtonClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);
	private MediaPlayerListener playerListener = new ControllerListener(this);
	
	/**
	 * Tick handler for message 4; it reaches the bar only through a weak reference.
	 */
	Handler handler = new UpdateHandler(this);

	public PlaybackControlBar(Context context, MediaView mediaView)
	{
		super(context);
		duration = 1;
		this.mediaView = mediaView;
		playButton = new ImageButton(getContext());
		playButton.setOnClickListener(playClickListener);
		// The RelativeLayout rules below refer to these ids: play button 1, full screen 2, seek
		// bar 3, current time 5, duration 6, little window 7.
		playButton.setId(1);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setContentDescription("playbutton");
		currentTimeView = new TextView(getContext());
		currentTimeView.setId(5);
		currentTimeView.setPadding(0, 0, 0, 0);
		currentTimeView.setTextColor(Color.parseColor("#a4a4a4"));
		currentTimeView.setText("--/--");
		durationView = new TextView(getContext());
		durationView.setId(6);
		durationView.setPadding(0, 0, 0, 0);
		durationView.setTextColor(Color.parseColor("#a4a4a4"));
		durationView.setText("--/--");
		int seekbarMargin = ShellUtils.dpToPx(getContext(), 7F);
		seekBar = new SeekBar(getContext());
		// A maximum of 1000 gives per-mille resolution, computed as position * 1000 / duration.
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(seekListener);
		seekBar.setId(3);
		seekBar.setPadding(seekbarMargin, 0, seekbarMargin, 0);
		seekBar.setThumbOffset(0);
		// Stays disabled until a positive duration is known, either from onPrepared or from
		// refreshProgress.
		seekBar.setEnabled(false);
		seekBar.setContentDescription("seekbar");
		fullScreenButton = new ImageButton(getContext());
		fullScreenButton.setOnClickListener(fullScreenClickListener);
		fullScreenButton.setId(2);
		fullScreenButton.setPadding(0, 0, 0, 0);
		fullScreenButton.setContentDescription("fullscreenbutton");
		littleWinButton = new ImageButton(getContext());
		littleWinButton.setOnClickListener(littleWinClickListener);
		littleWinButton.setId(7);
		littleWinButton.setPadding(0,0,0,0);
		
		// Sizes in dp are converted to pixels with rounding; for example, 33.33 dp at density 3
		// gives 100 px.
		int element_height = ShellUtils.dpToPx(getContext(), 33.33F);
		int score_height = ShellUtils.dpToPx(getContext(), 26.67F);
		int margin = ShellUtils.dpToPx(getContext(), 5F);
		RelativeLayout.LayoutParams playButton_ary = new RelativeLayout.LayoutParams(element_height, element_height);
		playButton_ary.setMargins(0, 0, 0, 0);
		playButton_ary.addRule(RelativeLayout.CENTER_VERTICAL);
		playButton_ary.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(playButton, playButton_ary);
		RelativeLayout.LayoutParams fullScreenButton_ary = new RelativeLayout.LayoutParams(element_height, element_height);
		fullScreenButton_ary.setMargins(0, 0, 0, 0);
		fullScreenButton_ary.addRule(RelativeLayout.CENTER_VERTICAL);
		fullScreenButton_ary.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(fullScreenButton, fullScreenButton_ary);

		RelativeLayout.LayoutParams littleWinButton_ary = new RelativeLayout.LayoutParams(element_height, element_height);
		littleWinButton_ary.setMargins(0, 0, 0, 0);
		littleWinButton_ary.addRule(RelativeLayout.CENTER_VERTICAL);
		// The full-screen and little-window buttons share the right edge; only one of them is made
		// visible further down.
		littleWinButton_ary.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(littleWinButton, littleWinButton_ary);
		RelativeLayout.LayoutParams currentTimeView_ary = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		currentTimeView_ary.setMargins(margin, 0, margin, 0);
		currentTimeView_ary.addRule(RelativeLayout.RIGHT_OF, playButton.getId());
		currentTimeView_ary.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(currentTimeView, currentTimeView_ary);
		RelativeLayout.LayoutParams durationView_ary = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		durationView_ary.setMargins(margin, 0, margin, 0);
		durationView_ary.addRule(RelativeLayout.CENTER_VERTICAL);
		// The duration label anchors to whichever right-hand button will be visible.
		if (fullScreen)
		{
			durationView_ary.addRule(RelativeLayout.LEFT_OF, littleWinButton.getId());
		} else {
			durationView_ary.addRule(RelativeLayout.LEFT_OF, fullScreenButton.getId());
		}
		addView(durationView, durationView_ary);

		progressHeight = score_height;
		// The MATCH_PARENT width is trimmed by the RIGHT_OF and LEFT_OF rules, so the seek bar
		// stretches between the two time labels.
		RelativeLayout.LayoutParams seekBar_ary = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, progressHeight);
		seekBar_ary.setMargins(0, 0, 0, 0);
		seekBar_ary.addRule(RelativeLayout.CENTER_VERTICAL);
		seekBar_ary.addRule(RelativeLayout.RIGHT_OF, currentTimeView.getId());
		seekBar_ary.addRule(RelativeLayout.LEFT_OF, durationView.getId());
		addView(seekBar, seekBar_ary);
		// The time labels and the seek bar stay hidden until a duration or a position is known.
		currentTimeView.setVisibility(View.GONE);
		durationView.setVisibility(View.GONE);
		seekBar.setVisibility(View.GONE);
		
		if (fullScreen) {
			littleWinButton.setVisibility(View.VISIBLE);
			fullScreenButton.setVisibility(View.GONE);
		} else {
			littleWinButton.setVisibility(View.GONE);
			fullScreenButton.setVisibility(View.VISIBLE);
		}
		 
		playButton.setBackgroundColor(0x00000000);

		// mediaView is already assigned at this point, so the icon reflects whether playback is
		// already running when the bar is built.
		if (getController() != null && getController().isPlaying())
		{
			playButton.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.PAUSE_ICON));
		} else
		{
			playButton.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.PLAY_ICON));
		}
		fullScreenButton.setBackgroundColor(0x00000000);
		fullScreenButton.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.FULLSCREEN_ICON));

		littleWinButton.setBackgroundColor(0x00000000);
		littleWinButton.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.LITTLE_WIN_ICON));
		
		Drawable d[] = new Drawable[3];
		Drawable background = DrawableLoader.getInstance().toDrawable(ShellImageKeys.SEEKBAR_BACKGROUND);
		Drawable secondaryDrawable = DrawableLoader.getInstance().toDrawable(ShellImageKeys.SEEKBAR_SECONDARY_PROGRESS);
		Drawable mProgressDrawable = DrawableLoader.getInstance().toDrawable(ShellImageKeys.SEEKBAR_PROGRESS);
		// Clipped horizontally, so the fill is clipped from the left according to progress.
		secondaryDrawable = new ClipDrawable(secondaryDrawable, Gravity.CENTER_VERTICAL | Gravity.LEFT, ClipDrawable.HORIZONTAL);
		mProgressDrawable = new ClipDrawable(mProgressDrawable, Gravity.CENTER_VERTICAL | Gravity.LEFT, ClipDrawable.HORIZONTAL);

		d[0] = background;
		d[1] = secondaryDrawable;
		d[2] = mProgressDrawable;
		LayerDrawable layers = new LayerDrawable(d);
		// SeekBar finds its layers by these ids: the background is drawn whole, and the two
		// ClipDrawables reveal secondary progress and progress from the left in proportion to
		// their levels.
		layers.setId(0, android.R.id.background);
		layers.setId(1, android.R.id.secondaryProgress);
		layers.setId(2, android.R.id.progress);
		seekBar.setProgressDrawable(layers);
		SeekBar seekBar = this.seekBar;
		Drawable objThumb = DrawableLoader.getInstance().toDrawable(ShellImageKeys.SEEKBAR_THUMB);

		// Scales the thumb to the progress bar height. For example, 26.67 dp at density 3 is 80
		// px, and a 40 px tall thumb gives a factor of 2.0; the same factor is applied to both
		// axes so the thumb keeps its aspect.
		float scaleHeight = (float)progressHeight / (float)objThumb.getIntrinsicHeight();

		int width = objThumb.getIntrinsicWidth();
		int height = objThumb.getIntrinsicHeight();
		int intrinsicWidth = objThumb.getIntrinsicWidth();
		int intrinsicHeight = objThumb.getIntrinsicHeight();
		Bitmap bitmap;
		// An opaque thumb needs no alpha and uses RGB_565; any other opacity uses ARGB_8888.
		if (objThumb.getOpacity() != PixelFormat.OPAQUE)
		{
			bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, android.graphics.Bitmap.Config.ARGB_8888);
		} else
		{
			bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, android.graphics.Bitmap.Config.RGB_565);
		}
		// The drawable is rendered onto a bitmap at its intrinsic size so that it can be resampled
		// through the matrix.
		Canvas canvas = new Canvas(bitmap);
		objThumb.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		objThumb.draw(canvas);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleHeight, scaleHeight);
		Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		
		BitmapDrawable scaledThumb = new BitmapDrawable(bit);
		// Setting the screen density makes the bitmap draw at its own pixel size instead of being
		// rescaled from the default density.
		scaledThumb.setTargetDensity(this.getContext().getResources().getDisplayMetrics().densityDpi);
		
		seekBar.setThumb(scaledThumb);
		// If playback is already running, this starts the tick and sets the pause icon, as a real
		// start event would.
		if (getController() != null && getController().isPlaying())
		{
			this.playerListener.onStart();
		}
	}

	/**
	 * After this call getController returns null, so the click listeners, the seek listener and
	 * the tick stop acting on the player. refreshProgress reads mediaView without a null check and
	 * so needs an attached view.
	 */
	public final void detachMediaView()
	{
		if (this.mediaView != null) {
			mediaView = null;
		}
	}

	final MediaPlayerController getController()
	{
		return this.mediaView != null ? this.mediaView.getController() : null;
	}

	public final boolean isControlVisible()
	{
		return getVisibility() == View.VISIBLE;
	}

	public final void refreshProgress()
	{
		// Labels and progress are filled from the controller only while the seek bar is still
		// disabled, that is, before a positive duration has enabled it; after that, the tick keeps
		// the position up to date.
		if (!seekBar.isEnabled())
		{
			duration = mediaView.getController().getDuration();
			
			if (duration > 0)
			{
				String times = ShellUtils.formatTime(duration);
				durationView.setText(times);
				durationView.setVisibility(View.VISIBLE);
			}
			
			position = mediaView.getController().getCurrentPosition();
			
			timeText = ShellUtils.formatTime(position);
			currentTimeView.setText(timeText);
			currentTimeView.setVisibility(View.VISIBLE);
		
			if (duration > 0)
			{
				// Long arithmetic keeps position * 1000 in range past about 35.8 minutes of
				// playback. For example, position 30000 and duration 120000 give progress 250.
				seekBar.setProgress((int) (duration == 0 ? 0L : (1L * position * 1000L) / duration));
				seekBar.setEnabled(true);
				seekBar.setVisibility(View.VISIBLE);
			}
		}
	}

	public final MediaPlayerListener getPlayerListener()
	{
		return playerListener;
	}

	/**
	 * The class is static and holds only a weak reference, so queued messages do not keep the bar
	 * alive; once the bar is collected, the message is dropped and the loop ends.
	 */
	private static final class UpdateHandler extends Handler
	{
		WeakReference ownerRef;

		UpdateHandler(PlaybackControlBar owner)
		{
			ownerRef = new WeakReference(owner);
		}

		public final void handleMessage(Message message)
		{
			PlaybackControlBar pbc = (PlaybackControlBar) ownerRef.get();
			// Any other message, or an owner that has already been collected, ends here without
			// re-posting.
			if (pbc != null && message.what == 4)
			{
				if (pbc.getController() != null)
				{

					pbc.position = pbc.getController().getCurrentPosition();
					pbc.timeText = ShellUtils.formatTime(pbc.position);

					if (pbc.duration > 0)
					{
						pbc.seekBar.setProgress((int) ((1L * pbc.position * 1000L) / pbc.duration));
					}

					pbc.currentTimeView.setText(pbc.timeText);
				}
				// Re-posts even when no controller is attached, so the loop runs until onPause
				// removes message 4 or the owner is gone.
				sendEmptyMessageDelayed(4, 1000L);
			}
		}
	}

}
