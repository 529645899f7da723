/*
 * Base for full-screen windows: a FrameLayout whose only children are fixed layers built in the
 * constructor, with every outside addView call refused. A WindowTransitionState holds the flags
 * that steer it. dispatchStateChange updates those flags from numbered states, then tells the
 * subclass and the UICallBacks owner. While the fullScreen flag is clear and swipe is enabled,
 * touch, scroll and size changes go to a WindowSwipeHelper instead of the default FrameLayout
 * handling. It also paints a themed status-bar mask and background, and wraps drawing, layout and
 * key dispatch so any throwable is reported before it is rethrown.
 */
package com.uc.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.fade.FadeAnimator;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.contextmenu.ContextMenuManager;
import com.uc.framework.ui.widget.contextmenu.IContextMenuListener;
import com.uc.framework.ui.widget.contextmenu.MenuItemData;
import com.uc.infoflow.qiqu.business.account.personal.HideTransition;
import com.uc.infoflow.qiqu.business.account.personal.ShowTransition;
import com.uc.infoflow.qiqu.business.picview.PicViewTransition;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicViewTitleWindow;
import com.uc.infoflow.qiqu.business.weather.view.WeatherExpandAnimator;
import com.uc.infoflow.qiqu.business.weather.view.WeatherExpandAnimator2;
import com.uc.infoflow.qiqu.channel.widget.video.FadeInVideoWidget;
import com.uc.infoflow.qiqu.channel.widget.video.VideoImmersionAnimator;
import com.uc.infoflow.qiqu.channel.widget.video.VideoWindowLayer;
import com.uc.infoflow.qiqu.channel.widget.wemedia.WeMediaCardAnimator;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWindowTitleBar;

public abstract class AbstractWindow extends FrameLayout implements INotify, IContextMenuListener {
    public enum WindowLayerType {

        ONLY_USE_BASE_LAYER,
        USE_BASE_AND_BAR_LAYER,
        USE_ALL_LAYER
    }

    /**
     * Created lazily on the first ACTION_DOWN in a window whose clipChildren flag is set, then
     * shared by all windows and handed to EditText.
     */
    private static ContextMenuManager sContextMenuManager = null;
    /**
     * One LayoutParams instance, match parent in both directions, shared by every layer of every
     * window.
     */
    public static final FrameLayout.LayoutParams sMatchParams =
                    new FrameLayout.LayoutParams(-1, -1);
    public ViewGroup mBaseLayer;
    /** The same layer as mBaseLayer, under the name the windows built on AbstractWindow2 use. */
    public ViewGroup baseLayer;
    /** The same layer again, under the name the video windows use for their content. */
    public ViewGroup contentLayer;
    public UICallBacks mCallBacks;
    protected Rect mDrawingRect;
    private RelativeLayout mBottomLayer;
    /**
     * Identity hash taken once at construction; getWindowUniqueId returns it.
     */
    private int mId = this.hashCode();
    private RelativeLayout mMiddleLayer;
    /**
     * Bit 1 set means the status bar is reset and no mask is drawn; bit 2 set means the status bar
     * is applied through Settings2. Starts at 2.
     */
    protected int mStatusBarMode = 2;
    /**
     * updateMaskColor sets its color from getMaskColor, and dispatchDraw fills the status-bar
     * strip with it.
     */
    public Paint mStatusBarPaint = new Paint();
    public RelativeLayout mTopLayer;
    /**
     * Several accessors here read or write its flags under other names; for example, isAnimating
     * reads fullScreen and setSwipeEnabled writes visibleOnEnd.
     */
    protected WindowTransitionState mWindowState;
    /**
     * Takes over touch, scroll, size changes and drawing of the view behind while swipe is active.
     */
    public WindowSwipeHelper mSwipeHelper;

