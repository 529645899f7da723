/*
 * Builds the activity's view tree and keeps its windows in stacks. The root WindowLayout holds a
 * container of WindowStack views, one of which is the current stack, plus an overlay container for
 * extra views. Most calls act on the current stack. showWindow puts a window on top of it, after
 * taking the window out of whichever stack held it. The popping calls trim the stack and leave the
 * last, animated step to WindowStack.popWindow. pushWindow instead adds a whole new stack rooted
 * at the given window. A running push or pop is tracked in the stack's currentWindow,
 * previousWindow and animating flags, which dispatchTouchEvent also reads to drop gestures that
 * start mid-transition.
 */
package com.uc.framework;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.uc.base.system.Settings2;
import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.base.skinmgmt.ThemeHandler;
import com.uc.infoflow.qiqu.channel.util.DeviceLevel;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

/**
 * WindowManager for activity.
 */
public final class ActivityWindowManager extends BaseWindowManager
{
    /**
     * Root of the activity's content view; it gives access to the stack container, the current
     * stack and the overlay container.
     */
    private WindowLayout rootLayout;
    /**
     * View that receives the rest of the current gesture. It is chosen on ACTION_DOWN and cleared
     * on ACTION_UP or ACTION_CANCEL, or when the interceptor takes the gesture.
     */
    private View touchTarget;
    /**
     * Set once touchInterceptor claims a gesture and kept until that gesture's ACTION_UP or
     * ACTION_CANCEL, so the interceptor is not asked again mid-gesture.
     */
    private boolean intercepting;
    /**
     * Optional hook that dispatchTouchEvent asks first; while it is null, no gesture is
     * intercepted.
     */
    private OnTouchEventInterceptor touchInterceptor;

    public ActivityWindowManager(Activity activity)
    {
        super(activity);

        // The stored theme is applied before any view is built, so the views created below pick it
        // up.
        ThemeHandler.applyStoredTheme();
        if (this.rootLayout == null)
        {
            this.rootLayout = new WindowLayout(activity);
            this.rootLayout.setFocusableInTouchMode(true);
        }
        // Applies stored brightness and fullscreen settings to the activity window; see
        // applyWindowFlags.
        applyWindowFlags();

        activity.setContentView(this.rootLayout);
        // In touch mode nothing takes focus by itself: the root takes it, so that keys reach the
        // top window through it.
        this.rootLayout.requestFocus();
        if (Settings2.needsWindowSetup(activity))
        {
            Settings2.setupWindow(activity.getWindow());
        }
        Settings2.onContentViewSet();
        this.contentView = this.rootLayout.contentView;
        // With useWindowManager false, addContentView and setWindowFocusable in the base class
        // leave this view alone, because it belongs to rootLayout and not to a separate window.
        this.contentView.useWindowManager = false;

        OverlayView.setWindowManager(this);
    }

