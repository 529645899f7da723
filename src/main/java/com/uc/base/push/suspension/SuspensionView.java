/*
 * A round overlay window the user can drag or tap. The constructor sizes and types windowParams
 * for an overlay. onTouchEvent tells a drag from a tap: ACTION_DOWN records the pointer and the
 * window origin, ACTION_MOVE moves the window once the pointer passes the touch slop, and
 * ACTION_UP reports either the new position or a click to the callback. mState is kept only for
 * drawing and for getState; setState repaints the view.
 */
package com.uc.base.push.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.uc.infoflow.qiqu.R;

/**
 * The floating ball (suspension) that the push process shows over the home screen: a round view
 * in its own window that can be dragged, opens the app's lite activity when tapped and tells its
 * callback of clicks, moves and its attachment. States: 1001 normal, 1002 new content, 1003
 * tapped, 1004 removed from the window.
 */
public class SuspensionView extends View {

    /** What the floating ball reports to its owner. */
    public interface ISuspensionViewCallBack {
        void onFloatViewClick();

        void onFloatViewPositionChange(float x, float y);

        void onFloatViewAttachedToWindow();
    }

    public final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private final ISuspensionViewCallBack mCallBack;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The pointer must move more than this many pixels on either axis before a gesture counts as a
     * drag.
     */
    private final int mTouchSlop;
    private int mState = 1001;
    private float mDownRawX;
    private float mDownRawY;
    /**
     * The window origin at ACTION_DOWN. Each move adds the total offset from the down point to
     * this origin rather than to the current position, so the int truncation does not build up
     * over many moves.
     */
    private int mDownX;
    private int mDownY;
    private boolean mDragging;

    public SuspensionView(Context context, ISuspensionViewCallBack callBack) {
        super(context);
        mCallBack = callBack;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The window is a square of this side, and onDraw fills it with a circle whose radius is
        // half the smaller side.
        int size = context.getResources().getDimensionPixelSize(R.dimen.news_flash_window_icon_width);
        windowParams.width = size;
        windowParams.height = size;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.format = PixelFormat.TRANSLUCENT;
        // The window is not focusable, so keys and focus stay with whatever is beneath it. With no
        // layout limits it may be dragged partly off screen.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        windowParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * This only changes the params. The window moves when the window manager applies them, as
     * updateViewLayout does during a drag.
     */
    public final void setPosition(int x, int y) {
        windowParams.x = x;
        windowParams.y = y;
    }

    public final void setState(int state) {
        onStateChanged(state);
    }

    public final int getState() {
        return mState;
    }

    /**
     * Any int is stored, but only 1002 changes how the ball is drawn.
     */
    public void onStateChanged(int state) {
        mState = state;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCallBack != null) {
            mCallBack.onFloatViewAttachedToWindow();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // State 1002 draws opaque orange; every other state draws a translucent dark gray.
        mPaint.setColor(mState == 1002 ? Color.rgb(0xFF, 0x6A, 0x00) : Color.argb(0xCC, 0x33, 0x33, 0x33));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = windowParams.x;
                mDownY = windowParams.y;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once the slop is crossed, mDragging stays set, so moving back near the start
                // still moves the window. With a slop of 8, dx 5 leaves it in place, while dx 10
                // puts it at mDownX + 10.
                if (mDragging || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    setPosition(mDownX + (int) dx, mDownY + (int) dy);
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    // A detached view has no parent, and updateViewLayout fails for a view the
                    // window manager does not hold.
                    if (getParent() != null && windowManager != null) {
                        windowManager.updateViewLayout(this, windowParams);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An ACTION_UP after a drag reports the final window position; without a drag the
                // gesture counts as a click.
                if (mDragging) {
                    if (mCallBack != null) {
                        mCallBack.onFloatViewPositionChange(windowParams.x, windowParams.y);
                    }
                } else if (mCallBack != null) {
                    mCallBack.onFloatViewClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
