/*
 * Overlay that dims what lies behind a NoInterestView and animates that view in and out. The
 * constructor wraps the given layout as the only child. On the first layout pass the child is
 * placed vertically against its mirror's source view. show() fades the backdrop in and starts the
 * content's enter animation. dismissWithAnimation() fades the backdrop out, runs a 25dp fade
 * animator together with a reversed strike-through, and calls the listener when that set finishes.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class InfoFlowNoInterestLayer extends FrameLayout {
  NoInterestView content;
  ColorDrawable background;
  private boolean layoutDone;
  InfoFlowNoInterestLayerListener listener;

  public InfoFlowNoInterestLayer(Context context, NoInterestLayout layoutIface,
                                 InfoFlowNoInterestLayerListener listener) {
    super(context);
    // The layout passed in must really be a NoInterestView, or this cast throws
    // ClassCastException.
    this.content = (NoInterestView) layoutIface;
    this.listener = listener;
    background = new ColorDrawable();
    setBackgroundDrawable(background);

    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content spans the width at its natural
    // height.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
    this.addView(this.content, params);
  }

  public final boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The margin is computed only once. setLayoutParams below triggers another layout, which this
    // flag keeps from recomputing and looping.
    if (!layoutDone) {
      View mirrorView = content.getMirrorView().sourceView;
      int[] pos = new int[2];
      mirrorView.getLocationInWindow(pos);
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
      if (content.isMirrorFirst()) {
        params.topMargin = pos[1];
      } else {
        // The bottom edges line up. For example, a source top of 800 with height 200 and content
        // height 500 gives a margin of 500.
        params.topMargin = pos[1] + mirrorView.getHeight() - content.getHeight();
      }
      content.setLayoutParams(params);
      layoutDone = true;
    }
  }

  public final void dismissWithAnimation(boolean wasInterested) {
    // The backdrop fade runs outside the animator set, so endListener waits only for the content
    // animations.
    animateBackground(true, 300);

    NoInterestView view = this.content;
    DismissEndListener endListener = new DismissEndListener(this, wasInterested);
    int duration = 300;

    AnimatorSet animatorSet = new AnimatorSet();
    Animator[] animators = new Animator[2];
    Resources resources = view.getResources();
    float densityFactor = resources.getDisplayMetrics().density;
    float dpValue = 25;
    // For example, at density 3 the 25dp distance becomes 75 px.
    float pixels = dpValue * densityFactor;
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.setDuration(duration);
    ViewsFadeUpdateListener fadeUpdateListener = new ViewsFadeUpdateListener(view, pixels);
    animator.addUpdateListener(fadeUpdateListener);
    animators[0] = animator;

    // true makes the strike fraction run from 1 down to 0, so the strike-through retracts.
    animators[1] = view.strikeHelper.createFadeAnimator(view, true, duration);
    animatorSet.playTogether(animators);
    animatorSet.addListener(endListener);
    animatorSet.start();
  }

  public final void show() {
    animateBackground(false, 200);
  }

  private void animateBackground(boolean dismissing, int duration) {
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.setDuration(duration);
    BackgroundAlphaListener alphaListener = new BackgroundAlphaListener(this, dismissing);
    animator.addUpdateListener(alphaListener);
    LayerAnimatorListener animatorListener = new LayerAnimatorListener(this);
    animator.addListener(animatorListener);
    animator.start();

    // Only the showing path starts the content's enter animation.
    if (!dismissing) {
      NoInterestView view = this.content;
      view.playEnterAnimation();
    }
  }

  public interface InfoFlowNoInterestLayerListener {
    public void onShow();

    public void onDismiss(boolean wasInterested);
  }
}