    /**
     * Puts window on top of the current stack. An already attached window is first removed from
     * the stack that holds it, searching the current stack first, and is then re-added without the
     * show-side state codes. A window whose parent is not any stack stays attached, and nothing
     * happens. With animate false the change is immediate. Otherwise one of three animations runs,
     * and pushAnimating stays true until the push is completed.
     */
    @Override
    public final void showWindow(AbstractWindow window, boolean animate)
    {
        if (this.rootLayout.currentStack != null)
        {
            WindowStack windowStack = this.rootLayout.currentStack;
            // Remove window if exist.
            boolean found = false;
            if (window != null && window.getParent() != null)
            {
                boolean inCurrentStack = false;
                if (windowStack != null && window != null)
                {
                    int childCount = windowStack.getChildCount();
                    for (int i = 0; i < childCount; i++)
                    {
                        if ((AbstractWindow) windowStack.getChildAt(i) == window)
                        {
                            inCurrentStack = true;
                            break;
                        }
                    }
                }
                if (inCurrentStack)
                {
                    windowStack.removeView(window);
                    // removeView detaches the view and removeFromStack drops it from the window
                    // list; both calls are needed because the stack keeps its windows in two
                    // places.
                    windowStack.removeFromStack(window);
                    found = true;
                }
                else
                {
                    // try to find another stack.
                    for (int i = 0; i < this.rootLayout.stackContainer.getChildCount(); i++)
                    {
                        // Searches only the other stacks, since the current one was checked above.
                        WindowStack stack = this.rootLayout.getStackAt(i);
                        if (stack != windowStack)
                        {
                            for (int k = 0; k < stack.getChildCount(); k++)
                            {
                                if (window == (AbstractWindow) stack.getChildAt(k))
                                {
                                    stack.removeView(window);
                                    stack.removeFromStack(window);
                                    found = true;
                                    break;
                                }
                            }
                        }
                        // Leaves the outer loop as soon as one stack gives the window up, so at
                        // most one stack is changed.
                        if (found) break;
                    }
                }
            }

            windowStack = this.rootLayout.currentStack;
            WindowStack winStack = windowStack;
            AbstractWindow showWin = window;
            // isShow is false for a window moved from a stack, so codes 0, 2 and 6 go only to a
            // window that was not shown before. The window below gets its codes either way.
            boolean isShow = !found;
            if (showWin.getParent() == null) // window isn't attached
            {
                // Forces any running push or pop to its end, which clears currentWindow and
                // previousWindow so they can hold this transition.
                winStack.finishTransitions();
                winStack.currentWindow = showWin;
                // Read before the push below, so previousWindow is the window that was on top
                // until now.
                winStack.previousWindow = (AbstractWindow) winStack.windowStack.peek();

                if (!winStack.currentWindow.isTransparent() && animate)
                {
                    winStack.currentWindow.setDrawBackground(true);
                }

                if (winStack.currentWindow.getVisibility() != View.VISIBLE)
                {
                    winStack.currentWindow.setVisibility(View.VISIBLE);
                }
                // FrameLayout draws its last child on top, so the new window covers the others.
                winStack.addView(showWin);
                if (animate)
                {
                    if (isShow)
                    {
                        // Animated order: 0 goes to the new window, 3 to the old top, then the
                        // push happens, then 6 goes to the new window. WindowStack.completePush
                        // later sends 4 and 1 when it finishes the push.
                        winStack.currentWindow.dispatchWindowStateChange((byte) 0);
                    }
                    winStack.previousWindow.dispatchWindowStateChange((byte) 3);

                    winStack.windowStack.push(winStack.currentWindow);
                    if (isShow)
                    {
                        winStack.currentWindow.dispatchWindowStateChange((byte) 6);
                    }

                    // Transition Animation.
                    boolean isAnimEnd = false;
                    TransitionAnimator animator = winStack.currentWindow.getTransitionAnimator();
                    // The window's own TransitionAnimator is used only on devices not rated
                    // low-end, and only if its isAnimating() is true; otherwise the fallbacks
                    // below run.
                    if (animator != null && !DeviceLevel.isLowEndDevice())
                    {
                        animator.fromWindow = winStack.previousWindow;
                        animator.toWindow = winStack.currentWindow;
                        if (animator.isAnimating())
                        {
                            // PushAnimateListener clears the translucent flag, set on the next
                            // line, when the animation ends or is cancelled.
                            animator.setAnimateListener(new PushAnimateListener(winStack));
                            winStack.pushAnimating = true;
                            winStack.currentWindow.setTranslucent(true);
                            animator.startAnimation();
                            // isAnimEnd marks that the transition animator took over, so no
                            // fallback animation starts.
                            isAnimEnd = true;
                        }
                    }
                    if (!isAnimEnd)
                    {
                        // Second choice: a view Animation supplied by the window itself.
                        Animation animation = winStack.currentWindow.getPushAnimation();
                        if (animation != null)
                        {
                            animation.setAnimationListener(new PushAnimationListener(winStack));
                            winStack.pushAnimating = true;
                            winStack.currentWindow.startAnimation(animation);
                        }
                        else
                        {
                            ViewPropertyAnimator viewPropertyAnimator = winStack.currentWindow.animate();
                            viewPropertyAnimator.cancel(); // cancel all queued animations and start this animation immediately.
                            // Low-end devices get only a 200 ms fade-in.
                            if (DeviceLevel.isLowEndDevice())
                            {
                                winStack.currentWindow.setAlpha(0);
                                viewPropertyAnimator.alpha(1);
                                viewPropertyAnimator.setDuration(200);
                                viewPropertyAnimator
                                        .setInterpolator(new DecelerateInterpolator());
                            }
                            else
                            {
                                // The window starts a fifth of the stack's height lower. For a
                                // stack 1000 px high it starts 200 px down and rises to 0 while
                                // fading in over 600 ms.
                                winStack.currentWindow.setTranslationY(winStack.getHeight()
                                        * 0.2f);
                                winStack.currentWindow.setAlpha(0);
                                viewPropertyAnimator.translationY(0);
                                viewPropertyAnimator.alpha(1);
                                viewPropertyAnimator.setDuration(600);
                                viewPropertyAnimator
                                        .setInterpolator(new DecelerateInterpolator(3));
                            }

                            viewPropertyAnimator.setListener(new PushAnimatorListener(winStack));
                            // While pushAnimating is true, WindowStack.popWindow does nothing, and
                            // touches starting with ACTION_DOWN are swallowed.
                            winStack.pushAnimating = true;
                            // The window is drawn from a hardware layer, which is built before
                            // start so the first frame already uses it.
                            HardwareUtil.setLayerType(winStack.currentWindow,
                                    View.LAYER_TYPE_HARDWARE);
                            HardwareUtil.buildLayer(winStack.currentWindow);
                            viewPropertyAnimator.start();
                        }
                    }
                }
                else // dont need animation.
                {
                    if (isShow)
                    {
                        // Immediate order: 2 goes to the new window, 5 to the old top, then the
                        // push happens, then 6 goes to the new window.
                        winStack.currentWindow.dispatchWindowStateChange((byte) 2);
                    }
                    winStack.previousWindow.dispatchWindowStateChange((byte) 5);
                    // An opaque new window hides the old top with INVISIBLE, which keeps its
                    // layout. A window whose hidesBelowWindow is true also takes the old top out
                    // of layout with GONE, even when the new window is transparent.
                    if (!winStack.currentWindow.isTransparent())
                    {
                        winStack.previousWindow.setVisibility(View.INVISIBLE);
                    }
                    if (winStack.currentWindow.hidesBelowWindow())
                    {
                        winStack.previousWindow.setVisibility(View.GONE);
                    }

                    winStack.windowStack.push(winStack.currentWindow);
                    if (isShow)
                    {
                        winStack.currentWindow.dispatchWindowStateChange((byte) 6);
                    }

                    // No transition is left running, so both fields are cleared at once.
                    winStack.currentWindow = null;
                    winStack.previousWindow = null;
                }
            }
        }
    }