    public AbstractWindow(Context context, UICallBacks uiCallBacks, WindowLayerType layerType) {
        super(context);
        this.mWindowState = new WindowTransitionState();
        this.mCallBacks = uiCallBacks;
        this.mDrawingRect = new Rect();
        this.mWindowState.layerType = layerType;
        this.mSwipeHelper = new WindowSwipeHelper(this, uiCallBacks);
        this.setWillNotDraw(false);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.REDRAW_REQUESTED);
        // The base layer becomes child 0; the other layers are appended after it, so they draw
        // above it.
        this.mBaseLayer = this.createBaseLayer();
        this.baseLayer = this.mBaseLayer;
        this.contentLayer = this.mBaseLayer;
        // addViewInLayout is used because every public addView overload in this class throws.
        this.addViewInLayout(this.mBaseLayer, 0, AbstractWindow.sMatchParams);
        // USE_ALL_LAYER stacks bottom, middle and top layers over the base, USE_BASE_AND_BAR_LAYER
        // adds only the top layer, and ONLY_USE_BASE_LAYER adds none, leaving mTopLayer null.
        if(WindowLayerType.USE_ALL_LAYER == this.mWindowState.layerType) {
            this.mBottomLayer = this.createLayer();
            this.addViewInLayout(this.mBottomLayer, -1, AbstractWindow.sMatchParams);
            this.mMiddleLayer = this.createLayer();
            this.addViewInLayout(this.mMiddleLayer, -1, AbstractWindow.sMatchParams);
            this.mTopLayer = this.createLayer();
            this.addViewInLayout(this.mTopLayer, -1, AbstractWindow.sMatchParams);
        }
        else if(WindowLayerType.USE_BASE_AND_BAR_LAYER == this.mWindowState.layerType) {
            this.mTopLayer = this.createLayer();
            this.addViewInLayout(this.mTopLayer, -1, AbstractWindow.sMatchParams);
        }

