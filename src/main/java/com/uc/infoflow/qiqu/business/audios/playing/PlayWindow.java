/*
 * Hosts the audio player: a dark mask, a white page sheet, the playing card above the toolbar and
 * a full-screen PlaylistView, stacked in that order. switchPanel animates between the card and the
 * playlist with one AnimatorSet, while onScroll sets the same alphas and the page position
 * directly from a swipe ratio. handleAction serves actions from the children: it opens or closes
 * the AudioPlayListDialog, adjusts the card for the static pushType, and forwards each action it
 * does not intercept to the outer observer. A THEME_CHANGED registration repaints the card, the
 * playlist and the page.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.fade.interpolator.SmoothInterpolator;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.XmlyListAdapter;
import com.uc.infoflow.qiqu.business.audios.AudioController;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.event.FollowErrorState;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

/**
 * 音频播放窗口，包含底部播放卡片和播放列表
 */
public final class PlayWindow extends FrameLayout implements INotify, IUiObserver, SwipeTopToBottomWrapper.OnLayoutCloseListener {
    /**
     * 唤起时的Tab，是资讯还是喜马拉雅，默认喜马拉雅
     */
    private static AudioController.PlayWindowPushType pushType = AudioController.PlayWindowPushType.XMLY;
    /**
     * Backdrop that fades in step with the playlist. It starts GONE and transparent, and
     * switchPanel(false) makes it visible.
     */
    View maskView;
    /**
     * Built on the first action 477 and reused afterwards. It stays null until then, which the
     * close actions check for.
     */
    AudioPlayListDialog playlistDialog;
    public PlayingCardView bottomBar;
    public PlaylistView playlistView;
    /**
     * 外部真正使用的回调
     */
    private IUiObserver observer;
    /**
     * Holds the currently running switch. While it runs, further switchPanel calls are ignored.
     */
    private AnimatorSet animatorSet;
    /**
     * Milliseconds for each switchPanel animator. showBottomBar uses its own literal 500.
     */
    private final int animDuration = 500;
    /**
     * White sheet that slides up from the screen bottom behind the playlist. It is made visible in
     * switchPanel(false) and positioned by onScroll.
     */
    View pageView;

