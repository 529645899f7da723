/*
 * Slides a panel up into view and back down, either inside a layer shared by all panels (the
 * default) or, after switchToHolder, inside its own OverlayView added as a separate window. show
 * and hide drive the flow: they set state flags, notify the IPanelListener, and then start a view
 * animation, post a PanelTask or finish at once. A view animation's end comes back through
 * onAnimationEnd to applyVisibility, which completes the shown or hidden state. mAttaching,
 * mDetached and mHiding block repeated or overlapping calls. setLayerManager must run before any
 * panel is built, because the constructor adds the panel to the layer's content view.
 */
package com.uc.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.model.DeviceStore;

public class AbstractPanel extends RelativeLayout implements Animation.AnimationListener, INotify {
    /**
     * Shared by all panels in layer mode; null until setLayerManager runs.
     */
    private static BaseWindowManager sLayerManager = null;
    private static final Interpolator showInterpolator = new ExponentialEaseOutInterpolator();
    private static final int debugColor = Color.argb(64, 255, 0, 0);
    /**
     * The child that is measured and animated; subclasses must set it before show, hide or a
     * screen-size change, because all of them dereference it.
     */
    public View mContentView;
    /**
     * Created only by switchToHolder; it stays null in layer mode, and the holder-mode paths
     * dereference it.
     */
    public OverlayView mHolder;
    /**
     * Wrap-content in both directions with gravity 51 (TOP | LEFT); measureFullScreen later
     * overwrites the size.
     */
    public FrameLayout.LayoutParams mLayoutParams;
    protected Animation mHideAnimation;
    protected IPanelListener mListener;
    protected Animation mShowAnimation;
    /**
     * True from show until hide starts; applyVisibility never changes it.
     */
    public boolean mShowing;
    /**
     * Delay in ms before a posted PanelTask runs, used when the holder window animates itself.
     */
    private int mAnimationDelay;
    /**
     * Set while the holder window is being added; show and hide do nothing until
     * onAttachedToWindow clears it.
     */
    private boolean mAttaching;
    /**
     * Set by detach; show does nothing until onDetachedFromWindow clears it.
     */
    private boolean mDetached;
    /**
     * True while a hide is in progress; a second hide is ignored while it is set and an animation
     * is still attached to the content view.
     */
    private boolean mHiding;
    /**
     * True until switchToHolder runs; every show and hide path uses it to choose between the
     * shared layer and the holder window.
     */
    private boolean mInLayerMode;
    /**
     * Parameters for the holder window; used only in holder mode.
     */
    private WindowManager.LayoutParams mWindowParams;

    /**
     * Show fires onPanelShow and then onPanelShown, and hide fires onPanelHide and then
     * onPanelHidden; the first of each pair runs before any animation starts.
     */
    public interface IPanelListener {
        void onPanelHidden(AbstractPanel panel);

        void onPanelHide(AbstractPanel panel, boolean animated);

        /**
         * Returning true consumes the key, so the panel's children never see it.
         */
        boolean onPanelKeyEvent(int keyCode, KeyEvent keyEvent);

        void onPanelShow(AbstractPanel panel, boolean animated);

        void onPanelShown(AbstractPanel panel);
    }