        // getMaskColor, which subclasses may override, is called here before any subclass
        // constructor body has run.
        this.updateMaskColor();
    }

    public AbstractWindow(Context context, UICallBacks uiCallBacks) {
        this(context, uiCallBacks, WindowLayerType.ONLY_USE_BASE_LAYER);
    }

    /**
     * The window's id; named apart from View.getWindowId, which returns the system's WindowId.
     */
    public int getWindowUniqueId() {
        return this.mId;
    }

    public final TransitionAnimator getTransitionAnimator() {
        return this.mWindowState.windowAnimation;
    }

    /**
     * Reads the animating flag; while it is set, dispatchDraw skips painting the background.
     */
    public final boolean isTranslucent() {
        return this.mWindowState.animating;
    }

    public final void setTranslucent(boolean translucent) {
        this.mWindowState.animating = translucent;
    }

    public final void markNotDirty() {
        this.mWindowState.animateEnabled = false;
    }

    /**
     * Reads the same animateEnabled flag that setAnimated and markNotDirty write.
     */
    public final boolean isDirty() {
        return this.mWindowState.animateEnabled;
    }

    /** Whether the window manager animates this window in and out. */
    public final void setAnimated(boolean animated) {
        this.mWindowState.animateEnabled = animated;
    }

    /**
     * Sets the window up as an overlay: the window below stays visible while it is pushed over it.
     */
    public final void setupWindow() {
        this.mWindowState.transparent = true;
    }

    public final WindowLayerType getWindowLayerType() {
        return this.mWindowState.layerType;
    }

    public final void resetPendingState() {
        this.mWindowState.enterIndex = 2;
    }

    public final void clearClipChildren() {
        this.mWindowState.clipChildren = false;
    }

    public final void clearHasEnded() {
        this.mWindowState.hasEnded = false;
    }

    /**
     * Sets the flag that makes dispatchDraw paint the background; dispatchStateChange and the
     * first touch-down also change it.
     */
    public final void setDrawBackground(boolean drawBackground) {
        this.mWindowState.fromBackground = drawBackground;
    }

    /**
     * Swipe takes effect only while fullScreen is also clear; see the touch and scroll overrides.
     */
    public final void setSwipeEnabled(boolean enabled) {
        this.mWindowState.visibleOnEnd = enabled;
    }

    public final boolean isSwipeEnabled() {
        return this.mWindowState.visibleOnEnd;
    }

    /**
     * Reports the fullScreen flag, which dispatchStateChange sets on states 0 and 3 and clears on
     * states 1 and 4.
     */
    public final boolean isAnimating() {
        return this.mWindowState.fullScreen;
    }

    public final void clearReuseView() {
        this.mWindowState.reuseView = false;
    }

    public final Animation getPushAnimation() {
        return this.mWindowState.enterAnimation;
    }

    public final Animation getPopAnimation() {
        return this.mWindowState.exitAnimation;
    }

    /**
     * A transparent window leaves the window below it visible when it is pushed over it.
     */
    public final boolean isTransparent() {
        return this.mWindowState.transparent;
    }

    /**
     * A window that takes the whole stack removes the window below it from layout (GONE) once it
     * is pushed; the singleTop flag marks such windows.
     */
    public final boolean hidesBelowWindow() {
        return this.mWindowState.singleTop;
    }

    public final void setAnimationType(int type) {
        this.setTransitionState(type, null);
    }

    /**
     * Cancels the current animator only while fullScreen is set, then builds the animator for the
     * given type. NONE and any unmatched type leave no animator, and extra reaches only the three
     * video animators.
     */
    public final void setTransitionState(int type, Object extra) {
        if(this.mWindowState.fullScreen && this.mWindowState.windowAnimation != null) {
            this.mWindowState.windowAnimation.cancel();
        }
        WindowTransitionState windowTransitionState = this.mWindowState;
        TransitionAnimator transitionAnimator = null;
        if(type == TransitionState.NONE) {
            transitionAnimator = null;
        }
        else if(type == TransitionState.ACCOUNT_HIDE) {
            transitionAnimator = new HideTransition();
        }
        else if(type == TransitionState.ACCOUNT_SHOW) {
            transitionAnimator = new ShowTransition();
        }
        else if(type == TransitionState.WEB_WINDOW) {
            transitionAnimator = new WebWindowTitleBar();
        }
        else if(type == TransitionState.WEATHER_EXPAND) {
            transitionAnimator = new WeatherExpandAnimator();
        }
        else if(type == TransitionState.WEATHER_VIEW) {
            transitionAnimator = new WeatherExpandAnimator2();
        }
        else if(type == TransitionState.PIC_VIEW_TITLE) {
            transitionAnimator = new PicViewTitleWindow();
        }
        else if(type == TransitionState.VIDEO_IMMERSION) {
            transitionAnimator = new VideoImmersionAnimator(extra);
        }
        else if(type == TransitionState.VIDEO_FADE_IN) {
            transitionAnimator = new FadeInVideoWidget(extra);
        }
        else if(type == TransitionState.VIDEO_WINDOW_LAYER) {
            transitionAnimator = new VideoWindowLayer(extra);
        }
        else if(type == TransitionState.WEMEDIA_CARD) {
            transitionAnimator = new WeMediaCardAnimator();
        }
        else if(type == TransitionState.PIC_VIEW_FORWARD) {
            transitionAnimator = new PicViewTransition(true);
        }
        else if(type == TransitionState.PIC_VIEW_BACKWARD) {
            transitionAnimator = new PicViewTransition(false);
        }
        else if(type == TransitionState.FADE) {
            transitionAnimator = new FadeAnimator();
        }

        windowTransitionState.windowAnimation = transitionAnimator;
    }

    public void onThemeChange() {
        this.refreshStatusBar();
    }

    public final void dispatchWindowStateChange(byte state) {
        this.dispatchStateChange(state);
    }

    /**
     * Called for each state before the callbacks hear of it; windows override it to act on their
     * own states.
     */
    protected void onWindowStateChange(byte state) {
    }

    /**
     * The four switches are independent, so one state can take several branches. State 0 sets
     * fullScreen and fromBackground, redraws, scrolls to the origin and refreshes the status bar;
     * state 3 sets the flags and reports a window switch. State 2 only scrolls and refreshes,
     * state 5 only reports the switch, and states 1 and 4 clear both flags. Other values change
     * nothing here.
     */
    protected void dispatchStateChange(byte state) {
        switch(state) {
            case 0: 
            case 3: {
                this.mWindowState.fullScreen = true;
                this.mWindowState.fromBackground = true;
                this.invalidate();
                break;
            }
        }
        switch(state) {
            case 0: 
            case 2: {
                this.scrollTo(0, 0);
                this.refreshStatusBar();
                break;
            }
        }
        switch(state) {
            case 1: 
            case 4: {
                this.mWindowState.fullScreen = false;
                this.mWindowState.fromBackground = false;
                this.invalidate();
                break;
            }
        }
        switch(state) {
            case 3: 
            case 5: {
                NotificationWindowManager.handleWindowSwitch(this.getContext(), this);
                break;
            }
        }
        // The subclass hook runs before the owner's callback; mCallBacks must not be null.
        this.onWindowStateChange(state);
        this.mCallBacks.onWindowStateChange(this, state);
    }

    /**
     * Subclasses can override this or createBaseView to supply the base layer; the default is a
     * SlotLayout.
     */
    protected ViewGroup createBaseLayer() {
        return this.createBaseView();
    }

    private RelativeLayout createLayer() {
        return new RelativeLayout(this.getContext());
    }

    public SlotLayout createBaseView() {
        return new SlotLayout(this.getContext());
    }

    public static SlotLayout.SlotLayoutParams createDefaultParams() {
        return new SlotLayout.SlotLayoutParams(-1);
    }

    @Override
    public void draw(Canvas canvas) {
        // The swipe helper first paints what lies behind, inside its own save and restore; the
        // window then draws clipped to its measured size.
        try {
            this.getDrawingRect(this.mDrawingRect);
            canvas.save();
            this.mSwipeHelper.drawBehind(canvas, this.mDrawingRect);
            canvas.restore();
            canvas.save();
            canvas.clipRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            super.draw(canvas);
            canvas.restore();
            return;
        }
        catch(Throwable throwable) {
            // Any throwable is reported through ExceptionHandler and rethrown wrapped, with the
            // concrete class name in the message; the same wrapping guards dispatchDraw, key
            // dispatch, measure and layout.
            ExceptionHandler.processFatalException(throwable);
            throw new RuntimeException("Crash by " + this.getClass().getName(), throwable);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // The background is painted under the children only while fromBackground is set and
            // the window is not translucent; with no background drawable, the theme color
            // default_white fills the canvas.
            if(this.mWindowState.fromBackground && !this.mWindowState.animating) {
                if(this.getBackground() != null) {
                    this.getBackground().draw(canvas);
                }
                else {
                    canvas.drawColor(ResTools.getColor("default_white"));
                }
            }
            super.dispatchDraw(canvas);
            // The status-bar mask covers the strip from the top down to the status bar height, and
            // is drawn only when the immersive status bar is on, bit 1 of mStatusBarMode is clear
            // and dark status-bar mode is not supported.
            if(Settings2.isImmersiveStatusBar() && (this.mStatusBarMode & 1) <= 0 && !Settings2.supportsStatusBarDarkMode()) {
                canvas.drawRect(this.getLeft(), this.getTop(), this.getRight(), SystemUtil.getStatusBarHeight(this.getContext()), this.mStatusBarPaint);
            }
            return;
        }
        catch(Throwable throwable) {
            ExceptionHandler.processFatalException(throwable);
            throw new RuntimeException("Crash by " + this.getClass().getName(), throwable);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        try {
            // Action 0 is ACTION_DOWN and action 1 is ACTION_UP; the global flag marks a key held
            // down between them.
            if(keyEvent.getAction() == 0) {
                Utilities.isHaveKeyDownEvent = true;
            }
            // The owner sees the key first; the children get it only if the owner returns false.
            if(this.mCallBacks.onWindowKeyEvent(this, keyEvent.getKeyCode(), keyEvent) || super.dispatchKeyEvent(keyEvent)) {
                handled = true;
            }
            if(keyEvent.getAction() == 1) {
                Utilities.isHaveKeyDownEvent = false;
            }
            return handled;
        }
        catch(Throwable throwable) {
            ExceptionHandler.processFatalException(throwable);
            throw new RuntimeException("Crash by " + this.getClass().getName(), throwable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The first touch-down stops the background being painted under the children.
        if(motionEvent.getAction() == 0 && this.mWindowState.fromBackground) {
            this.mWindowState.fromBackground = false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Gives the touch-down point to the shared context menu manager as its display position.
        if(motionEvent.getAction() == 0 && this.mWindowState.clipChildren) {
            if(AbstractWindow.sContextMenuManager == null) {
                AbstractWindow.sContextMenuManager = new ContextMenuManager(this.getContext());
                EditText.setContextMenuManager(sContextMenuManager);
            }
            AbstractWindow.sContextMenuManager.setDisplayPosition((int)motionEvent.getX(), (int)motionEvent.getY());
        }
        // Events go to the swipe helper only when fullScreen is clear and swipe is enabled; the
        // same test chooses the path in onTouchEvent, computeScroll, onScrollChanged and
        // onSizeChanged.
        if(this.mWindowState.fullScreen || !this.mWindowState.visibleOnEnd){
        	return super.onInterceptTouchEvent(motionEvent);
        }else{
        	return this.mSwipeHelper.onInterceptTouchEvent(motionEvent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if(this.mWindowState.fullScreen || !this.mWindowState.visibleOnEnd){
        	return super.onTouchEvent(motionEvent);
        }else{
        	return this.mSwipeHelper.onTouchEvent(motionEvent);
        }
    }

    @Override
    public void computeScroll() {
        if(this.mWindowState.fullScreen || !this.mWindowState.visibleOnEnd) {
            super.computeScroll();
            return;
        }
        this.mSwipeHelper.computeScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(this.mWindowState.fullScreen || !this.mWindowState.visibleOnEnd) {
            super.onScrollChanged(l, t, oldl, oldt);
            return;
        }
        this.mSwipeHelper.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(this.mWindowState.fullScreen || !this.mWindowState.visibleOnEnd) {
            super.onSizeChanged(w, h, oldw, oldh);
            return;
        }
        // In swipe mode, the default size-change handling is skipped and only the view behind is
        // remeasured.
        this.mSwipeHelper.remeasureBehind(w, h);
    }

    /**
     * The only children are the layers built in the constructor; add views to the public layers
     * instead.
     */
    public void addView(View view) {
        throw new UnsupportedOperationException("Cannot add view from outside.");
    }

    public void addView(View view, int index) {
        throw new UnsupportedOperationException("Cannot add view from outside.");
    }

    public void addView(View view, int width, int height) {
        throw new UnsupportedOperationException("Cannot add view from outside.");
    }

    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        throw new UnsupportedOperationException("Cannot add view from outside.");
    }

    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        throw new UnsupportedOperationException("Cannot add view from outside.");
    }

    /**
     * Refused so the layer order set in the constructor cannot change.
     */
    public void bringChildToFront(View view) {
        throw new UnsupportedOperationException("Cannot adjust layer index.");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        catch(Throwable throwable) {
            ExceptionHandler.processFatalException(throwable);
            throw new RuntimeException("Crash by " + this.getClass().getName(), throwable);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        catch(Throwable throwable) {
            ExceptionHandler.processFatalException(throwable);
            throw new RuntimeException("Crash by " + this.getClass().getName(), throwable);
        }
    }

    public void requestLayout() {
        super.requestLayout();
    }

    public void notify(NotificationEvent notificationEvent) {
        // A theme change refreshes the status bar and its mask; a redraw request only invalidates.
        if(notificationEvent.id == NotificationIds.THEME_CHANGED) {
            this.onThemeChange();
            return;
        }
        if(notificationEvent.id == NotificationIds.REDRAW_REQUESTED) {
            this.invalidate();
        }
    }

    public void onContextMenuHide() {
    }

    public void onContextMenuItemClick(MenuItemData menuItemData, Object object) {
    }

    public void onContextMenuShow() {
    }

    /** Called on the active window when the in-app push pop over it has been closed. */
    public void onInnerPopDismissed() {
    }

    /**
     * Null until some window has seen a touch-down with clipChildren set; the assert runs only
     * when assertions are enabled.
     */
    public static ContextMenuManager getContextMenuManager() {
        assert (sContextMenuManager != null);
        return sContextMenuManager;
    }

    /**
     * Color of the status-bar mask; subclasses may override it, but it is first read from the
     * constructor.
     */
    public int getMaskColor() {
        return ResTools.getColor("constant_black25");
    }

    public boolean isNightMode() {
        return !ResTools.isDayMode();
    }

    /**
     * Updates the mask color and, where supported, sets dark status-bar mode from isNightMode. Bit
     * 1 of mStatusBarMode takes precedence: mode 3 resets the status bar and returns without a
     * redraw. Otherwise bit 2 applies the status bar (mode 2, the default) or the status bar is
     * reset (mode 0), and only the status-bar strip is invalidated.
     */
    public final void refreshStatusBar() {
        this.updateMaskColor();
        if(Settings2.supportsStatusBarDarkMode()) {
            Settings2.setStatusBarDarkMode(this.isNightMode());
        }
        if((this.mStatusBarMode & 1) > 0) {
            Settings2.resetStatusBar(this);
            return;
        }
        if((this.mStatusBarMode & 2) > 0) {
            Settings2.applyStatusBar(this, this.getContext());
        }
        else {
            Settings2.resetStatusBar(this);
        }
        this.invalidate(this.getLeft(), this.getTop(), this.getRight(), SystemUtil.getStatusBarHeight(this.getContext()));
    }

    public final void setStatusBarMode(int mode) {
        this.mStatusBarMode = mode;
        this.refreshStatusBar();
    }

    /**
     * Mode 0 has neither bit set, so refreshStatusBar resets the status bar, and the mask is still
     * drawn wherever the immersive condition holds.
     */
    public final void resetStatusBar() {
        this.mStatusBarMode = 0;
        this.refreshStatusBar();
    }

    private void updateMaskColor() {
        this.mStatusBarPaint.setColor(this.getMaskColor());
    }
}
