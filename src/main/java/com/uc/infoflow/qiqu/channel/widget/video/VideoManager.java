/*
 * Drives the immersive look of a video list as one shared state machine: IDLE and NORMAL leave
 * cards at progress 0, EXPANDING and EXPANDED take them to 0.5, and IMMERSING and IMMERSED take
 * them to 0.95. Player notifications and UI callbacks call switchState, which validates each move.
 * For IMMERSING it posts a delayed runnable; for other states it calls startStateAnimation, which
 * animates or sets the expand fraction and theme progress and pushes them to every registered
 * card, alpha view and theme adapter. Separate animators move the stopped and the newly playing
 * card when the playing position changes.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.array.WeakList;
import com.uc.base.util.device.HardwareUtil;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.fade.interpolator.EaseInOutQuintInterpolator;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

/**
 * 视频沉浸式管理类
 */

public final class VideoManager implements INotify {
    /**
     * IDLE, EXPANDING and IMMERSING are transitional and animated over getStateDuration. NORMAL,
     * EXPANDED and IMMERSED are settled and applied at once.
     */
    public static final int IDLE = 1;
    public static final int NORMAL = 2;
    public static final int EXPANDING = 3;
    public static final int EXPANDED = 4;
    public static final int IMMERSING = 5;
    public static final int IMMERSED = 6;
    /**
     * Changed only by switchState and advanceState.
     */
    public int state;
    /**
     * Value that card offsets are driven to: 0 at rest, 0.5 expanded and 0.95 immersed, with
     * values in between while the expand animator runs. Alpha views fade as it rises.
     */
    public float expandFraction;
    /**
     * Theme blend from 0 for IDLE and NORMAL to 1 for every other state; crossing 0.5 flips
     * darkTheme.
     */
    public float themeProgress;
    /**
     * attachVideoWidget accepts only cards whose video id equals this.
     */
    public long currentVideoId;

    /**
     * Gates startStateAnimation and animatePositionChange; it is separate from the
     * isImmersionActive() method.
     */
    public boolean immersionActive;
    /**
     * While true, switchState rejects every request.
     */
    public boolean switchLocked;
    /**
     * Starts false by Java default, so switchState and the other guarded methods do nothing until
     * it is set; preStop clears it again.
     */
    public boolean enabled;
    boolean unusedFlag;
    public boolean fullscreenMode;
    public boolean replayPending;
    boolean pendingFlag;
    /**
     * Each animator is cancelled before it is replaced, so two never run for the same job.
     */
    private ValueAnimator expandAnimator;
    ValueAnimator positionAnimator;
    ValueAnimator sideAnimator;
    private ValueAnimator themeAnimator;

    /**
     * Entries read from these lists can be null, and every loop here checks for that.
     */
    public WeakList videoWidgets;
    public WeakList alphaViews;
    public WeakList themeAdapters;
    /**
     * Posted 3000 ms after a switch to IMMERSING. Every accepted switch, onScroll and preStop
     * remove it.
     */
    private Runnable autoSwitchRunnable;
    public Runnable delayedRunnable;
    public VideoInfo videoInfo;

    public boolean immersiveEnabled;
    public boolean darkTheme;
    /** Videos play on their own while immersed (set when the immersion starts). */
    public boolean autoPlay;

    public int unusedPosition;
    /**
     * List positions, with -1 meaning none. applyExpandFraction never touches the card at
     * currentPosition. animatingPosition marks the card that a position animator is moving.
     * playingPosition marks the video card that keeps its look while the list is not at rest.
     */
    public int currentPosition;
    public int animatingPosition;
    public int playingPosition;

    /**
     * Registers for three media player notifications as soon as the single instance is built.
     */
    private VideoManager() {
        this.state = VideoManager.NORMAL;
        this.expandFraction = 0.0F;
        this.themeProgress = 0.0F;
        this.immersiveEnabled = true;
        this.unusedPosition = -1;
        this.currentPosition = -1;
        this.animatingPosition = -1;
        this.playingPosition = -1;
        this.videoWidgets = new WeakList();
        this.alphaViews = new WeakList();
        this.themeAdapters = new WeakList();
        this.darkTheme = false;
        NotificationCenter.getInstance().register(this, NotificationIds.MEDIA_PLAYER_ON_PLAY_STATE_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.MEDIA_PLAYER_ON_IMMERSION_STATE_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.MEDIA_PLAYER_NOTIFICATION_STATE_CHANGE);
    }