    public AbstractPanel(Context context) {
        super(context);
        this.mInLayerMode = true;
        this.mWindowParams = new WindowManager.LayoutParams();
        this.mLayoutParams = new FrameLayout.LayoutParams(-2, -2, 51);
        AnimationSet show_set = new AnimationSet(false);
        // Translation relative to the panel's own size, from one full panel height below to rest,
        // so the panel rises into place over 400 ms.
        Animation translate = new TranslateAnimation(1, 0f, 1, 0f, 1, 1f, 1, 0f);
        translate.setDuration(400);
        translate.setInterpolator(AbstractPanel.showInterpolator);
        show_set.addAnimation(translate);
        // Fill-after keeps the end position instead of snapping back when the set finishes.
        show_set.setFillAfter(true);
        show_set.setAnimationListener(this);
        this.mShowAnimation = show_set;
        AnimationSet hide_set = new AnimationSet(false);
        // The reverse slide, from rest down by one panel height, over 250 ms.
        translate = new TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, 1f);
        translate.setDuration(250);
        translate.setInterpolator(new DecelerateInterpolator());
        hide_set.addAnimation(translate);
        hide_set.setFillAfter(true);
        hide_set.setAnimationListener(this);
        this.mHideAnimation = hide_set;
        this.mShowing = false;
        this.mHiding = false;
        this.mDetached = false;
        this.mAttaching = false;
        this.mAnimationDelay = 300;
        NotificationCenter.getInstance().register(this, NotificationIds.SCREEN_SIZE_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        // A new view has no parent and layer mode starts true, so every panel joins the shared
        // layer here; this needs sLayerManager set.
        if(this.getParent() == null && this.mInLayerMode) {
            AbstractPanel.sLayerManager.getContentView().addView(this, this.mLayoutParams);
        }

        // The holder window fills the screen (-1 is MATCH_PARENT) and uses pixel format -3, the
        // translucent format.
        this.mWindowParams.width = -1;
        this.mWindowParams.height = -1;
        this.mWindowParams.format = -3;
        SystemUtil.isMeizuMXSeries();
        this.mWindowParams.type = 2;
        // Flag bits for the holder window: sets 0x20000 and 0x20, and clears 0x80, since -129 has
        // every bit set except 0x80.
        this.mWindowParams.flags |= 0x20000;

        this.mWindowParams.flags &= -129;
        this.mWindowParams.flags |= 32;
        // Starts INVISIBLE, so the panel keeps its space but draws nothing until show.
        this.setVisibility(4);
    }

    public static void setLayerManager(BaseWindowManager layerManager) {
        AbstractPanel.sLayerManager = layerManager;
    }

    /**
     * Completes a show (visible) or a hide. On show it focuses the layer window and fires
     * onPanelShown and then onShown. On hide it makes the panel GONE, hides and unfocuses the
     * layer, fires onPanelHidden and clears mHiding. detachHolder is true from onAnimationEnd and
     * false when show or hide cut a running animation short, so cutting one short never removes
     * the holder window.
     */
    final void applyVisibility(boolean visible, boolean detachHolder) {
        if(visible) {
            if(this.mInLayerMode) {
                AbstractPanel.sLayerManager.setWindowFocusable(true);
            }

            if(this.mListener != null) {
                this.mListener.onPanelShown(this);
            }

            this.onShown();
        }
        else {
            // The holder window is removed only in holder mode, only when it is attached and only
            // when detaching is requested.
            if(!this.mInLayerMode && this.mHolder.getParent() != null && detachHolder) {
                this.detach();
            }

            this.setVisibility(8);
            if(this.mInLayerMode) {
                AbstractPanel.sLayerManager.setContentVisibility(4);
                AbstractPanel.sLayerManager.setWindowFocusable(false);
            }

            if(this.mListener != null) {
                this.mListener.onPanelHidden(this);
            }

            this.mHiding = false;
        }
    }

    /**
     * Moves the panel out of the shared layer into a new OverlayView, which show later adds as its
     * own window. Each call builds a new holder, so call it before the first show.
     */
    public final void switchToHolder() {
        this.mInLayerMode = false;
        if(!this.mInLayerMode) {
            this.mHolder = new OverlayView(this.getContext());
            if(this.getParent() != null) {
                ((ViewGroup)this.getParent()).removeView(this);
            }
        }

        if(this.mHolder != null) {
            this.mHolder.mLayerMode = false;
        }
    }

    public final void setPanelListener(IPanelListener listener) {
        this.mListener = listener;
    }