    public PlayWindow(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;

        maskView = new View(getContext());
        maskView.setBackgroundColor(ResTools.getColor("constant_black75"));
        addView(maskView);
        maskView.setVisibility(View.GONE);
        maskView.setAlpha(0f);

        pageView = new View(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a translucent status bar, the page and the playlist are padded by the bar's height
        // so their content starts below it.
        if (Settings2.isTranslucent()) pageView.setPadding(0, SystemUtil.getStatusBarHeight(getContext()), 0, 0);
        addView(pageView, params);
        pageView.setVisibility(View.GONE);
        pageView.setBackgroundColor(ResTools.getColor("default_white"));

        bottomBar = new PlayingCardView(getContext(), this);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PlayingCardView.getPlayingHeight());
        flp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // The card sits above the toolbar, so its fully hidden translationY is its own height plus
        // the toolbar height, as used by showBottomBar and hideBottomBar.
        flp.bottomMargin = ResTools.getDimenInt(R.dimen.toolbar_height);
        addView(bottomBar, flp);

        playlistView = new PlaylistView(getContext(), this);
        ViewGroup.LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (Settings2.isTranslucent()) playlistView.setPadding(0, SystemUtil.getStatusBarHeight(getContext()), 0, 0);
        addView(playlistView, params1);
        // Lets the playlist's swipe wrapper report a close to OnLayoutClosed.
        playlistView.swipeWrapper.closeListener = this;
        playlistView.setVisibility(View.GONE);
        playlistView.setAlpha(0f);

        //监听主题变更
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    /**
     * Returns true for actions handled here alone: 477, 418, and 416 without a VISIBLE value.
     * Every other action, including 386, 389 and 413 after their local work, goes on to the outer
     * observer, and its result is returned.
     */
    @Override
    public boolean handleAction(int actionId, ActionParams params, ActionParams extra) {
        boolean intercepted = false;

        switch (actionId) {
            //打开播放面板
            case 477:
                // The first open wires up the dialog: its uiObserver and its adapter report to
                // this window, and its list view reports to the dialog itself.
                if (playlistDialog == null) {
                    playlistDialog = new AudioPlayListDialog(AppContextHolder.getContext());
                    playlistDialog.uiObserver = this;
                    playlistDialog.listView.observer = playlistDialog;
                    playlistDialog.adapter.observer = this;
                }

                // Refills the list and scrolls to the playing item before showing it. The load
                // state is then set to success on every open.
                showPlaylist(true);
                FollowErrorState errorState = new FollowErrorState(NotifyItem.State.LOAD_SUCCESS);
                playlistDialog.updateLoadState(errorState);
                StatsReporter sr12 = StatsReporter.getInstance();
                sr12.reportPlayerFunction(6);

                intercepted = true;
                break;
            //关闭播放面板
            case 386:
            case 418:
                // Action 418 dismisses the dialog only when VISIBLE is a Boolean false, and it is
                // intercepted whatever the value. Action 386 dismisses only a dialog that is
                // showing, and it is still forwarded.
                if (actionId == 418) {
                    Object o = params.get(ParamKeys.VISIBLE);
                    if (o != null && o instanceof Boolean && !(Boolean) o) {
                        if (playlistDialog != null) playlistDialog.dismiss();
                    }
                    intercepted = true;
                } else {
                    if (playlistDialog != null && playlistDialog.isShowing()) {
                        playlistDialog.dismiss();
                    }
                }
                break;
            case 389:
                // Adds the dialog's title to the same params, when the title is not empty, before
                // they are forwarded, so the outer observer receives it.
                if (StringUtils.isNotEmpty(playlistDialog.title)) {
                    params.put(ParamKeys.TITLE, playlistDialog.title);
                }
                break;
            case 416:
                // Action 416 is kept here when it carries no VISIBLE value. With a value, it still
                // runs the code below but is also forwarded.
                if (params == null || params.get(ParamKeys.VISIBLE) == null) {
                    intercepted = true;
                }
                // The tab position comes as the source: 0 from the title bar's back, 1 from the
                // enter-main button. Without it the panel is left as it is.
                if (params == null || params.get(ParamKeys.KEY_SOURCE) == null) {
                    break;
                }
                //从资讯唤起时，Tab位置为0则隐藏底部播放卡片，否则切换回喜马拉雅
                int key = (int) params.get(ParamKeys.KEY_SOURCE);
				// Example: when pushed from infoflow with source 1, the card goes transparent and
				// setPushType(XMLY) makes it VISIBLE, so switchPanel(true) fades it in from 0.
				// With source 0 the card is GONE, so the card check in switchPanel's early return
				// does not stop the animation.
				if (pushType == AudioController.PlayWindowPushType.INFOFLOW) {
					if (key == 0) {
						bottomBar.setVisibility(View.GONE);
					} else {
						bottomBar.setAlpha(0f);
						setPushType(AudioController.PlayWindowPushType.XMLY);
					}
				}
                // Runs for every 416 that carries a source, whatever pushType is.
                switchPanel(true);
                break;
            case 413:
                // The same switch back to XMLY as a non-zero 416 source, but this action needs no
                // params.
                if (pushType == AudioController.PlayWindowPushType.INFOFLOW) {
                    bottomBar.setAlpha(0f);
                    setPushType(AudioController.PlayWindowPushType.XMLY);
                }
                switchPanel(true);
                break;
        }
        return intercepted ? true : observer.handleAction(actionId, params, extra);
    }

    /** Switches the panel: true shows the playing card, false opens the player page over it. */
    public void setControlsVisible(boolean visible) {
        switchPanel(visible);
    }

    /** Shows the service's play state on the card. */
    public void setPlayingState(boolean playing) {
        if (playing) {
            // Both callbacks receive the card's own current audioId, so the state refers to the
            // item the card shows.
            bottomBar.onAudioPlayCallBack(bottomBar.audioId);
        } else {
            bottomBar.onAudioPauseCallBack(bottomBar.audioId);
        }
    }

    /** Shows playback as stopped. */
    public void stopPlay() {
        setPlayingState(false);
    }

    public void updateBottomBar(AudioItem2 item) {
        bottomBar.bindItem(item);
    }

    public void updatePlaylistItem(AudioItem2 item) {
        playlistView.setAudioItem(item);
    }

    /**
     * 显示底部播放卡片
     */
    public void showBottomBar(boolean isReset) {
        PlayingCardView playingCardView = bottomBar;
        // A reset first parks the card at its hidden offset, so it slides in over the whole
        // distance.
        if (isReset) {
            playingCardView.setTranslationY(PlayingCardView.getPlayingHeight() + ResTools.getDimenInt(R.dimen.toolbar_height));
        }
        // Starts only when the card is not already at 0 and no show animation is running. The
        // animator starts from the hidden offset, so a partly hidden card jumps down first. For
        // example, a 60 px card over a 48 px toolbar moves from 108 to 0 in 500 ms.
        if (playingCardView.getTranslationY() != 0f
                && (playingCardView.showAnimator == null || !playingCardView.showAnimator.isRunning())) {
            playingCardView.showAnimator = ObjectAnimator.ofFloat(playingCardView, "translationY",
                    PlayingCardView.getPlayingHeight() + ResTools.getDimenInt(R.dimen.toolbar_height), 0f);
            playingCardView.showAnimator.setDuration(500);
            playingCardView.showAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
            playingCardView.showAnimator.start();
        }
    }

    /**
     * 隐藏底部播放卡片
     */
    public void hideBottomBar() {
        PlayingCardView playingCardView = bottomBar;
        // Skips when the card already sits at the hidden offset or a hide is running. The slide
        // starts from 0 and uses the animator's default duration.
        if (playingCardView.getTranslationY() != PlayingCardView.getPlayingHeight() + ResTools.getDimenInt(R.dimen.toolbar_height)
                && (playingCardView.hideAnimator == null || !playingCardView.hideAnimator.isRunning())) {
            playingCardView.hideAnimator = ObjectAnimator.ofFloat(playingCardView, "translationY",
                    0f, PlayingCardView.getPlayingHeight() + ResTools.getDimenInt(R.dimen.toolbar_height));
            playingCardView.hideAnimator.setInterpolator(new SmoothInterpolator());
            playingCardView.hideAnimator.start();
        }
    }

    @Override
    public void notify(NotificationEvent event) {
        // Theme changes recolor the card, the playlist and the page. maskView keeps the color read
        // at construction.
        if (event.id == NotificationIds.THEME_CHANGED) {
            bottomBar.onThemeChange();
            playlistView.onThemeChange();
            pageView.setBackgroundColor(ResTools.getColor("default_white"));
        }
    }

    /**
     * open true returns to the card and hides the playlist, and false opens the playlist over the
     * card. Nothing happens when the target is already reached (card VISIBLE with alpha within
     * 0.01 of 1, or playlist alpha within 0.01 of 1), or while an earlier switch is still running.
     */
    public void switchPanel(boolean open) {
        if ((open && (Math.abs(bottomBar.getAlpha() - 1f) < 0.01 && bottomBar.getVisibility() == View.VISIBLE))
                || (!open && Math.abs(playlistView.getAlpha() - 1f) < 0.01)) {
            return;
        }

        if (animatorSet == null || !animatorSet.isRunning()) {
            animatorSet = new AnimatorSet();

            ObjectAnimator animator1;
            ObjectAnimator animator2;
            ObjectAnimator animator3;
            ObjectAnimator animator4;
            ObjectAnimator animator5;

            // The views are set to the animators' start values up front, so a state left half-way
            // by onScroll is replaced rather than blended.
            if (open) {
                playlistView.setAlpha(1f);
                maskView.setAlpha(1f);
                bottomBar.setAlpha(0);

                animator1 = ObjectAnimator.ofFloat(playlistView, "alpha", 1f, 0f);
                animator5 = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
                // HideAnimatorListener is attached to the playlist fade here, and
                // ShowAnimatorListener takes the same place in the other branch.
                animator1.addListener(new HideAnimatorListener(this));
                // With screenHeight 1920 and a 180 px card, the playlist ends at translationY 1740
                // while the page moves to 1920, off the screen.
                animator3 = ObjectAnimator.ofFloat(playlistView, "TranslationY", 0, HardwareUtil.screenHeight - PlayingCardView.getPlayingHeight());
                animator2 = ObjectAnimator.ofFloat(bottomBar, "alpha", 0f, 1f);
                animator4 = ObjectAnimator.ofFloat(pageView, "TranslationY", 0f, HardwareUtil.screenHeight);
            } else {
                playlistView.setAlpha(0f);
                playlistView.setTranslationY(HardwareUtil.screenHeight - PlayingCardView.getPlayingHeight());
                // The playlist, mask and page must be VISIBLE before their animations start. They
                // begin transparent or off-screen, so nothing flashes.
                playlistView.setVisibility(VISIBLE);
                maskView.setAlpha(0);
                maskView.setVisibility(VISIBLE);
                pageView.setVisibility(VISIBLE);
                pageView.setTranslationY(HardwareUtil.screenHeight);
                bottomBar.setAlpha(1f);

                animator1 = ObjectAnimator.ofFloat(playlistView, "alpha", 0f, 1f);
                animator3 = ObjectAnimator.ofFloat(playlistView, "TranslationY", HardwareUtil.screenHeight - PlayingCardView.getPlayingHeight(), 0f);
                animator5 = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f);
                animator2 = ObjectAnimator.ofFloat(bottomBar, "alpha", 1f, 0f);
                animator4 = ObjectAnimator.ofFloat(pageView, "TranslationY", HardwareUtil.screenHeight, 0f);
                animator1.addListener(new ShowAnimatorListener(this));
            }
            animator1.setDuration(animDuration);
            animator3.setDuration(animDuration);
            animator4.setDuration(animDuration);
            animator2.setDuration(animDuration);
            animator5.setDuration(animDuration);
            // The set's interpolator is applied to every child animator.
            animatorSet.setInterpolator(new EaseOutQuintAltInterpolator());
            animatorSet.playTogether(animator1, animator2, animator3, animator5, animator4);

            // The whole window draws through a hardware layer built before the start.
            // AnimEndPoster, added after start, still receives the set's end. LayerResetRunnable,
            // which takes such a poster, sets its container's layer type back to 0.
            HardwareUtil.setLayerType(this, View.LAYER_TYPE_HARDWARE);
            HardwareUtil.buildLayer(this);
            animatorSet.start();
            animatorSet.addListener(new AnimEndPoster(this));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch = false;
        // The first BACK press (repeat 0) while the playlist is VISIBLE with alpha within 0.1 of 1
        // closes it to the card and is consumed. Every other key, and BACK during a fade, goes to
        // normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && playlistView.getVisibility() == VISIBLE && Math.abs(playlistView.getAlpha() - 1f) < 0.1) {
            switchPanel(true);
            StatsReporter sr = StatsReporter.getInstance();
            sr.reportPlayerFunction(12);
            return true;
        }

        dispatch = super.dispatchKeyEvent(event);
        return dispatch;
    }