    /**
     * Returns the one instance held by InstanceHolder.
     */
    public static VideoManager getInstance() {
        return VideoManager.InstanceHolder.get();
    }

    /**
     * Registers a card for the tracked video and brings it up to date. applyExpandFraction is
     * called with both arguments equal, so every isCloser check compares 0 with a non-negative
     * distance and is true. As a result, every offset of every card is rewritten.
     */
    public final void attachVideoWidget(long videoId, VideoCard widget) {
        if (videoId != this.currentVideoId || widget == null) {
            return;
        }
        if (!this.videoWidgets.contains(widget)) {
            this.videoWidgets.add(widget);
        }
        // A card that holds the video widget has its Y offset reset to 0.
        if (widget.containVideoWidget()) {
            widget.setOffsetY(0.0F);
        }
        this.applyExpandFraction(this.expandFraction, this.expandFraction);
        this.applyThemeStyle(this.themeProgress);
    }

    /**
     * Alpha is 1 - expandFraction, clamped to [0.5, 1]. For example, fraction 0 gives 1, fraction
     * 0.3 gives 0.7, and fraction 0.95 gives 0.5.
     */
    public final void addAlphaView(View view) {
        if (view == null || this.alphaViews.contains(view)) {
            return;
        }
        this.alphaViews.add(view);
        view.setAlpha(Math.min(Math.max(1.0F - this.expandFraction, getProgressForState(EXPANDED)), 1.0F));
    }

    /**
     * A new adapter receives the current theme progress at once.
     */
    public final void addThemeAdapter(IVideoThemeAdapter adapter) {
        if (adapter == null || this.themeAdapters.contains(adapter)) {
            return;
        }
        this.themeAdapters.add(adapter);
        this.applyThemeStyle(this.themeProgress);
    }

    public final boolean isPastHalf() {
        return this.themeProgress >= 0.5f;
    }

    /**
     * True only when expandFraction is exactly 0, the value IDLE and NORMAL settle at.
     */
    public final boolean isFullyExpanded() {
        return this.expandFraction == 0.0F;
    }

    /**
     * Maps a state to its target expand progress; any id not listed, including IDLE and NORMAL,
     * gives 0.
     */
    static float getProgressForState(int state) {
        float progress = 0.0F;
        switch (state) {
            case VideoManager.EXPANDING:
            case VideoManager.EXPANDED:
                progress = 0.5F;
                break;
            case VideoManager.IMMERSING:
            case VideoManager.IMMERSED:
                progress = 0.95F;
        }
        return progress;
    }

    /**
     * Animation length in ms for the transitional states; any settled state gives 0.
     */
    private static int getStateDuration(int state) {
        int duration = 0;
        switch (state) {
            case VideoManager.IDLE:
                duration = 800;
                break;
            case VideoManager.EXPANDING:
                duration = 200;
                break;
            case VideoManager.IMMERSING:
                duration = 1000;
        }
        return duration;
    }

