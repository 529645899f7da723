/*
 * Builds the player's bottom row: elapsed time, a seek bar on a 0–1000 scale, total duration, a
 * danmaku toggle and a fullscreen button, laid out left to right. Position updates from the shared
 * PlayerCallBackData move the bar and refresh the time labels. The availability callback turns
 * seeking on or off. State key 18 maps the danmaku states to a boolean, which DanmakuStateListener
 * writes into danmakuEnabled before refreshing the icon. User input goes the other way, through
 * BottomBarSeekListener and BottomBarClickListener to the observer; both listeners are created in
 * onViewReady. Text colors and the fullscreen icon are applied only in onThemeChanged.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.BasePlayerView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.ContinuePlayManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.VideoSeekBar;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.webview.export.utility.Utils;

import java.util.List;

public final class BottomBarView extends BasePlayerView implements PlayerCallBackData.PosChangedListener, PlayerCallBackData.AvailableListener, ContinuePlayManager.PlayListDataChangedListener {
	public LinearLayout rootLayout;
    private LinearLayout progressRow;
	
	private TextView currentTimeView;// 当前播放时间
	private VideoSeekBar seekBar;// 播放进度条
	private TextView durationView; // 播放总时间
	
	private ImageView fullscreenButton;// 全屏按钮
	private ImageView danmakuButton;// 弹幕按钮
	/**
	 * Read by updateDanmakuIcon. It starts true and is overwritten by DanmakuStateListener
	 * whenever key 18 changes.
	 */
	boolean danmakuEnabled = true;
	
    /**
     * Created in onViewReady. The constructor hands the seek bar whatever this field holds at that
     * point, and later reassignments do not reach the bar.
     */
    private SeekBar.OnSeekBarChangeListener seekListener;
    private View.OnClickListener buttonClickListener;

	@Override
	protected final void collectStateClasses(List classList) {
		classList.add(MediaPlayerStateData.DanmakuStatus.class);
	}
	
	@Override
	protected final void configureStates(MediaPlayerStateData stateData) {
		// Key 18 resolves to true in DanmakuEnable and to false in DanmakuDisable.
		// DanmakuStateListener switches on the same number, so the two must stay equal.
		stateData.forKeys(18)
			.whenStates(MediaPlayerStateData.DanmakuStatus.DanmakuEnable.value()).setValue(true)
			.whenStates(MediaPlayerStateData.DanmakuStatus.DanmakuDisable.value()).setValue(false);
		stateData.addDataChangedListener(new DanmakuStateListener(this));
	}

	public BottomBarView(Context context, IObserver observer) {
		super(context, observer);
		
		Theme theme = ThemeManager.getInstance().currentTheme;

		int imgIconSize = (int) Theme.getDimen(R.dimen.player_bottom_img_label_size);
		int imgLabelMargin = (int) Theme.getDimen(R.dimen.player_bottom_img_label_margin);
		
		rootLayout = new LinearLayout(mContext);
		rootLayout.setId(22);
        // Even with a null listener, setOnClickListener marks the view clickable, so touches on
        // the bar are consumed instead of reaching views beneath it.
        rootLayout.setOnClickListener(null);
        int realHeight = (int) Theme.getDimen(R.dimen.player_bottom_bar_inner_height);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, realHeight);

        progressRow = new LinearLayout(mContext);
        // The inner row fills the width at a fixed inner height taken from resources.
        rootLayout.addView(progressRow, rootLayoutParams);
        
        currentTimeView = new TextView(mContext);
        float timeTextSize = Theme.getDimen(R.dimen.player_bottom_bar_time_size);
        int timeWidth = (int) Theme.getDimen(R.dimen.player_bottom_time_width);
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        currentTimeView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams currentTimeLayoutParams = new LinearLayout.LayoutParams(timeWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        currentTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        progressRow.addView(currentTimeView, currentTimeLayoutParams);
		
		seekBar = new VideoSeekBar(mContext);
		
		seekBar.setThumbOffset(0);
		// A max of 1000 sets the scale shared with notifySeekPosChanged and BottomBarSeekListener;
		// progress 1000 is the end of the media.
		seekBar.setMax(1000);
		seekBar.setProgress(0);
		// The bar stays disabled until notifyAvailable reports the media as seekable.
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(this.seekListener);
		
		LinearLayout.LayoutParams seekbarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		seekbarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		seekbarLayoutParams.weight = 1f;
		progressRow.addView(seekBar, seekbarLayoutParams);
		
		
		durationView = new TextView(mContext);
		durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        durationView.setGravity(Gravity.CENTER);
        // Reuses the elapsed-time label's params, so both labels get the same fixed width and
        // vertical centering.
        progressRow.addView(durationView, currentTimeLayoutParams);
        
		int labelIconSize = (int)  Theme.getDimen(R.dimen.player_bottom_bar_label_icon_size);
		
		danmakuButton = new ImageView(mContext);
		danmakuButton.setId(34);
		danmakuButton.setOnClickListener(buttonClickListener);
		LinearLayout.LayoutParams danmakuButtonLayoutParams = new LinearLayout.LayoutParams(labelIconSize, labelIconSize);
		danmakuButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		progressRow.addView(danmakuButton, danmakuButtonLayoutParams);
        // The button is GONE, taking no space, when InfoFlowUtils.isVideoDanmakuEnabled() returns
        // false. Its icon still updates through updateDanmakuIcon.
        if (!InfoFlowUtils.isVideoDanmakuEnabled()) {
            danmakuButton.setVisibility(View.GONE);
        }
		
		// 出口全屏的按钮
		fullscreenButton = new ImageView(mContext);
		fullscreenButton.setId(31);
		fullscreenButton.setOnClickListener(buttonClickListener);
		LinearLayout.LayoutParams fullscreenButtonLayoutParams = new LinearLayout.LayoutParams(labelIconSize, labelIconSize);
		int iconPadding = (int)  Theme.getDimen(R.dimen.player_bottom_exit_fullscreen_padding); 
		fullscreenButtonLayoutParams.leftMargin = iconPadding;
		fullscreenButtonLayoutParams.rightMargin = iconPadding;
		fullscreenButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		progressRow.addView(fullscreenButton, fullscreenButtonLayoutParams);
		
		// These registrations drive notifySeekPosChanged, notifyAvailable and
		// notifyPlayListChanged from the shared singletons.
		PlayerCallBackData.getInstance().addPosChangedListener(this);
		PlayerCallBackData.getInstance().addAvailableListener(this);
		ContinuePlayManager.getInstance().addPlayListListener(this);
	}

	@Override
	public final void onThemeChanged() {
		Theme theme = ThemeManager.getInstance().currentTheme;
		// Until this method runs, the labels keep their default text color and the buttons have no
		// drawables.
		currentTimeView.setTextColor(theme.getColor("constant_white"));
		seekBar.onThemeChanged();
		durationView.setTextColor(theme.getColor("constant_white"));
		fullscreenButton.setImageDrawable(ResTools.getXxhdpiDrawable("icon_video_exit_fullscreen.png", "constant_white"));
		updateDanmakuIcon();
	}

	@Override
	public final boolean handleMessage(int msg, ActionParams attachment, ActionParams extras) {
		// Returns false for every message, so this view handles none itself.
		return false;
	}

	@Override
	public final boolean processCommand(int msgID, ActionParams args, ActionParams rets) {
		return false;
	}

	@Override
	protected final void onViewReady() {
		// Both listeners take this view as owner and forward to its observer.
		buttonClickListener = new BottomBarClickListener(this);
		seekListener = new BottomBarSeekListener(this);
	}

	final void updateDanmakuIcon() {
	    
	    // Chooses the on or off drawable from danmakuEnabled. Both are loaded with the same
	    // "constant_white" color key.
	    if (danmakuEnabled) {
            danmakuButton.setImageDrawable(ResTools.getXxhdpiDrawable("danmaku_on.png", "constant_white"));
	    }
	    else {
            danmakuButton.setImageDrawable(ResTools.getXxhdpiDrawable("danmaku_off.png", "constant_white"));
	    }

	}

	@Override
	public final void notifySeekPosChanged(boolean isReady, boolean isSeeking, boolean isPlaying, int duration, int position, boolean isStop) {
	    
	    // Before the media is ready, the bar resets to 0 and both time labels are hidden but keep
	    // their space (INVISIBLE).
	    if (!isReady) {
	        seekBar.setProgress(0);
            currentTimeView.setVisibility(View.INVISIBLE);
            durationView.setVisibility(View.INVISIBLE);

	    } 
	    else {
	        // A zero or negative duration changes nothing, which also avoids dividing by zero.
	        if (duration > 0) {
		        // While the user is dragging, the bar is left alone so position updates don't
		        // fight the thumb. The time labels still refresh.
		        if (!isSeeking) {
		            // Scales the position into thousandths of the duration: 30000 of 120000 gives
		            // 0.25 × 1000 = 250.
		            int progress = (int) ((float)position / (float)duration * 1000f);
		            // setProgress is called only when the computed value differs from the bar's
		            // current value.
		            if (progress != seekBar.getProgress()) {
		                seekBar.setProgress(progress);
		            }
		        }
		        
		        currentTimeView.setVisibility(View.VISIBLE);
		        String timeText = Utils.timeFormat(position);
		        currentTimeView.setText(timeText);

    	        durationView.setVisibility(View.VISIBLE);
                String durationText = Utils.timeFormat(duration);
    	        durationView.setText(durationText);
		    }
	    }
	}

    @Override
    public final void notifyAvailable(boolean isAvailable, boolean isSeekable) {
        // Seeking is enabled exactly when the player reports the media as seekable; isAvailable is
        // not consulted.
        seekBar.setEnabled(isSeekable);
    }

    @Override
    public final void notifyPlayListChanged(boolean visible, boolean enable) {
    }

}
