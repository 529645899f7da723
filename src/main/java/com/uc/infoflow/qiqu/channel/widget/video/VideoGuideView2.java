/*
 * Overlay on a card's video that, near the end of playback, invites the user on to the video tab.
 * Two optional guides are switched on by server params read once in the constructor. A top strip
 * fades in when notifySeekPosChanged finds playback near its end. On play state 10011, either that
 * strip is animated out or, without it, a middle block with a repeat button is animated in. Taps
 * and state changes reach the IUiObserver as actions 351, 352 and 353, and callbacks arrive only
 * after the view is registered with PlayerCallBackData.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.resources.GradientDrawable;
import com.uc.framework.ui.fade.interpolator.EaseInOutExpoInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;

public final class VideoGuideView2 extends FrameLayout implements View.OnClickListener, PlayerCallBackData.PlayStateListener, PlayerCallBackData.PosChangedListener {
    /**
     * Gates whether taps on the second middle text or on the overlay itself fire action 352; it
     * starts true.
     */
    boolean allowTapDismiss = true;
    /**
     * Set by setViewsVisibility: it is true only when the last visibility applied there was
     * VISIBLE (0).
     */
    boolean guideVisible;
    /**
     * Latches once playback is found near its end, so the top guide animates only once per
     * playback; state 10012 clears it.
     */
    private boolean guideShown;
    /**
     * A 16:9 height for a video as wide as the device, used to size the top strip and to center
     * the middle block.
     */
    private float guideHeight;
    private IUiObserver observer;
    /**
     * The 15 dp slide distance for the text animations, also used as the bottom padding of
     * middleSecondLayout.
     */
    private int offsetPx;
    /**
     * When non-null, play-state callbacks for any other MediaPlayerManager url are ignored.
     */
    String playingUrl;
    /**
     * Holds 15% of the duration, computed on a position update while it is still 0.
     */
    private int seekThreshold;
    /**
     * The top guide needs lead_to_videotab_play equal to "0" and the end guide needs
     * lead_to_videotab_end equal to "1". The views of a disabled guide are never created and stay
     * null.
     */
    private boolean leadToTopGuideEnabled;
    boolean leadToEndGuideEnabled;
    TextView middleFirstText;
    FrameLayout middleSecondLayout;
    TextView middleSecondText;
    LinearLayout middleGuideLayout;
    TextView repeatText;
    TextView topGuideText;
    RelativeLayout topGuideLayout;

    public VideoGuideView2(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        this.leadToTopGuideEnabled = "0".equals(UcParamService.getInstance().getUcParam("lead_to_videotab_play"));
        this.leadToEndGuideEnabled = "1".equals(UcParamService.getInstance().getUcParam("lead_to_videotab_end"));
        // For example, a 1080 px wide device gives 607.
        this.guideHeight = (float) ((int) (0.5625f * ((float) HardwareUtil.getDeviceWidth())));
        this.offsetPx = ResTools.dpToPxI(15.0f);
        if (this.leadToTopGuideEnabled) {
            this.topGuideLayout = new RelativeLayout(getContext());
            // The top strip spans the full width at 26% of guideHeight.
            addView(this.topGuideLayout, new FrameLayout.LayoutParams(-1, (int) (this.guideHeight * 0.26d)));
            this.topGuideText = new TextView(getContext());
            // Gravity 16 is CENTER_VERTICAL. The rules 10 and 11 below pin the text to the
            // parent's top right.
            this.topGuideText.setGravity(16);
            int dimenInt = ResTools.getDimenInt(R.dimen.operation_video_maskview_guide_top_textview_size);
            this.topGuideText.setTextSize(0, (float) dimenInt);
            this.topGuideText.setText(ResTools.getUCString(R.string.operation_video_maskview_guide_top_text));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.topMargin = ResTools.dpToPxI(10.0f);
            layoutParams.rightMargin = ResTools.dpToPxI(5.0f);
            layoutParams.addRule(10);
            layoutParams.addRule(11);
            this.topGuideLayout.addView(this.topGuideText, layoutParams);
        }
        if (this.leadToEndGuideEnabled) {
            this.middleGuideLayout = new LinearLayout(getContext());
            this.middleGuideLayout.setOrientation(LinearLayout.VERTICAL);
            this.middleGuideLayout.setGravity(Gravity.CENTER);
            int middleHeight = ResTools.getDimenInt(R.dimen.operation_video_maskview_guide_middle_height);
            // Top padding that roughly centers the middle block within guideHeight, less 5 dp. For
            // example, guideHeight 607 and a 200 px block give 198.
            int topPadding = (int) (((this.guideHeight - ((float) middleHeight)) / 2.0f) - ((float) ResTools.dpToPxI(5.0f)));
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-2, -2);
            frameParams.gravity = 1;
            addView(this.middleGuideLayout, frameParams);
            this.middleFirstText = new TextView(getContext());
            this.middleFirstText.setGravity(Gravity.CENTER);
            this.middleFirstText.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.operation_video_maskview_guide_middle_first_textview_size));
            this.middleFirstText.setText(ResTools.getUCString(R.string.operation_video_maskview_guide_middle_first_text));
            this.middleFirstText.setPadding(0, topPadding, 0, ResTools.dpToPxI(4.0f));
            LinearLayout.LayoutParams firstTextParams = new LinearLayout.LayoutParams(-2, -2);
            this.middleGuideLayout.addView(this.middleFirstText, firstTextParams);
            this.middleSecondLayout = new FrameLayout(getContext());
            this.middleSecondLayout.setPadding(0, 0, 0, this.offsetPx);
            this.middleSecondText = new TextView(getContext());
            this.middleSecondText.setGravity(Gravity.CENTER);
            int padding = ResTools.dpToPxI(5.0f);
            this.middleSecondText.setPadding(ResTools.dpToPxI(10.0f), padding, ResTools.dpToPxI(2.0f), padding);
            int textSize = ResTools.getDimenInt(R.dimen.operation_video_maskview_guide_top_textview_size);
            this.middleSecondText.setTextSize(0, (float) textSize);
            this.middleSecondText.setText(ResTools.getUCString(R.string.operation_video_maskview_guide_top_text));
            frameParams = new FrameLayout.LayoutParams(-2, -2);
            this.middleSecondLayout.addView(this.middleSecondText, frameParams);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            this.middleGuideLayout.addView(this.middleSecondLayout, layoutParams);
            textSize = ResTools.getDimenInt(R.dimen.operation_video_maskview_guide_top_textview_size);
            this.repeatText = new TextView(getContext());
            this.repeatText.setGravity(Gravity.CENTER);
            this.repeatText.setTextSize(0, (float) textSize);
            this.repeatText.setText(ResTools.getUCString(R.string.operation_video_repeat_text));
            // The repeat text is the only guide view given this click listener in the constructor.
            this.repeatText.setOnClickListener(this);
            this.repeatText.setPadding(textSize, textSize, textSize, textSize);
            frameParams = new FrameLayout.LayoutParams(-2, -2);
            frameParams.bottomMargin = ResTools.dpToPxI(3.0f);
            // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the repeat text sits at the bottom
            // center, 3 dp above the edge.
            frameParams.gravity = 81;
            addView(this.repeatText, frameParams);
        }
        // The overlay starts hidden and fully transparent, then the current theme's colors are
        // applied.
        resetGuideState();
        onThemeChange();
    }

    /**
     * Hides the overlay and zeroes the alpha of each created guide view, so the fade-in animations
     * start from transparent. It also stops the guide texts and the overlay from taking clicks.
     */
    public final void resetGuideState() {
        setVisibility(View.GONE);
        if (this.leadToTopGuideEnabled) {
            this.topGuideLayout.setAlpha(0.0f);
            this.topGuideText.setAlpha(0.0f);
            this.topGuideText.setClickable(false);
        }
        if (this.leadToEndGuideEnabled) {
            this.middleGuideLayout.setAlpha(0.0f);
            this.middleFirstText.setAlpha(0.0f);
            this.middleSecondLayout.setAlpha(0.0f);
            this.repeatText.setAlpha(0.0f);
            this.middleSecondText.setClickable(false);
        }
        setClickable(false);
    }

    /**
     * Tints the shared arrow icon and recolors texts and backgrounds. Null checks and the
     * end-guide flag skip views that were never created, so it works with either guide switched
     * off.
     */
    public final void onThemeChange() {
        int color = ResTools.getColor("constant_yellow");
        Drawable dayModeDrawable = ResTools.getDayModeDrawable("icon_more_32_wt.png");
        // Theme type 1 uses a fixed tint; other themes tint with an opaque copy of
        // constant_yellow.
        if (1 == ResTools.getCurrentTheme().themeType) {
            dayModeDrawable.setColorFilter(new LightingColorFilter(9401137, 0));
        } else {
            dayModeDrawable.setColorFilter(new LightingColorFilter(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)), 0));
        }
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_bottom_bar_comment_image_width);
        dayModeDrawable.setBounds(0, 0, dimenInt, dimenInt);
        if (this.topGuideText != null) {
            this.topGuideText.setTextColor(ResTools.getColor("constant_white"));
            this.topGuideText.setCompoundDrawables(null, null, dayModeDrawable, null);
        }
        if (this.topGuideLayout != null) {
            int[] iArr = new int[]{ResTools.getColor("constant_black50"), ResTools.getColor("guide_pic_slibe_down_bg_end")};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, iArr);
            // The bounds use this view's current size, which is 0 x 0 when called from the
            // constructor before layout.
            gradientDrawable.setBounds(0, 0, getWidth(), getHeight());
            this.topGuideLayout.setBackgroundDrawable(gradientDrawable);
        }
        if (this.leadToEndGuideEnabled) {
            this.middleFirstText.setTextColor(ResTools.getColor("constant_white"));
            this.middleSecondText.setTextColor(ResTools.getColor("constant_white"));
            this.middleSecondText.setCompoundDrawables(null, null, dayModeDrawable, null);
            Drawable rectShapeDrawable = CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_white"), 255, ResTools.dpToPxI(2.0f));
            this.middleSecondText.setBackgroundDrawable(rectShapeDrawable);
            this.repeatText.setTextColor(ResTools.getColor("constant_white50"));
        }
    }

    /**
     * Over 500 ms, fades in the middle block and repeat text while the two middle rows slide
     * toward each other from offsetPx above and below. It does nothing when the end guide is
     * disabled. MaskAnimatorListener receives the set's lifecycle events.
     */
    public final void playMiddleGuideAnimation() {
        if (this.leadToEndGuideEnabled) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator layoutAlpha = ObjectAnimator.ofFloat(this.middleGuideLayout, "alpha", new float[]{0.0f, 1.0f});
            layoutAlpha.setInterpolator(new EaseOutQuintAltInterpolator());
            layoutAlpha.setDuration(500);
            ObjectAnimator firstTextTranslation = ObjectAnimator.ofFloat(this.middleFirstText, "TranslationY", new float[]{(float) (-this.offsetPx), 0.0f});
            firstTextTranslation.setInterpolator(new EaseOutQuintAltInterpolator());
            firstTextTranslation.setDuration(500);
            ObjectAnimator firstTextAlpha = ObjectAnimator.ofFloat(this.middleFirstText, "alpha", new float[]{0.0f, 1.0f});
            firstTextAlpha.setInterpolator(new EaseOutQuintAltInterpolator());
            firstTextAlpha.setDuration(500);
            ObjectAnimator secondTranslation = ObjectAnimator.ofFloat(this.middleSecondLayout, "TranslationY", new float[]{(float) this.offsetPx, 0.0f});
            secondTranslation.setInterpolator(new EaseOutQuintAltInterpolator());
            secondTranslation.setDuration(500);
            ObjectAnimator secondAlpha = ObjectAnimator.ofFloat(this.middleSecondLayout, "alpha", new float[]{0.0f, 1.0f});
            secondAlpha.setInterpolator(new EaseOutQuintAltInterpolator());
            secondAlpha.setDuration(500);
            ObjectAnimator repeatAlpha = ObjectAnimator.ofFloat(this.repeatText, "alpha", new float[]{0.0f, 1.0f});
            repeatAlpha.setInterpolator(new EaseOutQuintAltInterpolator());
            repeatAlpha.setDuration(500);
            animatorSet.playTogether(layoutAlpha, firstTextTranslation, firstTextAlpha, secondTranslation, secondAlpha, repeatAlpha);
            animatorSet.addListener(new MaskAnimatorListener(this));
            animatorSet.start();
        }
    }

    /**
     * Applies one visibility to every view passed in and records whether it was VISIBLE. Passing
     * no views only updates guideVisible.
     */
    public final void setViewsVisibility(int visibility, View... views) {
        this.guideVisible = visibility == 0;
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public final void onClick(View view) {
        // Top text: hides the strip, asks the observer for action 352 and reports click source
        // "1".
        if (view == this.topGuideText) {
            this.topGuideLayout.setVisibility(8);
            this.observer.handleAction(352, null, null);
            WaStatTracker.getInstance();
            WaStatTracker.reportLeadToVideoClick("1");
        } else if (view == this.repeatText) {
            setViewsVisibility(8, this.middleGuideLayout, this.middleFirstText, this.middleSecondLayout, this.repeatText, this);
            this.observer.handleAction(351, null, null);
            setClickable(false);
            setBackgroundColor(0);
        } else if ((view == this.middleSecondText || view.equals(this)) && this.allowTapDismiss) {
            this.observer.handleAction(352, null, null);
            WaStatTracker.getInstance();
            WaStatTracker.reportLeadToVideoClick("2");
        }
    }

    /**
     * Decides whether playback is near its end and, the first time it is, fades in the top guide
     * over 500 ms. The latch is set even when the top guide is disabled, so nothing repeats until
     * state 10012.
     */
    @Override
    public final void notifySeekPosChanged(boolean ready, boolean isSeeking, boolean canSeek, int duration, int position, boolean seek) {
        boolean nearEnd = false;
        // For example, a duration of 60000 gives 9000, so the 85% rule applies from 51000. A
        // duration of 100000 gives 15000, so the guide appears from 90000. A duration of 0 leaves
        // the threshold at 0, so a later update computes it again.
        if (this.seekThreshold == 0) {
            this.seekThreshold = (int) (((float) duration) * 0.15f);
        }
        // Long videos show the guide within 10000 of the end, shorter ones after 85% has played.
        if (this.seekThreshold <= 10000 || duration <= 0) {
            if ((((float) position) * 1.0f) / ((float) duration) >= 0.85f) {
                nearEnd = true;
            }
        } else if (duration - position <= 10000) {
            nearEnd = true;
        }
        if (!this.guideShown && nearEnd) {
            if (this.leadToTopGuideEnabled) {
                this.topGuideLayout.setAlpha(0.0f);
                this.topGuideText.setAlpha(0.0f);
                // The overlay takes a background color while the strip and text fade in and the
                // text drops by offsetPx.
                setBackgroundColor(ResTools.getColor("constant_white_transparent"));
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator stripAlpha = ObjectAnimator.ofFloat(this.topGuideLayout, "alpha", new float[]{0.0f, 1.0f});
                stripAlpha.setInterpolator(new EaseOutQuintAltInterpolator());
                stripAlpha.setDuration(500);
                ObjectAnimator textTranslation = ObjectAnimator.ofFloat(this.topGuideText, "TranslationY", new float[]{(float) (-this.offsetPx), 0.0f});
                textTranslation.setInterpolator(new EaseOutQuintAltInterpolator());
                textTranslation.setDuration(500);
                ObjectAnimator textAlpha = ObjectAnimator.ofFloat(this.topGuideText, "alpha", new float[]{0.0f, 1.0f});
                textAlpha.setInterpolator(new EaseOutQuintAltInterpolator());
                textAlpha.setDuration(500);
                animatorSet.playTogether(stripAlpha, textTranslation, textAlpha);
                // ShowAnimatorListener receives the lifecycle of this fade-in set.
                animatorSet.addListener(new ShowAnimatorListener(this));
                animatorSet.start();
            }
            this.guideShown = true;
        }
    }

    /**
     * Reacts only when no playingUrl is set or it matches the player's current url, so a guide
     * bound to one video ignores state changes of another.
     */
    @Override
    public final void notifyPlayState(int state) {
        String videoUrl = MediaPlayerManager.getInstance().videoUrl;
        if (this.playingUrl == null || this.playingUrl.equals(videoUrl)) {
            ActionParams actionParams;
            switch (state) {
                // On 10011, the observer is first asked for action 353 with enable false if the
                // end guide exists. Then either the top strip is animated out while the middle
                // views stay transparent, or, with no top guide, the middle guide is animated in.
                case 10011:
                    if (this.leadToEndGuideEnabled) {
                        actionParams = ActionParams.obtain();
                        actionParams.put(ParamKeys.KEY_ENABLE, false);
                        this.observer.handleAction(353, actionParams, null);
                        actionParams.recycle();
                    }
                    if (this.leadToTopGuideEnabled) {
                        if (this.middleGuideLayout != null) {
                            this.middleGuideLayout.setAlpha(0.0f);
                        }
                        if (this.middleFirstText != null) {
                            this.middleFirstText.setAlpha(0.0f);
                        }
                        if (this.middleSecondLayout != null) {
                            this.middleSecondLayout.setAlpha(0.0f);
                        }
                        if (this.repeatText != null) {
                            this.repeatText.setAlpha(0.0f);
                        }
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator stripAlpha = ObjectAnimator.ofFloat(this.topGuideLayout, "alpha", new float[]{1.0f, 0.0f});
                        stripAlpha.setInterpolator(new EaseInOutExpoInterpolator());
                        // The text starts leaving at 66 ms and the strip at 132 ms, so the text
                        // moves up and fades slightly ahead of its background.
                        stripAlpha.setDuration(300).setStartDelay(132);
                        ObjectAnimator textTranslation = ObjectAnimator.ofFloat(this.topGuideText, "TranslationY", new float[]{0.0f, (float) (-this.offsetPx)});
                        textTranslation.setInterpolator(new EaseInOutExpoInterpolator());
                        textTranslation.setDuration(300).setStartDelay(66);
                        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(this.topGuideText, "alpha", new float[]{1.0f, 0.0f});
                        textAlpha.setInterpolator(new EaseInOutExpoInterpolator());
                        textAlpha.setDuration(300).setStartDelay(66);
                        animatorSet.playTogether(stripAlpha, textTranslation, textAlpha);
                        animatorSet.addListener(new HideAnimatorListener(this));
                        animatorSet.start();
                        // This branch does not call playMiddleGuideAnimation itself; the set's end
                        // is handled by HideAnimatorListener.
                        return;
                    }
                    playMiddleGuideAnimation();
                    return;
                // On 10012, the near-end latch is cleared so the top guide can show again, and
                // action 353 is sent with enable true.
                case 10012:
                    this.guideShown = false;
                    actionParams = ActionParams.obtain();
                    actionParams.put(ParamKeys.KEY_ENABLE, true);
                    this.observer.handleAction(353, actionParams, null);
                    actionParams.recycle();
                    return;
                default:
                    return;
            }
        }
    }
}