    /**
     * Starts the animations for the state just stored; it does nothing unless immersionActive is
     * set. The position and expand animators are cancelled first, so the new state never runs
     * alongside an older animation. For example, going from NORMAL (theme 0) to EXPANDING gives
     * themeEnd 1 and dist 1, animated over 200 ms, while the expand fraction animates from 0 to
     * 0.5.
     */
    final void startStateAnimation() {
        if (!this.immersionActive) {
            return;
        }
        if (this.positionAnimator != null) {
            this.positionAnimator.cancel();
        }
        if (this.expandAnimator != null) {
            this.expandAnimator.cancel();
        }
        if (this.immersionActive) {
            if (this.themeAnimator != null) {
                this.themeAnimator.cancel();
            }
            float themeStart = this.themeProgress;
            float themeEnd;
            switch (this.state) {
                case IDLE:
                case NORMAL:
                    themeEnd = 0.0F;
                    break;
                default:
                    themeEnd = 1.0F;
            }
            float dist = themeEnd - themeStart;
            if (dist != 0.0F) {
                // Only transitional states animate the theme; settled states jump to themeEnd, and
                // a dist of 0 changes nothing.
                if (this.state != NORMAL && this.state != EXPANDED && this.state != IMMERSED) {
                    this.themeAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
                    this.applyThemeStyle(this.themeProgress);
                    this.themeAnimator.addUpdateListener(new AlphaAnimatorUpdateListener(this, themeStart, dist));
                    this.themeAnimator.setDuration(getStateDuration(this.state));
                    this.themeAnimator.start();
                } else {
                    this.applyThemeStyle(themeEnd);
                }
            }
        }
        float expandStart = this.expandFraction;
        float expandEnd = getProgressForState(this.state);
        float expandDist = expandEnd - expandStart;
        // Settled states are applied at once, transitional ones are animated
        if (this.state == NORMAL || this.state == EXPANDED || this.state == IMMERSED) {
            this.applyExpandFraction(expandEnd, expandEnd);
            this.advanceState(this.state);
            return;
        }
        // The state is copied, so the end listener gets the state this animation was started for
        // even if switchState changes this.state in the meantime.
        int targetState = this.state;
        this.expandAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        // The start value is stored and applied first. The first argument is the target that
        // isCloser measures against.
        this.applyExpandFraction(expandEnd, expandStart);
        // The listener gets the target, the start and the distance. For example, going from
        // IMMERSED (0.95) to EXPANDING (0.5) gives a distance of -0.45 over 200 ms.
        this.expandAnimator.addUpdateListener(new FloatAnimatorUpdateListener(this, expandEnd, expandStart, expandDist));
        this.expandAnimator.addListener(new VisibilityAnimListener(this, targetState));
        this.expandAnimator.setDuration(getStateDuration(this.state));
        this.expandAnimator.start();
    }

    /**
     * Stores settlede as the current fraction and moves each card toward it; expandFraction here
     * is the target of the running transition. An offset is written only when isCloser finds the
     * new value no farther from the target than the card's current offset, so a card already
     * nearer the target is not pulled back. For example, with target 0.5, new value 0.3 and card
     * offsetY 0.45: |0.3-0.5| = 0.2 is more than |0.45-0.5| = 0.05, so Y is left alone.
     */
    final void applyExpandFraction(float expandFraction, float settlede) {
        this.expandFraction = settlede;
        for (int i = 0; i < this.videoWidgets.size(); i++) {
            VideoCard widget = (VideoCard) this.videoWidgets.get(i);
            // The card at currentPosition is skipped entirely.
            if (widget == null || widget.getPosition() == this.currentPosition) {
                continue;
            }
            if (!widget.containVideoWidget()) {
                if (isCloser(widget, false, settlede, expandFraction)) {
                    widget.setOffsetY(settlede);
                }
                if (isCloser(widget, true, settlede, expandFraction)) {
                    widget.setOffsetZ(settlede);
                }
            } else {
                // The playing card keeps its look while the list is not in the normal state
                if (this.state != NORMAL && this.state != IDLE && this.playingPosition == widget.getPosition()) {
                    continue;
                }
                // For the card holding the video, Z is clamped to [0, 0.5]. For example, 0.95
                // becomes 0.5, so its depth never goes past the expanded value.
                float settledeZ = Math.min(Math.max(settlede, getProgressForState(NORMAL)), getProgressForState(EXPANDED));
                float expandFractionZ = Math.min(Math.max(expandFraction, getProgressForState(NORMAL)), getProgressForState(EXPANDED));
                if (isCloser(widget, true, settledeZ, expandFractionZ)) {
                    widget.setOffsetZ(settledeZ);
                }
            }
            // X is gated by the Z comparison (useAxis true) using the unclamped values.
            if (isCloser(widget, true, settlede, expandFraction)) {
                widget.setOffsetX(settlede);
            }
        }
        this.updateAlphaViews(settlede);
    }

