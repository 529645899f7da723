/*
 * The root frame layout of the window system, with three full-size layers in add order: a content
 * layer holding the WindowStacks, a panel layer, and an overlay layer on top. Key events go to the
 * overlay children first, then to the panel children, then to the current stack's top window. On
 * each changed layout it stores screen, window and density figures in HardwareUtil and the status
 * bar height in SystemUtil, then posts a relayout. It follows theme events by resetting its
 * background color.
 */
package com.uc.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.util.base.log.Log;

final class WindowLayout extends FrameLayout implements INotify {
	OverlayLayer overlayContainer;	
	WindowStack currentStack;
	ContentLayer stackContainer;
	OverlayView contentView;

    /**
     * Static, so every instance shares it; display.getMetrics refills it on each changed layout.
     */
    private static final DisplayMetrics sMetrics = new DisplayMetrics();

    /**
     * Posted from onLayout, so its work runs after the current layout pass instead of inside it.
     */
    private Runnable mLayoutRunnable = new RelayoutTask(this);
    /**
     * One params object shared by all three layers, each of which fills the parent.
     */
    private LayoutParams mChildParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

    // Tells every panel in the panel layer that the window layout has changed.
    static void relayout(WindowLayout layout) {
        if (layout.contentView != null) {
            OverlayView panelLayer = layout.contentView;
            int count = panelLayer.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = panelLayer.getChildAt(i);
                if (child instanceof AbstractPanel) {
                    ((AbstractPanel) child).measureFullScreen();
                }
            }
        }
    }

    public WindowLayout(Context context) {
        super(context);

        // The add order sets the z-order: FrameLayout draws later children on top and offers
        // touches to them first, so the overlay sits above the panels and the panels above the
        // stacks.
        stackContainer = new ContentLayer(context);
        addView(stackContainer, mChildParams);

        contentView = new OverlayView(context);
        addView(contentView, mChildParams);

        overlayContainer = new OverlayLayer(context);
        addView(overlayContainer, mChildParams);

        Utilities.setWallpaperInStandaloneWindow(false);

        // Registers for theme events, then applies the current theme once, so the background is
        // set before any event arrives.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        onThemeChange();
    }

	/**
	 * The root window always gets state change 8 first. With switchTo, ctr is appended, becomes
	 * currentStack and is the only VISIBLE child. Without it, ctr is added INVISIBLE and currentStack
	 * stays as it was.
	 */
	final void addStack(WindowStack ctr, int type, boolean switchTo) {
        ctr.rootWindow.dispatchStateChange((byte) 8);
        if (switchTo) {
            stackContainer.addView(ctr, -1);
            int count = stackContainer.getChildCount();
            // Finds ctr among the children; before currentStack moves to ctr, the animations on
            // the old stack's root window and top window are cleared.
            for (int i = 0; i < count; ++i) {
                if (ctr == stackContainer.getChildAt(i)) {
                    if (currentStack != null) {
                        currentStack.rootWindow.clearAnimation();
                        // The top window is cleared separately only when it differs from the root,
                        // which was cleared just above.
                        if (currentStack.getTopWindow() != currentStack.rootWindow) {
                            currentStack.getTopWindow().clearAnimation();
                        }
                    }
                    currentStack = ctr;
                    currentStack.setVisibility(View.VISIBLE);
                }
            }
            for (int i = 0; i < count; ++i) {
                View view = stackContainer.getChildAt(i);
                if (view != null && ctr != view) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Made INVISIBLE before it is added, so it is already hidden when it joins the
            // container.
            ctr.setVisibility(View.INVISIBLE);
            stackContainer.addView(ctr, -1);
        }
	}

	/**
	 * Returns the stack at index in the content layer, or logs and returns null when index is
	 * outside 0 to count-1; with two stacks, index 2 gives null.
	 */
	final WindowStack getStackAt(int index) {
        boolean valid = true;
        if (index < 0 || index > stackContainer.getChildCount() - 1) {
            Log.d("WindowLayer", "index illegal " + index);
            valid = false;
        }
        return valid ? (WindowStack)stackContainer.getChildAt(index) : null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        for (int i=0;i<overlayContainer.getChildCount();i++) {
        	if (ret == false) {
                ret = overlayContainer.getChildAt(i).dispatchKeyEvent(event);
        	}
        }
        if (ret == false) {
        	for (int i=0;i<contentView.getChildCount();i++) {
        		if (ret == false) {
                    ret = contentView.getChildAt(i).dispatchKeyEvent(event);
        		}
        	}
            if (ret == false) {
            	ret = (currentStack == null || currentStack.getTopWindow() == null) ? super.dispatchKeyEvent(event) : currentStack.getTopWindow().dispatchKeyEvent(event);
            }
        }
        return ret;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only on a changed size or position: the layout's own bounds become the window size, and
        // the screen height minus the window height is taken as the status bar height, so a 1920
        // screen and an 1860 window give 60.
        if (changed) {
            // The context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity)getContext();
            Display display = activity.getWindowManager().getDefaultDisplay();
            HardwareUtil.screenWidth = display.getWidth();
            HardwareUtil.screenHeight = display.getHeight();
            HardwareUtil.windowWidth = right - left;
            HardwareUtil.windowHeight = bottom - top;

            display.getMetrics(sMetrics);
            HardwareUtil.density = sMetrics.density;
            int statusBar = HardwareUtil.screenHeight - HardwareUtil.windowHeight;
            if (SystemUtil.statusBarHeight != statusBar) {
                SystemUtil.statusBarHeight = statusBar;
            }

            // Posted rather than run here, so the panels are remeasured after this layout pass has
            // finished.
            post(mLayoutRunnable);
        }
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public final void notify(final NotificationEvent event) {
        // Only theme events are handled; they are the only ones the constructor registers for.
        if (event.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }

    private void onThemeChange() {
        // The background color comes from the theme resource named default_white.
        setBackgroundColor(ResTools.getColor("default_white"));
    }

    /**
     * The layer the WindowStacks are added to; addStack and getStackAt work on its children.
     */
    static final class ContentLayer extends FrameLayout {
        private boolean mDrawSuppressed;
        private OnTouchEventInterceptor mTouchInterceptor;

        public ContentLayer(Context context) {
            super(context);
        }

        @Override
        protected final void dispatchDraw(Canvas canvas) {
            if (!mDrawSuppressed) {
                super.dispatchDraw(canvas);
            }
        }
        
        @Override
        public final boolean onInterceptTouchEvent(MotionEvent event) {
            return (null != mTouchInterceptor && mTouchInterceptor.onInterceptTouchEvent(event)) || super.onInterceptTouchEvent(event);
        }
        
        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            return (null != mTouchInterceptor && mTouchInterceptor.onTouchEvent(event)) || super.onTouchEvent(event);
        }

    }

    /**
     * The topmost layer; its children get key events before the panels and the stacks.
     */
    static final class OverlayLayer extends FrameLayout {
        public OverlayLayer(Context context) {
            super(context);
        }
    }
}
