/*
 * Hosts the splash advertisement window. createBaseLayer builds a FrameLayout container and
 * creates the AdverSplashView without attaching it, and addAdverView and addBottomIcon then put
 * views into the base layer. A click on the countdown button is reported through
 * ISplashWindowCallback. startFadeOutAnimation runs 500 ms ease-out animators from 1 to 0 on the
 * advert view and, when present, on the bottom icon row. pauseAdverDrawing only sets the advert
 * view's pause flag.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.UICallBacks;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintInterpolator;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

public final class SplashWindow extends AbstractWindow implements View.OnClickListener {
    public interface ISplashWindowCallback extends UICallBacks {
        void onAdverCountDownBtnClick();

        void onWillCountDownFinish();
    }

    AdverSplashView adverView;
    RelativeLayout skipLayout;
    CountDownButton countDownButton;

    LinearLayout bottomIconLayout;

    private ImageView leftImageView;
    private ImageView rightImageView;
    private ViewGroup container;

    private ArrayList pendingViews = new ArrayList();

    ISplashWindowCallback callback;

    @Override
    public final int getMaskColor() {
        // Uses a black mask where SystemUtil asks for a black background, and the base window's
        // mask colour otherwise.
        return SystemUtil.needsBlackBackground() ? Color.BLACK : super.getMaskColor();
    }

    final void addAdverView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The parent check makes repeated calls add the view only once. adverView must already
        // exist, which createBaseLayer provides.
        if (adverView.getParent() == null)
            this.mBaseLayer.addView(adverView, params);
    }

    final void addBottomIcon() {
        leftImageView = new ImageView(getContext());
        rightImageView = new ImageView(getContext());

        bottomIconLayout = new LinearLayout(getContext());
        bottomIconLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomIconLayout.setGravity(Gravity.CENTER_VERTICAL);

        bottomIconLayout.addView(leftImageView);
        bottomIconLayout.addView(rightImageView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ResTools
                .getDimenInt(R.dimen.welecome_view_bottom_icon_bottom_margin);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.mBaseLayer.addView(bottomIconLayout, params);

        // Gives a white window background behind the icon row.
        this.setBackgroundColor(Color.WHITE);

        // Only the left image gets a drawable; the right one stays empty.
        leftImageView.setImageDrawable(
                getResources().getDrawable(R.drawable.welecom_bottom_icon));
    }

    public SplashWindow(Context context, ISplashWindowCallback windowCallback) {
        super(context, windowCallback
                , AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
        // Swiping is turned off for this window.
        setSwipeEnabled(false);
        this.callback = windowCallback;
    }

    @Override
    public final void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view == countDownButton)
            if (callback != null)
                callback.onAdverCountDownBtnClick();
    }

    public final void removeSkipLayout() {
        // Does nothing when skipLayout was never created or is already detached. The removal goes
        // through container.
        if (skipLayout != null && skipLayout.getParent() != null)
            container.removeView(skipLayout);
    }

    public final void startFadeOutAnimation() {
        AdverSplashView splashView = adverView;
        // The view's animator receives values from 1 to 0 through AlphaUpdateListener, and
        // FadeOutEndListener receives its end.
        splashView.scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        splashView.scaleAnimator.setDuration(500);
        splashView.scaleAnimator.setInterpolator(new EaseOutQuintInterpolator());
        splashView.scaleAnimator.addUpdateListener(new AlphaUpdateListener(splashView));
        splashView.scaleAnimator.addListener(new FadeOutEndListener(splashView));
        splashView.scaleAnimator.start();

        // The icon row exists only after addBottomIcon, hence the null check. Its fade runs
        // alongside the advert fade.
        if (bottomIconLayout != null) {
            ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            fadeAnimator.setDuration(500);
            fadeAnimator.setInterpolator(new EaseOutQuintInterpolator());
            fadeAnimator.addUpdateListener(new SplashAlphaUpdateListener(this));
            fadeAnimator.start();
        }
    }

    public final void pauseAdverDrawing() {
        // Only sets the flag, which ImageSplashDrawer reads after drawing a frame.
        adverView.drawingPaused = true;
    }

    @Override
    public final ViewGroup createBaseLayer() {
        // adverView is only created here; addAdverView attaches it later.
        container = new FrameLayout(getContext());
        adverView = new AdverSplashView(getContext());
        return container;
    }
}