    @Override
    public void OnLayoutClosed() {
        // Only reports the close for stats; this method changes no view state.
        StatsReporter sr = StatsReporter.getInstance();
        sr.reportPlayerFunction(11);
    }

    @Override
    public void onScroll(int direction, float ratio) {
        // Ratios outside 0..1 are dropped. For example, ratio 0.25 on a 1920 px screen gives the
        // card alpha 0.75, the playlist and mask 0.25, and the page y 1440. The page is moved with
        // setY, not translationY.
        if (ratio < 0 || ratio > 1) return;

        bottomBar.setAlpha(1 - ratio);
        playlistView.setAlpha(ratio);
        maskView.setAlpha(ratio);
        int screenHeight = HardwareUtil.screenHeight;
        pageView.setY(screenHeight * (1f - ratio));

        // Swipe is enabled once the playlist is fully in (ratio near 1) and disabled near 0.
        // Ratios in between leave it as it was.
        if ((Math.abs(ratio - 1f) < 0.01)) {
            playlistView.enableSwipe();
        } else if ((Math.abs(ratio - 0f) < 0.01)) {
            playlistView.disableSwipe();
        }
    }

    /**
     * 设置当前窗口的模式<br>
     * 在资讯或喜马拉雅进入，会切换他们的模式
     */
    public void setPushType(AudioController.PlayWindowPushType type) {
        // pushType is static, so the mode is shared by every PlayWindow. Only the card's
        // visibility changes here, not its alpha.
        pushType = type;
		if (type == AudioController.PlayWindowPushType.INFOFLOW) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
    }