    /**
     * Pushes a theme progress to every card and adapter. theme is 2 when darkTheme was set and
     * progress drops below 0.5, 1 when it was not set and progress reaches 0.5, and 0 otherwise,
     * so only the update that crosses the midpoint carries a non-zero value. mag is the distance
     * from 0.5 scaled to [0, 1]: 0.5 gives 0, 0.75 gives 0.5, and 0 or 1 give 1.
     */
    public final void applyThemeStyle(float progress) {
        int theme = 0;
        if (this.darkTheme && progress < 0.5f) {
            theme = 2;
        } else if (!this.darkTheme && progress >= 0.5f) {
            theme = 1;
        }
        this.themeProgress = progress;
        float mag = Math.abs(this.themeProgress - 0.5f) / 0.5f;

        for (int i = 0; i < this.videoWidgets.size(); i++) {
            VideoCard widget = (VideoCard) this.videoWidgets.get(i);
            if (widget != null) {
                widget.updateThemeStyle(progress, mag, theme);
            }
        }

        for (int i = 0; i < this.themeAdapters.size(); i++) {
            IVideoThemeAdapter adapter = (IVideoThemeAdapter) this.themeAdapters.get(i);
            if (adapter != null) {
                adapter.updateThemeStyle(progress, mag, theme);
            }
        }

        // darkTheme is updated only after the listeners are notified, so the next call compares
        // against this progress.
        boolean isDark = this.themeProgress >= 0.5f;
        this.darkTheme = isDark;
    }

    // True when value1 lies no farther from value2 than the widget's current offset does
    private static boolean isCloser(VideoCard widget, boolean useAxis, float value1, float value2) {
        if (widget == null) {
            return false;
        } else {
            return Math.abs(value1 - value2) <= Math.abs(useAxis ? Math.abs(widget.offsetZ - value2) : Math.abs(widget.offsetY - value2));
        }
    }

    public final void updateAlphaViews(float alpha) {
        for (int i = 0; i < this.alphaViews.size(); ++i) {
            View v = (View) this.alphaViews.get(i);
            if (v != null) {
                v.setAlpha(Math.min(Math.max(1.0F - alpha, getProgressForState(EXPANDED)), 1.0F));
            }
        }
    }

    // Moves a transitional state on to the settled state that follows it
    final void advanceState(int prevState) {
        switch (prevState) {
            case EXPANDING:
                this.state = EXPANDED;
                break;
            // Reaching IMMERSED also lays the click overlay over cards without the video; the case
            // then falls through to default and stops.
            case IMMERSING:
                this.state = IMMERSED;
                this.addImmersionClickOverlay();
            default:
                break;
            case IDLE:
                this.state = NORMAL;
        }
    }

    /**
     * Validates and applies a state change. Requests are rejected while the manager is disabled or
     * switchLocked is set, and for unknown ids. They are also rejected when the target, or for a
     * transitional target its settled partner, is already current. IDLE is accepted only from
     * states other than NORMAL and IDLE. For example, from EXPANDED a request for EXPANDING is
     * rejected but IMMERSING is accepted.
     */
    public final void switchState(int state) {
        if (!this.enabled) {
            return;
        } else {
            boolean valid = false;
            if (!this.switchLocked) {
                switch (state) {
                    case IDLE:
                        if (this.state != NORMAL && this.state != IDLE) {
                            valid = true;
                        }
                        break;
                    case NORMAL:
                        valid = this.state != NORMAL;
                        break;
                    case EXPANDING:
                        valid = this.state != EXPANDED && this.state != EXPANDING;
                        break;
                    case EXPANDED:
                        valid = this.state != EXPANDED;
                        break;
                    case IMMERSING:
                        valid = this.state != IMMERSED && this.state != IMMERSING;
                        break;
                    case IMMERSED:
                        valid = this.state != IMMERSED;
                        break;
                    default:
                        valid =false;
                        break;
                }
            }
            if (valid) {
                // Any accepted switch cancels a delayed switch still pending from an earlier
                // IMMERSING.
                ThreadManager.removeRunnable(this.autoSwitchRunnable);
                Log.i("infoflow_video_immersion", (new StringBuilder()).append("VideoImmerseHandler switchState state : ").append(state).toString());
                this.state = state;
                // The overlay exists only in IMMERSED; every other state removes it.
                boolean immerse = this.state != IMMERSED;
                if (immerse) {
                    this.removeImmersionClickOverlay();
                } else {
                    this.addImmersionClickOverlay();
                }

                // IMMERSING starts no animation itself. The runnable is posted with a 3000 ms
                // delay on thread type 2, and it is removed if any accepted switch or onScroll
                // comes first.
                if (state == IMMERSING) {
                    if (this.autoSwitchRunnable == null) {
                        this.autoSwitchRunnable = new UpdateRunnable(this);
                    }
                    int WAIT_TIME = 3000;
                    byte threadType = 2;
                    ThreadManager.postDelayed(threadType, this.autoSwitchRunnable, (long) WAIT_TIME);
                } else {
                    this.startStateAnimation();
                }
            }
        }
    }

