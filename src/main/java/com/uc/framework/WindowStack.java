/*
 * A FrameLayout that shows a stack of windows. windowStack lists them in push order with the root
 * at the bottom, and each one is also a child view. popWindow here, and showWindow in
 * ActivityWindowManager, set currentWindow (the window moving) and previousWindow (the one beneath
 * it). They then start an animation and set popAnimating or pushAnimating. completePop or
 * completePush later sends the closing state codes, fixes visibility and clears both fields and
 * the flag. finishTransitions forces any running transition to that end before a new one starts.
 * After the first draw, an invisible stack skips measure and layout until a reset or redraw
 * notification.
 */
package com.uc.framework;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.fade.interpolator.SmoothInterpolator;
import com.uc.infoflow.qiqu.channel.util.DeviceLevel;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.Stack;

/**
 * A stack to manage window transitions.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class WindowStack extends FrameLayout implements INotify {
    /**
     * The window moving in the current transition and the window beneath it; the completion paths
     * set both to null.
     */
    AbstractWindow currentWindow, previousWindow;
    AbstractWindow rootWindow;

    /**
     * Windows in push order, root first, with the top entry the one shown. A popping window is
     * already off this list while it stays a child view until its pop completes.
     */
    Stack windowStack = new Stack(); // windows
    /**
     * While pushAnimating is true, popWindow returns at once; completePush and completePop clear
     * the matching flag.
     */
    boolean pushAnimating  = false;
    boolean popAnimating = false;

    /**
     * Runnables posted to this view during a transition. finishTransitions unposts and clears
     * them, so none runs after the transition was forced to end.
     */
    ArrayList pendingRunnables = new ArrayList();

    /**
     * Posted when a pop animation is cancelled: the pop is completed at once, as at its end.
     */
    final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops the hardware layer that the fallback pop animation used, before finishing the
            // pop.
            if (currentWindow != null) {
                HardwareUtil.setLayerType(currentWindow, View.LAYER_TYPE_NONE);
            }
            completePop();
        }
    };
    /**
     * True only while super.dispatchDraw runs.
     */
    boolean inDispatchDraw = false;
    /**
     * Unposted again by cancelAnimations.
     */
    Runnable pendingTask = new PendingRunnable(this);

    /**
     * Set after the first draw and cleared by the reset and redraw notifications; onMeasure and
     * onLayout read it.
     */
    private boolean drawn = false;
    private OnHierarchyChangeListener hierarchyListener;

    /**
     * Starts with window as root. It is both the first child and the bottom of windowStack, and it
     * is also currentWindow until the first transition clears it.
     */
    public WindowStack(Context context, AbstractWindow window) {
        super(context);
        assert window != null;
        rootWindow = window;
        currentWindow = rootWindow;
        addView(rootWindow);
        windowStack.push(currentWindow);
        NotificationCenter.getInstance().register(this, NotificationIds.NOTIFY_WINDOW_RESET);
        NotificationCenter.getInstance().register(this, NotificationIds.NOTIFY_WINDOW_REDRAW);
        this.hierarchyListener = new HierarchyListener(this);
        this.setOnHierarchyChangeListener(this.hierarchyListener);
    }

    final AbstractWindow getTopWindow() {
        return (AbstractWindow) windowStack.peek();
    }

    /**
     * Drops window from the list only, leaving the view attached; returns false if the window was
     * not there.
     */
    public final boolean removeFromStack(AbstractWindow window) {
        return windowStack.remove(window);
    }

    /**
     * Index 0 is the bottom of the stack, where the root window starts.
     */
    public final AbstractWindow getWindowAt(int index) {
        return (AbstractWindow) windowStack.elementAt(index);
    }

    /**
     * Pops the top window, animated or not. It needs at least two windows and no push animating:
     * with [R, A] the call pops A and R is left, while with [R] nothing happens. An animated pop
     * sends 3 to the leaving window and 0 to the one beneath, with popAnimating true until the pop
     * completes. An immediate pop sends 5 and 2, removes the view, sends 7 and clears the
     * transition fields.
     */
    final void popWindow(boolean animate)
    {
        if (windowStack.size() > 1 && !pushAnimating)
        {
            // Ends any running transition first, so currentWindow and previousWindow are free.
            finishTransitions();
            currentWindow = (AbstractWindow) windowStack.pop();
            previousWindow = (AbstractWindow)windowStack.peek();

            if (currentWindow != rootWindow && currentWindow != null)
            {
                com.uc.util.base.log.Log.d("ACWindowStack", "PopWindow: " + currentWindow);
                if (!currentWindow.isTransparent() && animate)
                {
                    currentWindow.setDrawBackground(true);
                    currentWindow.invalidate();
                }
                // The window beneath may have been made INVISIBLE or GONE by the push that covered
                // it.
                if (previousWindow.getVisibility() != VISIBLE)
                {
                    previousWindow.setVisibility(VISIBLE);
                }
                if (animate)
                {
                    currentWindow.dispatchWindowStateChange((byte) 3);
                    previousWindow.dispatchWindowStateChange((byte) 0);

                    TransitionAnimator animator = currentWindow.getTransitionAnimator();
                    // Same choice order as a push: first the transition animator, then the
                    // window's pop Animation, then a ViewPropertyAnimator.
                    if (animator != null && !DeviceLevel.isLowEndDevice())
                    {
                        animator.fromWindow = previousWindow;
                        animator.toWindow = currentWindow;
                        if (animator.isAnimating())
                        {
                            animator.setAnimateListener(new TransitionEndListener(this));
                            popAnimating = true;
                            currentWindow.setTranslucent(true);
                            animator.startAnimation();
                            // TransitionEndListener now handles the end of the pop.
                            return;
                        }
                    }
                    Animation animation = currentWindow.getPopAnimation();
                    if (animation != null)
                    {
                        animation.setAnimationListener(new PopAnimationListener(this));
                        popAnimating = true;
                        currentWindow.startAnimation(animation);
                    }
                    else
                    {
                        ViewPropertyAnimator viewPropertyAnimator = currentWindow.animate();
                        viewPropertyAnimator.cancel();

                        // Low-end devices fade the window out over 200 ms. Other devices slide it
                        // down a fifth of the stack height while it fades, 200 px for a 1000 px
                        // stack, over 300 ms.
                        if (DeviceLevel.isLowEndDevice())
                        {
                            currentWindow.setAlpha(1);
                            viewPropertyAnimator.alpha(0);
                            viewPropertyAnimator.setDuration(200);
                            viewPropertyAnimator.setInterpolator(new DecelerateInterpolator());
                        }
                        else
                        {
                            viewPropertyAnimator.translationY(getHeight() * 0.2f);
                            viewPropertyAnimator.alpha(0);
                            viewPropertyAnimator.setDuration(300);
                            viewPropertyAnimator.setInterpolator(new SmoothInterpolator());
                        }

                        viewPropertyAnimator.setListener(new PopAnimatorListener(this));
                        popAnimating = true;
                        HardwareUtil.setLayerType(currentWindow, View.LAYER_TYPE_HARDWARE);
                        HardwareUtil.buildLayer(currentWindow);
                        viewPropertyAnimator.start();
                    }
                }
                else
                {
                    ViewGroup.LayoutParams windowParams = currentWindow.getLayoutParams();
                    // When the window carries WindowManager parameters, its window animation is
                    // turned off before removal. The live layout is updated only if the window is
                    // attached.
                    if (windowParams != null && windowParams instanceof WindowManager.LayoutParams)
                    {
                        ((WindowManager.LayoutParams) windowParams).windowAnimations = 0;
                        if (currentWindow.getParent() != null)
                        {
                            NotificationWindowManager.updateViewLayout(getContext(), currentWindow, windowParams);
                        }
                    }
                    currentWindow.dispatchWindowStateChange((byte) 5);
                    previousWindow.dispatchWindowStateChange((byte) 2);
                    removeView(currentWindow);
                    currentWindow.dispatchWindowStateChange((byte) 7);
                    SystemUtil.onWindowStackChanged();
                    currentWindow = null;
                    previousWindow = null;
                }
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Once drawn, an invisible stack keeps its last measured size and does not measure its
        // children.
        if (drawn && getVisibility() == View.INVISIBLE){
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        // skip layout while hidden after the first draw
        if (!drawn || getVisibility() != View.INVISIBLE){
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawn = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        inDispatchDraw = true;
        super.dispatchDraw(canvas);
        drawn = true;
        inDispatchDraw = false;
    }

    /**
     * Both notifications clear drawn, so the next measure and layout run in full even while the
     * stack is invisible.
     */
    @Override
    public void notify(NotificationEvent event) {
        if (event.id == NotificationIds.NOTIFY_WINDOW_RESET){
            drawn = false;
        }else if (event.id == NotificationIds.NOTIFY_WINDOW_REDRAW){
            drawn = false;
        }
    }

    /**
     * Ends a push. It stops and resets animations and hides the window beneath the same way the
     * immediate path does. It sends 4 to that window and 1 to the new top, then clears the flag
     * and both fields.
     */
    final void completePush()
    {
        cancelAnimations();
        if (currentWindow!= null && previousWindow != null)
        {
            if (!currentWindow.isTransparent())
            {
                previousWindow.setVisibility(INVISIBLE);
            }

            previousWindow.dispatchWindowStateChange((byte) 4);
            currentWindow.dispatchWindowStateChange((byte) 1);

            if (currentWindow.hidesBelowWindow())
            {
                previousWindow.setVisibility(GONE);
            }
        }

        pushAnimating = false;
        currentWindow = null;
        previousWindow = null;
    }

    /**
     * Ends a pop. It stops animations, sends 1 to the window now on top and 4 to the leaving one,
     * detaches the leaving window and sends it 7. Without both windows, only the clearing runs.
     */
    final void completePop()
    {
        cancelAnimations();
        if (currentWindow != null && previousWindow != null)
        {
            previousWindow.dispatchWindowStateChange((byte) 1);
            currentWindow.dispatchWindowStateChange((byte) 4);
            removeView(currentWindow);
            currentWindow.dispatchWindowStateChange((byte) 7);
        }
        popAnimating = false;
        SystemUtil.onWindowStackChanged();
        currentWindow = null;
        previousWindow = null;
    }

    /**
     * Forces a running transition to its end. It first unposts pending runnables so they cannot
     * act afterwards, then completes the push or pop. With nothing animating, it still cancels any
     * animation left on currentWindow or previousWindow.
     */
    void finishTransitions()
    {
        if (pendingRunnables.size() > 0)
        {
            for (Runnable runnable:(ArrayList<Runnable>) pendingRunnables)
            {
                removeCallbacks(runnable);
            }
            pendingRunnables.clear();
        }

        if (!pushAnimating && !popAnimating) cancelAnimations();

        if (pushAnimating)
        {
            completePush();
        }
        if (popAnimating)
        {
            completePop();
        }
        SystemUtil.onTransitionFinished();
    }

    /**
     * Stops view, property and transition-animator animations on both transition windows, and puts
     * their translation back to 0.
     */
    final void cancelAnimations()
    {
        if (currentWindow != null)
        {
            currentWindow.setAnimation(null);
            currentWindow.animate().cancel();
            currentWindow.setTranslationX(0.f);
            currentWindow.setTranslationY(0.f);
            if (currentWindow.getTransitionAnimator() != null)
            {
                currentWindow.getTransitionAnimator().cancel();
                currentWindow.setAnimationType(TransitionState.NONE);
            }
        }

        if (previousWindow != null)
        {
            previousWindow.setAnimation(null);
            previousWindow.animate().cancel();
            previousWindow.setTranslationX(0);
            previousWindow.setTranslationY(0);
            if (previousWindow.getTransitionAnimator() != null)
            {
                previousWindow.getTransitionAnimator().cancel();
                previousWindow.setAnimationType(TransitionState.NONE);
            }
        }
        // Also unposts pendingTask.
        WindowStack.this.removeCallbacks(pendingTask);
    }

}