    /**
     * Both animations share this listener, so the finished one is identified by reference.
     */
    public void onAnimationEnd(Animation animation) {
        if(animation == this.mHideAnimation) {
            this.applyVisibility(false, true);
        }
        else if(animation == this.mShowAnimation) {
            this.applyVisibility(true, true);
        }

        // Clearing the animation tells show and hide that none is running any longer.
        this.mContentView.setAnimation(null);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // Requests a redraw of the shared layer's content view as the slide begins.
        if(this.mInLayerMode) {
            AbstractPanel.sLayerManager.getContentView().postInvalidate();
        }
    }

    public void notify(NotificationEvent event) {
        if(event.id == NotificationIds.SCREEN_SIZE_CHANGED) {
            this.measureFullScreen();
        }
        else if(event.id == NotificationIds.THEME_CHANGED) {
            this.onThemeChange();
        }
    }

    public void onThemeChange() {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener gets the key first; normal dispatch to the children runs only if it
        // declines.
        boolean handled = this.mListener != null && this.mListener.onPanelKeyEvent(event.getKeyCode(), event) ? true : super.dispatchKeyEvent(event);
        return handled;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Always reports the touch as handled, so touches never pass through the panel to views
        // under it.
        super.dispatchTouchEvent(event);
        return true;

    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The holder window is now attached, so show and hide are accepted again.
        this.mAttaching = false;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lifts the block set by detach, so show works again once the holder is gone.
        this.mDetached = false;
    }