    /**
     * Pops the current stack's top window. WindowStack.popWindow ignores the call when only one
     * window is left or a push is still animating.
     */
    @Override
    public final void popWindow(boolean animate)
    {
        if (this.rootLayout.currentStack != null)
        {
            WindowStack windowStack = this.rootLayout.currentStack;
            windowStack.popWindow(animate);
        }
    }

    /**
     * Pops back until window is on top of the current stack, and returns whether it was found
     * there. Windows between it and the top are removed at once with code 7 and no animation; only
     * the top one leaves through popWindow. Example: with stack [A, B, C, D] and window B, size is
     * 4 and toIndex is 1, so the loop removes C at index 2 and popWindow then animates D away. If
     * window is already on top, the loop removes nothing and popWindow closes window itself. True
     * is returned whether or not popWindow then acts.
     */
    @Override
    public final boolean popToWindow(AbstractWindow window)
    {
        boolean found = false;
        if (this.rootLayout.currentStack != null)
        {
            WindowStack windowStack = this.rootLayout.currentStack;
            if (windowStack.windowStack.contains(window))
            {
                int index = windowStack.windowStack.size();
                int toIndex = windowStack.windowStack.indexOf(window);
                // Starts at size - 2 to keep the top window for popWindow, and counts down so a
                // removal does not shift indexes still to be visited.
                for (int i = index - 2; i > toIndex; i--)
                {
                    AbstractWindow removedWindow = (AbstractWindow) windowStack.windowStack
                            .remove(i);
                    if (removedWindow != null)
                    {
                        windowStack.removeView(removedWindow);
                        removedWindow.dispatchWindowStateChange((byte) 7);
                    }
                }
                windowStack.popWindow(true);
                found = true;
            }
        }
        return found;
    }

