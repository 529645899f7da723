/*
 * Builds the full-screen overlay: a top bar, a bottom bar, a title row, a thin progress line and a
 * related-videos column stacked in a FullScreenContainer. configureStates maps hover, lock and
 * extend state onto ButtonState values keyed by view id, and hands them to a
 * TipsViewStateListener. refreshTime fills the clock, network and battery icons in both the top
 * bar and the title row, with the battery read off the main thread by BatteryLevelTask. A
 * main-looper handler and hideTask, created last in the constructor, are posted by the container
 * when it shows and by scheduleTimeRefresh; notify keeps the network icons current.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NamedHandler;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.state.PlayerStateCodes;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.BasePlayerView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.BottomBarView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.ProgressBarView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.TitleBar;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.TopBarView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.VideoRelevanceView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.BatteryView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.NetworkView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public final class TipsView extends BasePlayerView implements INotify {
    /**
     * Package-private so FullScreenContainer can set the title and BatteryLevelTask the battery
     * level.
     */
    TopBarView topBar;
    /**
     * Null until the end of the constructor; FullScreenContainer and scheduleTimeRefresh use it to
     * post hideTask.
     */
    NamedHandler handler = null;
    /**
     * An UpdateRunnable holding this view, posted a minute ahead whenever the container shows or
     * scheduleTimeRefresh runs.
     */
    Runnable hideTask = null;
    public FrameLayout container;
    private BottomBarView bottomBar;
    private ProgressBarView progressBar;
    private TitleBar titleBar;
    /** The continue-play list (the related videos), shown while the play list is open. */
    VideoRelevanceView relevanceView;

    public TipsView(Context context, IObserver observer) {
        super(context, observer);
        // The container keeps this view as a back reference and reads its handler, hideTask and
        // topBar when the container's visibility changes.
        container = new FullScreenContainer(this, mContext);
        container.setId(1);

        topBar = new TopBarView(this.mContext, this);
        bottomBar = new BottomBarView(this.mContext, this);
        titleBar = new TitleBar(this.mContext);
        // Ids 21 and 23 are configureStates keys, so the title row and the thin progress line show
        // only in the locked layout.
        titleBar.setId(21);
        progressBar = new ProgressBarView(this.mContext);
        progressBar.setId(23);

        FrameLayout.LayoutParams layoutParams;

        Theme theme = ThemeManager.getInstance().currentTheme;
        int barHeight = (int) Theme.getDimen(R.dimen.player_topbar_height);
        // The top bar gets a fixed height; the same value later pushes the related-videos column
        // down so it starts below the bar.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        layoutParams.gravity = Gravity.TOP;
        container.addView(topBar.rootLayout, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        container.addView(bottomBar.rootLayout, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        container.addView(titleBar, layoutParams);

        // The progress line uses its own height and is drawn over the bottom bar, because it is
        // added later with the same gravity.
        int progressBarHeight = (int) ResTools.getDimenFloat(R.dimen.video_player_locking_status_progress_bottom_bar_height);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        container.addView(progressBar, layoutParams);

        relevanceView = new VideoRelevanceView(this.mContext, this);
        // Id 25 is its key in configureStates.
        relevanceView.setId(25);
        // A fixed-width column on the right, running from under the top bar to the bottom.
        layoutParams = new FrameLayout.LayoutParams((int) Theme.getDimen(R.dimen.video_player_relevance_item_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = barHeight;
        container.addView(relevanceView, layoutParams);


        // These run before the handler exists; refreshTime posts nothing to it.
        refresh();
        refreshTime();

        // The main looper makes posted tasks run on the UI thread.
        handler = new NamedHandler("FullScreen", Looper.getMainLooper());
        hideTask = new UpdateRunnable(this);
    }


    /**
     * FullScreen commands processing
     */
    @Override
    public boolean processCommand(int cmdId, ActionParams param, ActionParams result) {
        // Only command 13 is handled, resetting the progress line; every command returns false.
        if (13 == cmdId && this.progressBar != null) {
            this.progressBar.setPercent(0);
        }
        return false;
    }

    /**
     * Forwards messages from the FullScreen containers to the observer.
     */
    @Override
    public boolean handleMessage(int messageID, ActionParams params, ActionParams result) {
        return observer.handleMessage(messageID, params, result);
    }

    /**
     * Value stored per key in configureStates: whether the view shows and, for key 24, the image
     * name; other keys pass null.
     */
    public static final class ButtonState {
        public String backgroundName;

        public boolean visible;

        public ButtonState(boolean visible, String backgroundName) {
            this.backgroundName = backgroundName;
            this.visible = visible;
        }
    }

    @Override
    protected void collectStateClasses(List stateClasses) {
        // The three dimensions match the three state arguments given to each whenStates below.
        stateClasses.add(MediaPlayerStateData.HoverStatus.class);
        stateClasses.add(MediaPlayerStateData.LockStatus.class);
        stateClasses.add(MediaPlayerStateData.ExtendStatus.class);
    }


    /**
     * With hover off, keys 20 to 24 are all hidden whatever the lock or extend state. With hover
     * on: key 24 shows the unlock or locked image to match the lock state. Key 20 is visible only
     * when unlocked. Key 22 is visible only when unlocked with no extension, so it is hidden while
     * the play list is extended, when key 25 (the related videos) shows instead. Keys 21 and 23
     * are the inverse and show only when locked.
     * ~UnLock.value() is the complement of UnLock's value, matching every lock state except
     * UnLock.
     */
    @Override
    protected void configureStates(MediaPlayerStateData stateData) {
        //Ui Display changed
        stateData.forKeys(20, 21, 22, 23, 24, 25)
                .whenStates(MediaPlayerStateData.HoverStatus.HoverOff.value(), MediaPlayerStateData.LockStatus.ALL, MediaPlayerStateData.ExtendStatus.ALL)
                    .setValue(new ButtonState(false, null))
                .forKeys(25)
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.PlayList.value())
                        .setValue(new ButtonState(true, null))
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.None.value())
                        .setValue(new ButtonState(false, null))
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), ~MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.ALL)
                        .setValue(new ButtonState(false, null))
                .forKeys(24)
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.ALL)
                        .setValue(new ButtonState(true, "player_unlock.png"))
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.LockStatus.Locked.value(), MediaPlayerStateData.ExtendStatus.ALL)
                        .setValue(new ButtonState(true, "player_locked.png"))
                .forKeys(20)
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.ALL)
                        .setValue(new ButtonState(true, null))
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), ~MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.ALL)
                        .setValue(new ButtonState(false, null))
                .forKeys(22)
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.None.value())
                        .setValue(new ButtonState(true, null))
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.PlayList.value())
                        .setValue(new ButtonState(false, null))
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), ~MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.ALL)
                        .setValue(new ButtonState(false, null))
                .forKeys(21, 23)
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.ALL)
                        .setValue(new ButtonState(false, null))
                    .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), ~MediaPlayerStateData.LockStatus.UnLock.value(), MediaPlayerStateData.ExtendStatus.ALL)
                        .setValue(new ButtonState(true, null))
        ;

        // For example, with hover on, locked and the play list open: key 25 falls to the ~UnLock
        // rule and hides, key 24 gets player_locked.png, keys 20 and 22 hide, and keys 21 and 23
        // show.
        stateData.addDataChangedListener(new TipsViewStateListener(this));

    }

    @Override
    public void onThemeChanged() {
        // Child bars and icons restyle themselves; the title text is recolored here over a
        // transparent background.
        topBar.onThemeChanged();
        bottomBar.onThemeChanged();
        titleBar.titleText.setTextColor(ResTools.getColor("default_gray50"));
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.networkView.onThemeChanged();
        titleBar.batteryView.onThemeChanged();
        progressBar.onThemeChanged();
    }

    final void refreshTime() {
        // Each call refreshes all three status items: network now, the clock next, and the battery
        // through an async task.
        refreshNetwork();
        String strTime = "";
        try {
            // HH:mm gives a 24-hour clock such as 21:05; if formatting throws, the exception is
            // reported and the initial strTime is still written.
            strTime = SystemUtil.getSimpleDateFormat("HH:mm").format(new Date());
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        topBar.timeView.setText(strTime);
        // The title row's text shows the time as well, not a video title.
        titleBar.titleText.setText(strTime);
        // A new task is started on each call; doInBackground ignores the empty String array.
        new BatteryLevelTask(mContext, this).execute(new String[0]);
    }


    /** Refreshes the clock again a minute from now; a newer call replaces the pending one. */
    final void scheduleTimeRefresh() {
        // Shares hideTask with FullScreenContainer, so a post from either one replaces the other's
        // pending run.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 60000L);
    }

    private void refreshNetwork() {
        NetworkView.NetworkType netType = NetworkView.NetworkType.WIFI;
        // Any result for which NetworkUtil.isWifi is false is shown as MOBILE.
        if (!NetworkUtil.isWifi()) {
            netType = NetworkView.NetworkType.MOBILE;
        }
        topBar.networkView.setNetworkType(netType);
        titleBar.networkView.setNetworkType(netType);
    }

    @Override
    public void notify(NotificationEvent event) {
      // Other event ids are ignored, and only the network icons change here.
      if (PlayerStateCodes.NETWORK_CHANGED == event.id)
        refreshNetwork();
    }
    /**
     * Asynchronously read battery level
     *
     */
    public static final class BatteryLevelTask extends AsyncTask<String, Integer, Integer> {
        private Context mContext;
        /**
         * Weak so a pending task does not keep the view alive; if the view has been collected, the
         * result is dropped.
         */
        private WeakReference<TipsView> controllerRef;

        public BatteryLevelTask(Context context, TipsView controller) {
            mContext = context;
            controllerRef = new WeakReference<TipsView>(controller);
        }

        @Override
        protected Integer doInBackground(String... params) {
            return readBatteryLevel();
        }

        private Integer readBatteryLevel() {
            // 50 is the fallback when extras are missing or the read throws; for example, a null
            // sticky intent fails at getIntExtra and lands in the catch.
            int level = 50;
            try {
                // sticky broadcast, no receiver is registered
                Intent intent = mContext.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                // -1 marks charging whatever the level is, and onPostExecute maps it to CHARGING.
                if (intent.getIntExtra("status", -1) == BatteryManager.BATTERY_STATUS_CHARGING) {
                    level = -1;
                } else {
                    int rawLevel = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    if (rawLevel != -1 && scale != -1) {
                        // Scaled to a percentage: level 45 of scale 50 gives 90.
                        level = (int) (rawLevel * 100.0f / scale);
                    }
                }
            } catch (Exception ex) {
                ExceptionHandler.processFatalException(ex);
            }
            return level;
        }

        @Override
        protected void onPostExecute(Integer levelTag) {
            if (levelTag != null) {

                // Above 70 is FULL, 31 to 70 MEDIUM, 1 to 30 LOW, and 0 or below CHARGING. The
                // fallback 50 therefore shows MEDIUM, and a truncated 0 percent also shows
                // CHARGING.
                BatteryView.BatteryLevel batteryLevel = levelTag > 70 ? BatteryView.BatteryLevel.FULL
                        : levelTag > 30 ? BatteryView.BatteryLevel.MEDIUM
                                : levelTag > 0 ? BatteryView.BatteryLevel.LOW : BatteryView.BatteryLevel.CHARGING;

                TipsView controller = this.controllerRef.get();
                // Both battery icons receive the same level.
                if (controller != null) {
                    controller.topBar.batteryView.setLevel(batteryLevel);
                    controller.titleBar.batteryView.setLevel(batteryLevel);
                }
            }
        }
    }

}