    /**
     * 展开播放列表对话框<br>
     * 方便更新列表数据
     *
     * @param update true时将列表定位到当前播放项
     */
    void showPlaylist(boolean update) {
        // The playlist and the playing id come from AudioServiceClient. When the service has no
        // id, the card's item id is used instead.
        List<AudioItem2> list = AudioListUtil.toBeans(AudioServiceClient.getInstance().getPlaylist());
        String curPlayItemId = AudioServiceClient.getInstance().getCurrentAudioId();
        if (StringUtils.isEmpty(curPlayItemId) && bottomBar.audioItem != null)
            curPlayItemId = bottomBar.audioItem.getId();

        // position stays 0 when no item matches. Null entries are skipped in this search.
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            AudioItem2 bean = list.get(i);

            if (null == bean) continue;

            if (StringUtils.equals(curPlayItemId, bean.getId())) {
                position = i;
                break;
            }
        }

        AudioPlayListDialog dialog = playlistDialog;
        if (list.size() > 0) {
            // 列表末尾7条中至少6条同属一个专辑时，以该专辑名作为标题
            String albumName = list.get(list.size() - 1).albumTitle;
            // remaining counts 6 down to 0, so the last 7 items are compared. Every item, not just
            // those 7, is marked as in the playlist. A list shorter than 6 never gets a title.
            int sameCount = 0;
            // Example: for 10 items whose last seven albums are A, B, A, A, A, A, A, sameCount
            // reaches 6, so the title becomes A.
            int remaining = 6;
            for (int i = list.size() - 1; i >= 0; i--) {
                AudioItem2 item = list.get(i);
                item.isSelectedInPlayList = 1;
                if (remaining >= 0) {
                    if (StringUtils.equals(albumName, item.albumTitle)) {
                        sameCount++;
                    }
                    remaining--;
                }
            }
            if (sameCount >= 6) {
                dialog.title = albumName;
            } else {
                dialog.title = "";
            }
            XmlyListAdapter adapter = dialog.adapter;
            if (list != null && list.size() != 0) {
                // The adapter's items are replaced wholesale. An empty service list leaves the
                // previous items and title untouched.
                adapter.items.clear();
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }

        // The selection is set before show, so the list opens at the playing item.
        if (update) {
            playlistDialog.listView.setSelection(position);
        }

        // playlistDialog must already exist; action 477 creates it before calling here.
        playlistDialog.show();
    }
}