    /**
     * A play-state change to Playing requests IMMERSING, and any other play state requests IDLE.
     * An immersion-state change to Playing requests IMMERSED, and any other value requests NORMAL.
     */
    @Override
    public final void notify(NotificationEvent notificationevent) {
        if (notificationevent.id == NotificationIds.MEDIA_PLAYER_ON_PLAY_STATE_CHANGED) {
            if (notificationevent.extObj == MediaPlayerStateData.PlayStatus.Playing) {
                switchState(IMMERSING);
            } else {
                switchState(IDLE);
            }
        } else if (notificationevent.id == NotificationIds.MEDIA_PLAYER_ON_IMMERSION_STATE_CHANGED) {
            if (notificationevent.extObj == MediaPlayerStateData.PlayStatus.Playing) {
                switchState(IMMERSED);
            } else {
                switchState(NORMAL);
            }
        } else if (notificationevent.id == NotificationIds.MEDIA_PLAYER_NOTIFICATION_STATE_CHANGE
                &&((Integer) notificationevent.extObj).intValue() == 2) {
            // For the third notification with value 2, video state 1 chains NORMAL, EXPANDED and
            // IMMERSING, each validated against the previous step. From IMMERSED all three are
            // accepted, ending in IMMERSING with the delayed switch pending. From NORMAL the first
            // step is rejected and the chain goes on from NORMAL.
            if (MediaPlayerManager.getInstance().getVideoState() == 1) {
                switchState(NORMAL);
                switchState(EXPANDED);
                switchState(IMMERSING);
            } else {
                switchState(NORMAL);
            }
        }
    }

    /**
     * Records the new positions and URL, and animates the cards only when play is true; ignored
     * while disabled.
     */
    public final void onImmersionPositionChanged(int lastPos, int curPos, String url, boolean play) {
        if (!this.enabled) {
            return;
        }
        this.setVideoInfo(lastPos, curPos, url);
        if (play) {
            this.animatePositionChange(lastPos, curPos);
        }
        Log.i("infoflow_video_immersion", (new StringBuilder()).append("VideoImmerseHandler handleImmersionPositionChange lastPos : ").append(lastPos).append(" curPos : ").append(curPos).toString());
    }