    /**
     * Detaches window and drops it from the current stack, or from every stack, returning true if
     * any stack's window list held it. removeView is called even where the list does not hold the
     * window. No state codes are sent and no animation runs.
     */
    @Override
    public final boolean removeWindow(AbstractWindow window, boolean currentStackOnly)
    {
        int flag = 0;
        if (currentStackOnly)
        {
            WindowStack targetStack = this.rootLayout.currentStack;
            if (targetStack != null)
            {
                targetStack.removeView(window);
                if (targetStack.removeFromStack(window))
                {
                    flag |= 0x1;
                }
            }
        }
        else
        {
            for (int i = 0; i < this.rootLayout.stackContainer.getChildCount(); i++)
            {
                WindowStack stack = this.rootLayout.getStackAt(i);
                if (stack == null) continue;
                stack.removeView(window);
                if (stack.removeFromStack(window))
                {
                    flag |= 0x1;
                }
            }
        }
        return (flag & 0x1) != 0;
    }

    /**
     * Drops every window between the root and the top at once, sending each code 7, then pops the
     * top through popWindow, animated when asked. Example: [R, A, B, C] gives size 4, so the loop
     * removes B at index 2 and A at index 1, then C is popped and R is left. With one window
     * nothing happens; with two, only popWindow runs.
     */
    @Override
    public final void popToRootWindow(boolean animate)
    {
        if (this.rootLayout.currentStack != null)
        {
            WindowStack windowStack = this.rootLayout.currentStack;
            Log.d("ACWindowStack", "===PopToRootWindow");
            int index = windowStack.windowStack.size();
            if (index != 1)
            {
                for (int i = index - 2; i > 0; i--)
                {
                    AbstractWindow window = (AbstractWindow) windowStack.windowStack.remove(i);
                    Log.d("ACWindowStack", "PopToRootWindow: " + window);
                    windowStack.removeView(window);
                    window.dispatchWindowStateChange((byte) 7);
                }
                windowStack.popWindow(animate);
            }
        }
    }

    @Override
    public final AbstractWindow getTopWindow()
    {
        return this.rootLayout.currentStack == null ? null : this.rootLayout.currentStack.getTopWindow();
    }

    /**
     * Returns the window just below window in stack, scanning from the top down to index 1.
     * Example: in [R, A, B], window B matches at index 2, so A is returned. The root at index 0 is
     * never matched, so the root and any window not in the stack give null.
     */
    private static AbstractWindow findPreviousWindow(WindowStack stack, AbstractWindow window)
    {
        AbstractWindow abstractWindow = null;
        int j = stack.windowStack.size() - 1;
        while (j > 0)
        {
            if (stack.getWindowAt(j) == window)
            {
                abstractWindow = stack.getWindowAt(--j);
                break;
            }
            j--;
        }
        return abstractWindow;
    }

    @Override
    public final AbstractWindow getPreviousWindow(AbstractWindow window)
    {
        return this.rootLayout.currentStack == null ? null : findPreviousWindow(this.rootLayout.currentStack,
                window);
    }

    @Override
    public final AbstractWindow getPreviousWindowInStack(int index,
            AbstractWindow window)
    {
        // Same as getPreviousWindow, but for the stack at index; gives null when there is no stack
        // there.
        WindowStack ws = this.rootLayout.getStackAt(index);
        return ws == null ? null : findPreviousWindow(ws, window);
    }

    @Override
    public final AbstractWindow getRootWindow()
    {
        return this.rootLayout.currentStack == null ? null : this.rootLayout.currentStack.rootWindow;
    }

    @Override
    public final int getStackCount()
    {
        return this.rootLayout.stackContainer.getChildCount();
    }

