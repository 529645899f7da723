/*
 * Opens a window with an animated overlay made of a backdrop colored constant_black75 and a
 * content view built by the subclass. startAnimation first moves toWindow down by the window
 * height, then takes one of two paths. With immersive mode, a translucent status bar and in-window
 * animation support, the overlay goes inside fromWindow and AnimationEndListener handles the end.
 * Otherwise the overlay views become separate windows animated by styles, and DelayedWindowTask is
 * posted 400 ms later.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.TransitionAnimator;
import com.uc.infoflow.qiqu.R;
import com.uc.util.base.thread.ThreadManager;

public abstract class TransitionWindow extends TransitionAnimator {
    View backgroundView;
    View contentView;
    View statusBarView;

    /**
     * Called on every startAnimation, and the returned view is added directly to a parent, so it
     * must not already have one.
     */
    public abstract View createContentView();

    @Override
    public final void startAnimation() {
        backgroundView = new View(AppContextHolder.getContext());
        backgroundView.setBackgroundColor(ResTools.getColor("constant_black75"));
        contentView = createContentView();
        toWindow.setTranslationY((float) HardwareUtil.windowHeight);
        if (Settings2.isImmersiveMode() && Settings2.isTranslucentStatusBar() && SystemUtil.supportsInWindowAnimation()) {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation contentFade = new AlphaAnimation(0.0f, 1.0f);
            contentFade.setDuration(300);
            // Type 1 means relative to the view itself, so the content starts 0.3 of its own
            // height lower and slides into place: a 1000 px tall view begins 300 px down.
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.3f, 1, 0.0f);
            translateAnimation.setDuration(300);
            animationSet.addAnimation(contentFade);
            animationSet.addAnimation(translateAnimation);
            animationSet.setAnimationListener(new AnimationEndListener(this));
            AlphaAnimation backgroundFade = new AlphaAnimation(0.0f, 1.0f);
            backgroundFade.setDuration(300);
            // Uses fromWindow's top layer when it has one, else its base layer; the backdrop is
            // added first so it draws beneath the content.
            ViewGroup viewGroup = fromWindow.mTopLayer == null ? ((AbstractWindow) fromWindow).mBaseLayer : fromWindow.mTopLayer;
            viewGroup.addView(backgroundView);
            viewGroup.addView(contentView, -1, -1);
            contentView.startAnimation(animationSet);
            backgroundView.startAnimation(backgroundFade);
            // This return keeps the window path below from adding the same views a second time.
            return;
        }
        WindowManager.LayoutParams backgroundViewWlp = createWindowParams();
        backgroundViewWlp.windowAnimations = R.style.WebWindowBackgroundPush;
        NotificationWindowManager.addWindow(AppContextHolder.getContext(), backgroundView, backgroundViewWlp);
        WindowManager.LayoutParams contentViewWlp = createWindowParams();
        contentViewWlp.windowAnimations = R.style.WebWindowPush;
        NotificationWindowManager.addWindow(AppContextHolder.getContext(), contentView, contentViewWlp);
        // Only in immersive mode without a translucent status bar is an extra strip added, with
        // the status bar's height, at the top of the screen.
        if (Settings2.isImmersiveMode() && !Settings2.isTranslucentStatusBar()) {
            statusBarView = new View(AppContextHolder.getContext());
            statusBarView.setBackgroundColor(ResTools.getColor("constant_black25"));
            WindowManager.LayoutParams statusBarViewWlp = createWindowParams();
            statusBarViewWlp.height = Settings2.getStatusBarHeight();
            statusBarViewWlp.windowAnimations = R.style.WebWindowStatusBar;
            NotificationWindowManager.addWindow(AppContextHolder.getContext(), statusBarView, statusBarViewWlp);
        }
        ThreadManager.postDelayed(2, new DelayedWindowTask(this), 400);
    }

    /**
     * Full-screen params at top gravity (48 is Gravity.TOP); the window type follows the same
     * immersive plus translucent-status-bar check that startAnimation uses.
     */
    private static WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.gravity = 48;
        wlp.width = -1;
        wlp.height = -1;
        wlp.format = 1;
        if (Settings2.isImmersiveMode() && Settings2.isTranslucentStatusBar()) {
            wlp.type = 1000;
        } else {
            wlp.type = 2;
        }
        return wlp;
    }
}