    /**
     * Animates the card that stopped (lastPosition) and the card that starts (curPosition). A
     * position is dropped to -1 when it needs no animation: last when it equals cur,
     * currentPosition or the position already animating, and cur when it equals playingPosition.
     */
    public final void animatePositionChange(int lastPosition, int curPosition) {
        if (this.immersionActive) {
            if (lastPosition == curPosition || lastPosition == this.currentPosition ||
                    lastPosition == this.animatingPosition) {
                lastPosition = -1;
            }
            if (curPosition == playingPosition) {
                curPosition = -1;
            }
            Log.i("infoflow_video_immersion", (new StringBuilder()).append("VideoImmerseHandler startPlayingVideoPosChangedAnim lastPos : ").append(lastPosition).append(" curPos : ").append(curPosition).toString());
            VideoCard lastWidget = null;
            VideoCard curWidget = null;
            // The scan stops as soon as every wanted position has a card; because of the else
            // branch, a card matched as last is not also taken as cur.
            for (int i = 0; i < videoWidgets.size(); i++) {
                VideoCard widget = (VideoCard) videoWidgets.get(i);
                if (widget != null) {
                    if (lastPosition >= 0 && widget.getPosition() == lastPosition) {
                        lastWidget = widget;
                    } else if (curPosition >= 0 && widget.getPosition() == curPosition) {
                        curWidget = widget;
                    }
                }

                if (curPosition >= 0 && curWidget == null) {
                    continue;
                }
                if (lastPosition >= 0 && lastWidget == null) {
                    continue;
                }
                break;
            }

            // Cards move only while the list is away from rest and expandFraction is not 0.
            // EXPANDING followed by IMMERSING starts the expand animation and restarts the delayed
            // switch.
            if (state != NORMAL && state != IDLE && !isFullyExpanded()) {
                this.switchState(EXPANDING);
                this.switchState(IMMERSING);
                if (lastWidget != null) {
                    if (this.positionAnimator != null) {
                        this.positionAnimator.cancel();
                    }
                    this.positionAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
                    float targetProgress = getProgressForState(EXPANDING);
                    float offsety = lastWidget.offsetY;
                    float offsetz = lastWidget.offsetZ;
                    float offsetx = lastWidget.offsetX;
                    // The last card moves from its offsets toward EXPANDING's 0.5 in 400 ms. For
                    // example, offsetY 0.95 gives a delta of -0.45.
                    positionAnimator.addUpdateListener(new FrameAnimUpdateListener(this, lastWidget, lastPosition, offsety, targetProgress - offsety, offsetz, targetProgress - offsetz, offsetx, targetProgress - offsetx));
                    positionAnimator.addListener(new ImmersionAnimListener(this, lastPosition));
                    positionAnimator.setDuration(400L);
                    positionAnimator.start();
                }

                if (curWidget != null) {
                    float targetProgress = getProgressForState(NORMAL);
                    int animDuration = 400;
                    // The current card slides toward NORMAL's 0 in 400 ms.
                    startSideAnimation(curWidget, curPosition, targetProgress, animDuration, new SlideAnimatorListener(this, curWidget, curPosition));
                }
            }
        }
    }

    /**
     * Cancels any earlier side animation, even when widget is null, then animates Z from its
     * offset to targetProgress. Y moves only when the target is 0; for example, offsetY 0.95 then
     * gets a delta of -0.95, and otherwise its delta is 0. The ease-in-out-quint curve is set only
     * for a non-zero target.
     */
    final void startSideAnimation(VideoCard widget, int position, float targetProgress, int duration, Animator.AnimatorListener listener) {
        if (this.sideAnimator != null) {
            this.sideAnimator.cancel();
        }

        if (widget != null) {
            this.sideAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            float offsety = widget.offsetY;
            float targetOffsetY = targetProgress == 0.0F ? targetProgress - offsety : 0.0F;
            float offsetz = widget.offsetZ;
            float targetOffsetZ = targetProgress - offsetz;
            float offsetX = widget.offsetX;
            this.sideAnimator.addUpdateListener(new PositionAnimatorUpdateListener(this, widget, position, offsety, targetOffsetY, offsetz, targetOffsetZ));
            if (listener != null) {
                this.sideAnimator.addListener(listener);
            }

            if (targetProgress != 0.0F) {
                this.sideAnimator.setInterpolator(new EaseInOutQuintInterpolator());
            }

            this.sideAnimator.setDuration(duration);
            this.sideAnimator.start();
        }
    }

    /**
     * Creates the holder on first use and overwrites all three fields; ignored while disabled.
     */
    public final void setVideoInfo(int lastPosition, int currentPosition, String url) {
        if (!this.enabled) {
            return;
        }
        if (this.videoInfo == null) {
            this.videoInfo = new VideoInfo();
        }
        this.videoInfo.lastPosition = lastPosition;
        this.videoInfo.currentPosition = currentPosition;
        this.videoInfo.url = url;
    }

    /**
     * Returns an empty string when nothing has been recorded.
     */
    public final String getVideoUrl() {
        return this.videoInfo != null ? this.videoInfo.url : "";
    }