    /**
     * Returns the position of the current stack among the container's children, or -1 when there
     * is no current stack or it is not in the container.
     */
    @Override
    public final int getCurrentStackIndex()
    {
        WindowLayout layout = this.rootLayout;
        WindowStack windowStack = layout.currentStack;
        int index = -1;
        for (int i = 0; i < layout.stackContainer.getChildCount(); i++)
        {
            if (windowStack == layout.getStackAt(i))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Adds a new stack with window as its root; the last argument is true only when there is no
     * current stack yet. Always returns true.
     */
    @Override
    public final boolean pushWindow(AbstractWindow window)
    {
        if (this.rootLayout.currentStack == null)
        {
            this.rootLayout.addStack(new WindowStack(this.mContext, window), -1, true);
        }
        else
        {
            this.rootLayout.addStack(new WindowStack(this.mContext, window), -1, false);
        }
        return true;
    }

    @Override
    public final AbstractWindow getTopWindowAt(int index)
    {
        return this.rootLayout.getStackAt(index) == null ? null : this.rootLayout.getStackAt(index)
                .getTopWindow();
    }

    /**
     * Routes each touch event to touchInterceptor once it claims the gesture. Otherwise it goes to
     * the current stack's top window, if the ACTION_DOWN fell inside that window. Returns whether
     * the receiver handled the event, and false when nothing received it.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean dispatched = false;

        int action = event.getAction();

        if (!intercepting)
        {
            // The interceptor sees every event of a gesture until it claims one; from then on,
            // intercepting stays true until the gesture ends.
            intercepting = touchInterceptor != null
                    && touchInterceptor.onInterceptTouchEvent(event) ? true : false;
        }

        if (action == MotionEvent.ACTION_DOWN)
        {
            // Every new gesture starts with no target.
            if (touchTarget != null) touchTarget = null;

            if (!intercepting && this.rootLayout.currentStack != null)
            {
                WindowStack windowStack = this.rootLayout.currentStack;
                // A touch that starts during a push or pop is consumed here without a target, so
                // the rest of that gesture goes nowhere and returns false.
                if (windowStack.pushAnimating || windowStack.popAnimating)
                {
                    dispatched = true;
                    return dispatched;
                }

                AbstractWindow focusWindow = this.rootLayout.currentStack.getTopWindow();
                if (focusWindow != null)
                {
                    Rect touchRect = new Rect();
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // The hit rect is in the parent's coordinates, and the event's x and y are
                    // compared with it unchanged.
                    focusWindow.getHitRect(touchRect); // coordinates relative to its parent.
                    if (touchRect.contains(x, y)) touchTarget = focusWindow;
                }
            }
        }
        if (intercepting)
        {
            // The window that had the gesture gets ACTION_CANCEL first. The interceptor then
            // receives the same event with its own action restored.
            if (touchTarget != null)
            {
                // send cancel to view which is touching previously.
                event.setAction(MotionEvent.ACTION_CANCEL);
                touchTarget.dispatchTouchEvent(event);
                touchTarget = null;

                // reset original motion action.
                event.setAction(action);
            }
            dispatched = touchInterceptor == null ? false : touchInterceptor.onTouchEvent(event);
        }
        else if (touchTarget != null)
        {
            dispatched = touchTarget.dispatchTouchEvent(event);
        }

        // Ends the gesture, so the next ACTION_DOWN picks a new target and asks the interceptor
        // afresh.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            touchTarget = null;
            intercepting = false;
        }
        return dispatched;
    }

    /**
     * Moves view to the top of the overlay container, first detaching it from any parent, which
     * must be a ViewGroup for the cast. A null view is ignored.
     */
    @Override
    public final void addOverlayView(View view)
    {
        WindowLayout layout = this.rootLayout;
        if (view != null)
        {
            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.overlayContainer.addView(view);
        }
    }

    /**
     * Like addOverlayView, but inserts at index 0, so the view is drawn behind every other overlay
     * view.
     */
    @Override
    public final void addBackgroundView(View view)
    {
        WindowLayout layout = this.rootLayout;
        if (view != null)
        {
            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.overlayContainer.addView(view, 0);
        }
    }

    @Override
    public final void removeOverlayView(View view)
    {
        WindowLayout layout = this.rootLayout;
        // Only a view whose parent is the overlay container is removed; any other view is left as
        // it is.
        if (view != null && view.getParent() != null && view.getParent() == layout.overlayContainer)
        {
            layout.overlayContainer.removeView(view);
        }
    }

    /**
     * Counts the child views of the stack at index. This includes a window still attached during
     * its pop animation, not only the entries of the window list.
     */
    @Override
    public final int getWindowCount(int index)
    {
        return this.rootLayout.getStackAt(index).getChildCount();
    }

    @Override
    public final void refreshTopWindowDelayed()
    {
        // Invalidates the top window 200 ms from now, through TopWindowRunnable.
        ThreadManager.postDelayed(2, new TopWindowRunnable(this), 200);
    }

    /**
     * The window being pushed or popped. A transition sets it and its completion clears it; a new
     * stack starts with its root window here.
     */
    @Override
    public final AbstractWindow getShowingWindow()
    {
        return this.rootLayout.currentStack.currentWindow;
    }

    /**
     * The window under the one being pushed or popped, with the same lifetime as getShowingWindow.
     */
    @Override
    public final AbstractWindow getBelowWindow()
    {
        return this.rootLayout.currentStack.previousWindow;
    }
}
