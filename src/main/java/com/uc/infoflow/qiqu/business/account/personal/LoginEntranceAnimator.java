/*
 * Drives the transition from the personal account window to the login window. startAnimation
 * gathers the views from both windows, adds a dim mask and a white panel to the source window's
 * top layer, and puts every gathered view on a hardware layer. The factory methods build the
 * separate parts of the transition: a panel slide, a per-view fade, a close-button fade, an
 * overlay scale, and a staggered entrance set. onAnimationStart disables the trigger button.
 * onAnimationEnd re-enables it and returns every gathered view to full alpha, zero translation and
 * no layer. startAnimation must run before any factory method or end callback, because they read
 * the fields it fills.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.TransitionAnimator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.fade.interpolator.SmoothInterpolator;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LoginEntranceAnimator extends TransitionAnimator implements Animator.AnimatorListener {
    protected static final int baseOffset;
    protected static final float animationScaleRatio;
    protected static final int staggerDelay;
    protected View triggerButton;
    protected FrameLayout maskView;
    protected View panel;
    protected AnimatorSet animatorSet;
    protected boolean isAnimating;
    protected View contentView;
    protected ViewGroup bottomBar;
    /**
     * Untyped lists of View, filled by startAnimation: the phone row, divider and get-code button
     * go in phoneViews, the login button and code input in fieldViews, and the auto-login button
     * and text in buttonViews.
     */
    protected List phoneViews;
    protected List fieldViews;
    protected List buttonViews;
    protected View titleView;
    protected ImageView logoImage;
    /**
     * Every view that startAnimation moves to a hardware layer; onAnimationEnd walks the same list
     * to set them back to no layer.
     */
    protected List animatedViews;
    /**
     * When true, createStaggerAnimator uses a 300 ms SmoothInterpolator instead of the 700 ms
     * ease-out curve.
     */
    protected boolean isReversed;

    static {
        // This is the ratio of the animation-size dimension to the resting-size dimension; like
        // the other two constants, it is read from resources once, when the class loads.
        animationScaleRatio = ResTools.getDimenFloat(R.dimen.unlogin_user_view_animation_size) / ResTools.getDimenFloat(R.dimen.unlogin_user_view_size);
        // For example, with dpToPxI(100) = 300 and a window height of 2000, baseOffset = 300 + 400
        // = 700 px; it is the offset given to the logo's SlideFadeListener, and later groups add
        // staggerDelay to it.
        baseOffset = (int) (ResTools.dpToPxI(100.0f) + HardwareUtil.windowHeight * 0.2);
        staggerDelay = ResTools.dpToPxI(50.0f);
    }

    /**
     * Always runs from 0 to 1, but the 400 ms duration and the AlphaUpdateListener are attached
     * only when contentView (the login window's close button) is non-null; otherwise the animator
     * keeps the default duration and has no listener.
     */
    protected final ValueAnimator createContentAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (contentView != null) {
            animator.setDuration(400);
            animator.addUpdateListener(new AlphaUpdateListener(this));
        }
        return animator;
    }

    /**
     * The 20% distance is the same translation that startAnimation gives the panel, so a
     * hide=false run starts from where the panel already sits; each branch registers a different
     * listener that receives this animator as its owner.
     */
    public final ValueAnimator createTranslateAnimator(boolean hide) {
        ObjectAnimator objectAnimator;
        // hide true slides the panel down from 0 to 20% of screenHeight in 300 ms. hide false
        // slides it back up in 400 ms, with alpha forced to 1 first.
        if (hide) {
            objectAnimator = ObjectAnimator.ofFloat(panel, "TranslationY", new float[]{0.0f, (float) (((double) HardwareUtil.screenHeight) * 0.2d)});
            objectAnimator.addListener(new ToggleVisibilityListener(this));
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new SmoothInterpolator());
        } else {
            objectAnimator = ObjectAnimator.ofFloat(panel, "TranslationY", new float[]{(float) (((double) HardwareUtil.screenHeight) * 0.2d), 0.0f});
            // The alpha is reset before showing, so a panel faded out by
            // createAlphaAnimator(panel, true) reappears opaque.
            this.panel.setAlpha(1.0f);
            objectAnimator.addListener(new ShowOnStartListener(this));
            objectAnimator.setDuration(400);
            objectAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
        }
        return objectAnimator;
    }

    /**
     * hide true fades the view out in 300 ms; hide false fades it in over 400 ms.
     */
    protected final ValueAnimator createAlphaAnimator(View view, boolean hide) {
        ObjectAnimator objectAnimator;
        if (hide) {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
            objectAnimator.setDuration(300);
            // The timings and curves match createTranslateAnimator: a 300 ms SmoothInterpolator
            // going out and a 400 ms ease-out coming in, each with its own listener that is given
            // the view.
            objectAnimator.addListener(new ViewVisibilityListener(this, view));
            objectAnimator.setInterpolator(new SmoothInterpolator());
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
            objectAnimator.setDuration(400);
            objectAnimator.addListener(new ShowViewListener(this, view));
            objectAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
        }
        return objectAnimator;
    }

    /**
     * Returns a 0-to-1 animator whose SlideFadeListener receives the view and its offset. With a
     * null view, no duration, interpolator or listener is set, so nothing visible happens.
     */
    private ValueAnimator createStaggerAnimator(View view, int startDelay) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (view != null) {
            animator.setInterpolator(new EaseOutQuintAltInterpolator());
            if (isReversed) {
                animator.setInterpolator(new SmoothInterpolator());
                animator.setDuration(300);
            } else {
                animator.setDuration(700);
                animator.setInterpolator(new EaseOutQuintAltInterpolator());
            }
            animator.addUpdateListener(new SlideFadeListener(this, view, startDelay));
        }
        return animator;
    }

    /**
     * Builds one animator per view: the logo at baseOffset, the phone views at baseOffset +
     * staggerDelay, and the field views, button views, title and bottom bar at baseOffset +
     * 2·staggerDelay. For example, with 700 and 150 these are 700, 850 and 1000. The animators are
     * added to the set only when bottomBar is non-null; otherwise the returned set is empty.
     */
    protected final Animator createEntranceAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        List animators = new ArrayList();
        animators.add(createStaggerAnimator(logoImage, baseOffset));
        Iterator it = phoneViews.iterator();
        while (it.hasNext()) {
            animators.add(createStaggerAnimator((View) it.next(), baseOffset + staggerDelay));
        }
        it = fieldViews.iterator();
        while (it.hasNext()) {
            animators.add(createStaggerAnimator((View) it.next(), baseOffset + (staggerDelay * 2)));
        }
        it = buttonViews.iterator();
        while (it.hasNext()) {
            animators.add(createStaggerAnimator((View) it.next(), baseOffset + (staggerDelay * 2)));
        }
        animators.add(createStaggerAnimator(titleView, baseOffset + (staggerDelay * 2)));
        if (bottomBar != null) {
            animators.add(createStaggerAnimator(bottomBar, baseOffset + (staggerDelay * 2)));
            if (animators.size() > 0) {
                // play(first).with(each other) starts every animator at the same moment with no
                // start delay; the stagger comes only from the offsets passed to each
                // SlideFadeListener.
                AnimatorSet.Builder play = animatorSet.play((Animator) animators.get(0));
                for (int i = 1; i < animators.size(); i++) {
                    play.with((Animator) animators.get(i));
                }
            }
        }
        return animatorSet;
    }

    /**
     * This 500 ms 0-to-1 animator uses the default interpolator; its progress is handed to
     * ScaleUpdateListener.
     */
    protected final ValueAnimator createOverlayAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(500);
        animator.addUpdateListener(new ScaleUpdateListener(this));
        return animator;
    }

    /**
     * The stored animatorSet is cancelled before TransitionAnimator runs its own cancel; when no
     * set was stored, only the base cancel runs.
     */
    @Override
    public final void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.cancel();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * Disabling the trigger button makes taps on it ignored for the whole run, until
     * onAnimationEnd enables it again.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        triggerButton.setEnabled(false);
    }

    /**
     * Restores the resting state. Layer type 0 is LAYER_TYPE_NONE, which undoes startAnimation's
     * hardware layers. The trigger button is re-enabled at scale 1. The panel's translation is
     * zeroed. Every bottom-bar child, the title, and each non-null phone, field and button view
     * gets alpha 1 and translation 0.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        for (View view : (List<View>) animatedViews) {
            view.setLayerType(0, null);
        }
        triggerButton.setEnabled(true);
        ViewHelper.setScaleX(triggerButton, 1.0f);
        ViewHelper.setScaleY(triggerButton, 1.0f);
        ViewHelper.setTranslationY(panel, 0.0f);
        // 4 is View.INVISIBLE: the panel and mask stay attached to the top layer but are no longer
        // drawn.
        panel.setVisibility(4);
        maskView.setVisibility(4);
        int count = bottomBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = bottomBar.getChildAt(i);
            ViewHelper.setAlpha(childAt, 1.0f);
            ViewHelper.setTranslationY(childAt, 0.0f);
        }
        ViewHelper.setAlpha(titleView, 1.0f);
        ViewHelper.setTranslationY(titleView, 0.0f);
        Iterator it = phoneViews.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (view != null) {
                ViewHelper.setAlpha(view, 1.0f);
                ViewHelper.setTranslationY(view, 0.0f);
            }
        }
        it = fieldViews.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (view != null) {
                ViewHelper.setAlpha(view, 1.0f);
                ViewHelper.setTranslationY(view, 0.0f);
            }
        }
        it = buttonViews.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (view != null) {
                ViewHelper.setAlpha(view, 1.0f);
                ViewHelper.setTranslationY(view, 0.0f);
            }
        }
    }

    /**
     * Returns true only for a transition from an AccountPersonalWindow to a PersonalLoginWindow,
     * and the isAnimating field plays no part; startAnimation's casts rely on exactly these two
     * window types.
     */
    @Override
    public final boolean isAnimating() {
        return (toWindow instanceof PersonalLoginWindow) && (fromWindow instanceof AccountPersonalWindow);
    }

    /**
     * Creates the mask and panel and fills every view field and list that the factory methods and
     * onAnimationEnd read, so it has to run before any of them.
     */
    @Override
    public void startAnimation() {
        /**
         * 准备动画所需的视图
         */
        PersonalLoginWindow targetWindow = (PersonalLoginWindow) toWindow;

        AccountPersonalWindow sourceWindow = (AccountPersonalWindow) fromWindow;
        // The mask and panel both fill the source window's top layer, centered (gravity 17), and
        // start INVISIBLE, so they do not show until something makes them visible.
        maskView = new FrameLayout(AppContextHolder.getContext());
        maskView.setVisibility(4);
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        fromWindow.mTopLayer.addView(maskView, layoutParams);
        maskView.setBackgroundColor(ResTools.getColor("constant_black50"));
        panel = new FrameLayout(AppContextHolder.getContext());
        panel.setVisibility(4);
        layoutParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        fromWindow.mTopLayer.addView(panel, layoutParams);
        // The panel is pre-offset by 20% of screenHeight, which is the start value of
        // createTranslateAnimator(false).
        panel.setTranslationY((float) (((double) HardwareUtil.screenHeight) * 0.2d));
        panel.setBackgroundColor(ResTools.getColor("default_white"));
        animatedViews = new ArrayList();
        triggerButton = sourceWindow.personalContent.loginText;
        PhoneLoginView phoneLoginView = targetWindow.content.loginPanel;
        contentView = targetWindow.content.closeButton;
        bottomBar = targetWindow.content.thirdPartyBar;
        titleView = targetWindow.content.declareText;
        phoneViews = new ArrayList();
        phoneViews.add(phoneLoginView.phoneNumberRow);
        phoneViews.add(phoneLoginView.dividerView);
        phoneViews.add(phoneLoginView.getCodeButton);
        fieldViews = new ArrayList();
        fieldViews.add(phoneLoginView.loginButton);
        fieldViews.add(phoneLoginView.verificationCodeInput);
        // Clears focus from the phone row before the transition, so the row does not hold focus
        // while the views move.
        phoneLoginView.phoneNumberRow.clearFocus();
        AutoLoginView autoLoginView = targetWindow.content.accountView;
        buttonViews = new ArrayList();
        buttonViews.add(autoLoginView.autoLoginButton);
        buttonViews.add(autoLoginView.parentheticalText);
        PersonalLoginView loginView = targetWindow.content;
        // The logo comes from whichever panel is showing: the phone login panel's logo when that
        // panel is VISIBLE (0), otherwise the auto-login view's logo. If either panel is missing
        // the logo is null, and its stagger animator then does nothing.
        logoImage = loginView.loginPanel != null && loginView.accountView != null
                ? loginView.loginPanel.getVisibility() == 0 ? loginView.loginPanel.logoView : loginView.accountView.logoView
                : null;
        animatedViews.add(triggerButton);
        animatedViews.add(panel);
        animatedViews.add(maskView);
        animatedViews.add(contentView);
        animatedViews.add(bottomBar);
        animatedViews.add(titleView);
        animatedViews.add(logoImage);
        animatedViews.addAll(phoneViews);
        animatedViews.addAll(fieldViews);
        animatedViews.addAll(buttonViews);
        // Layer type 2 is LAYER_TYPE_HARDWARE, so alpha, scale and translation changes during the
        // run are drawn from cached layers until onAnimationEnd sets them back to type 0.
        Iterator it = animatedViews.iterator();
        while (it.hasNext()) {
            ((View) it.next()).setLayerType(2, null);
        }
    }
}