    /**
     * Returns 0 when nothing has been recorded.
     */
    public final int getVideoIndex() {
        return this.videoInfo != null ? this.videoInfo.currentPosition : 0;
    }

    /**
     * True only when the manager is enabled, the platform feature is on, and either immersion is
     * allowed or a replay is pending. It does not read the immersionActive field.
     */
    public final boolean isImmersionActive() {
        return this.enabled && InfoFlowUtils.isPlatformFeatureOn() && (this.immersiveEnabled || this.replayPending);
    }

    public static boolean canImmerse() {
        return InfoFlowUtils.isPlatformFeatureOn();
    }

    public final void setFullscreenMode(boolean enabled) {
        if (!this.enabled) {
            return;
        }
        this.fullscreenMode = enabled;
    }

    public final void setSwitchLocked(boolean locked) {
        if (!this.enabled) {
            return;
        }
        this.switchLocked = locked;
    }

    /**
     * Lays a full-width click catcher over each card that has no video widget and no overlay yet.
     * The overlay view is created once per card and reused. The card is first measured with
     * AT_MOST device width and height so the overlay can take its measured height. overlayAttached
     * stops the same view from being added twice.
     */
    private void addImmersionClickOverlay() {
        Log.i("infoflow_video_immersion", "VideoImmerseHandler addImmersionClickOverlay");
        for (int i = 0; i < videoWidgets.size(); i++) {
            VideoCard widget = (VideoCard) videoWidgets.get(i);
            if (widget != null && !widget.overlayAttached && !widget.containVideoWidget()) {
                if (widget.overlayView == null) {
                    widget.overlayView = new View(AppContextHolder.getContext());
                    widget.overlayView.setOnClickListener(new ImmersionOverlayClickListener(widget));
                }

                widget.measure(View.MeasureSpec.makeMeasureSpec(HardwareUtil.getDeviceWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(HardwareUtil.getDeviceHeight(), View.MeasureSpec.AT_MOST));
                widget.addView(widget.overlayView, new RelativeLayout.LayoutParams(-1,  widget.getMeasuredHeight()));
                widget.overlayAttached = true;
            }
        }
    }

    /**
     * Each non-null card detaches its own overlay.
     */
    public final void removeImmersionClickOverlay() {
        Log.i("infoflow_video_immersion", "VideoImmerseHandler removeImmersionClickOverlay");
        for (int i = 0; i < videoWidgets.size(); ++i) {
            VideoCard widget = (VideoCard) videoWidgets.get(i);
            if (widget != null) {
                widget.detachOverlay();
            }
        }
    }

    public final void removeThemeAdapter(IVideoThemeAdapter adapter) {
        themeAdapters.remove(adapter);
    }

    public final boolean isFullScreen() {
        return fullscreenMode;
    }

    /** The list was scrolled by the user: a pending switch into immersion is dropped. */
    public final void onScroll() {
        // Only a pending IMMERSING is dropped back to NORMAL; other states are left as they are.
        if (state == IMMERSING) {
            ThreadManager.removeRunnable(this.autoSwitchRunnable);
            switchState(NORMAL);
        }
    }

    /**
     * Disables the manager, cancels all four animators and removes both delayed runnables.
     * Afterwards every enabled-guarded method returns at once, while attachVideoWidget,
     * addAlphaView and addThemeAdapter still register.
     */
    public final void preStop() {
        this.enabled = false;
        Log.i("infoflow_video_immersion", "VideoImmerseHandler pre stop.........");
        if (this.expandAnimator != null) {
            this.expandAnimator.cancel();
        }

        if (this.positionAnimator != null) {
            this.positionAnimator.cancel();
        }

        if (this.sideAnimator != null) {
            this.sideAnimator.cancel();
        }

        if (this.themeAnimator != null) {
            this.themeAnimator.cancel();
        }

        ThreadManager.removeRunnable(this.autoSwitchRunnable);
        ThreadManager.removeRunnable(this.delayedRunnable);
    }

    /**
     * The instance is built when this holder class is first initialized, which in this code
     * happens through getInstance.
     */
    public static final class InstanceHolder {
        private static VideoManager instance = new VideoManager();

        public static VideoManager get() {
            return instance;
        }
    }
}