    private void detach() {
        // Removes the holder window; mDetached stays set until the system reports the detach.
        NotificationWindowManager.removeWindow(this.getContext(), this.mHolder);
        this.mDetached = true;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    /**
     * Measures the content with the window's width and height as upper limits (Integer.MIN_VALUE
     * is MeasureSpec.AT_MOST). It then gives the panel the full window width and the content's
     * height: for a 1080 x 1920 window and content measuring 600 high, the panel becomes 1080 x
     * 600. Runs on each screen-size notification and needs mContentView set.
     */
    public void measureFullScreen() {
        this.mContentView.measure(View.MeasureSpec.makeMeasureSpec(HardwareUtil.windowWidth, 
                        Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(HardwareUtil.windowHeight, 
                        Integer.MIN_VALUE));
        int windowWidth = HardwareUtil.windowWidth;
        int measuredHeight = this.mContentView.getMeasuredHeight();
        this.mLayoutParams.width = windowWidth;
        this.mLayoutParams.height = measuredHeight;
        this.setLayoutParams(this.mLayoutParams);
    }

    private void postStateChange(boolean show) {
        // Runs a PanelTask for this panel and direction after mAnimationDelay, which is 300 ms.
        this.postDelayed(new PanelTask(this, show), ((long)this.mAnimationDelay));
    }

    public final void show(boolean animated) {
        boolean useWindowAnimation = true;
        // Ignored while the holder window is being added or removed.
        if(!this.mDetached && !this.mAttaching) {
            // Animation is off unless the stored AnimationIsOpen flag is true; when it is off,
            // window animations are zeroed and the show goes ahead without animation.
            if(!DeviceStore.getBoolean("AnimationIsOpen", false)) {
                this.mWindowParams.windowAnimations = 0;
                animated = false;
            }

            // An attached animation means an earlier show or hide has not ended; it is settled
            // through the hidden path, without detaching the holder, before the new show starts.
            if(this.mContentView.getAnimation() != null) {
                this.applyVisibility(false, false);
                this.mContentView.setAnimation(null);
            }

            if(this.mInLayerMode) {
                AbstractPanel.sLayerManager.addContentView();
                AbstractPanel.sLayerManager.setWindowFocusable(true);
            }
            else {
                // Moves the panel into its holder. The holder window is added only if it is not
                // attached yet, and mAttaching then blocks further calls until onAttachedToWindow.
                if(this.getParent() != null && this.getParent() != this.mHolder) {
                    ((ViewGroup)this.getParent()).removeView(this);
                }

                if(this.getParent() == null) {
                    this.mHolder.addView(this, this.mLayoutParams);
                }

                if(this.mHolder.getParent() == null) {
                    this.mAttaching = true;
                    NotificationWindowManager.addWindow(this.getContext(), this.mHolder, this.mWindowParams);
                }
            }

            // The order is: the onShow hook, then mShowing, then onPanelShow, all before the panel
            // becomes VISIBLE.
            this.onShow();
            this.mShowing = true;
            if(this.mListener != null) {
                this.mListener.onPanelShow(this, animated);
            }

            this.setVisibility(0);
            if(this.mInLayerMode) {
                AbstractPanel.sLayerManager.setContentVisibility(0);
            }

            // In layer mode the content slides in. In holder mode, a positive windowAnimations
            // value lets the window animate and leaves completion to a PanelTask; otherwise the
            // content slides in and onAnimationEnd completes the show.
            if(animated) {
                if(this.mInLayerMode) {
                    this.mContentView.startAnimation(this.mShowAnimation);
                }
                else {
                    if(this.mWindowParams.windowAnimations <= 0) {
                        useWindowAnimation = false;
                    }

                    if(useWindowAnimation) {
                        this.postStateChange(true);
                    }
                    else {
                        this.mContentView.startAnimation(this.mShowAnimation);
                    }
                }
            }
            else {
                // A show without animation completes at once and fires onShown before
                // onPanelShown, the reverse of the order in applyVisibility.
                this.onShown();
                if(this.mListener != null) {
                    this.mListener.onPanelShown(this);
                }
            }
        }
    }

    public void onShow() {
    }

    public void onShown() {
    }

    public final void hide(boolean animated) {
        boolean useWindowAnimation = true;
        // Ignored while the holder window is being added, and while an earlier hide still has its
        // animation attached; a hide whose animation has already ended can run again.
        if((!this.mAttaching) && ((!this.mHiding) || (this.mContentView.getAnimation() == null))) {
            this.mHiding = false;
            if(!DeviceStore.getBoolean("AnimationIsOpen", false)) {
                this.mWindowParams.windowAnimations = 0;
                animated = false;
            }

            // Settles a running show animation as finished before hiding.
            if(this.mContentView.getAnimation() != null) {
                this.applyVisibility(true, false);
                this.mContentView.setAnimation(null);
            }

            this.mShowing = false;
            this.mHiding = true;
            if(this.mInLayerMode) {
                AbstractPanel.sLayerManager.setWindowFocusable(false);
            }

            if(this.mListener != null) {
                this.mListener.onPanelHide(this, animated);
            }

            // A hide without animation makes the panel GONE at once, then hides the layer content
            // or, in holder mode, removes the holder window if it is attached.
            if(!animated) {
                this.setVisibility(8);
                if(this.mInLayerMode) {
                    AbstractPanel.sLayerManager.setContentVisibility(4);
                }
                else if(this.mHolder.getParent() != null) {
                    this.detach();
                }

                this.mHiding = false;
                if(this.mListener != null) {
                    this.mListener.onPanelHidden(this);
                }

                return;
            }

            if(this.mInLayerMode) {
                this.mContentView.startAnimation(this.mHideAnimation);
            }
            else {
                if(this.mWindowParams.windowAnimations <= 0) {
                    useWindowAnimation = false;
                }

                // With a window animation, the holder window is removed now and the PanelTask
                // finishes the hide after the delay.
                if(useWindowAnimation) {
                    if(this.mHolder != null && this.mHolder.getParent() != null) {
                        this.detach();
                    }

                    this.postStateChange(false);
                }
                else {
                    // Otherwise the content slides down, and onAnimationEnd completes the hide
                    // through applyVisibility(false, true).
                    this.mContentView.startAnimation(this.mHideAnimation);
                }
            }
        }
    }
}
