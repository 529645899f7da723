// Stand-in for android.lite.support.v4.view.NestedScrollingChildHelper (UC's repackaged Android
// support library): runs a child's nested scroll through the platform ViewParent methods. Callers
// use the library's shrunk field name ekD.
package android.lite.support.v4.view;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds the nested-scrolling parent of a view and hands it the scroll steps.
 */
public class NestedScrollingChildHelper {
    private final View mView;
    private ViewParent mNestedScrollingParent;
    /** Whether nested scrolling is enabled (mIsNestedScrollingEnabled). */
    public boolean ekD;
    private int[] mTempNestedScrollConsumed;

    public NestedScrollingChildHelper(View view) {
        mView = view;
    }

    /**
     * Here an enabled helper ends the scroll with its own stopNestedScroll; the support library
     * calls stopNestedScroll on the view instead, so a view that overrides that method is bypassed
     * in this stub.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (ekD) {
            stopNestedScroll();
        }
        ekD = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return ekD;
    }

    public boolean hasNestedScrollingParent() {
        return mNestedScrollingParent != null;
    }

    /**
     * This stub calls the platform ViewParent methods directly; the support library goes through
     * ViewParentCompat, which on older platforms reaches only parents implementing
     * NestedScrollingParent.
     */
    public boolean startNestedScroll(int axes) {
        if (hasNestedScrollingParent()) {
            return true;
        }
        if (ekD) {
            ViewParent p = mView.getParent();
            View child = mView;
            while (p != null) {
                if (p.onStartNestedScroll(child, mView, axes)) {
                    mNestedScrollingParent = p;
                    p.onNestedScrollAccepted(child, mView, axes);
                    return true;
                }
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        if (mNestedScrollingParent != null) {
            mNestedScrollingParent.onStopNestedScroll(mView);
            mNestedScrollingParent = null;
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        if (ekD && mNestedScrollingParent != null) {
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    mView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                mNestedScrollingParent.onNestedScroll(mView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                if (offsetInWindow != null) {
                    mView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (ekD && mNestedScrollingParent != null) {
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    mView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                if (consumed == null) {
                    if (mTempNestedScrollConsumed == null) {
                        mTempNestedScrollConsumed = new int[2];
                    }
                    consumed = mTempNestedScrollConsumed;
                }
                consumed[0] = 0;
                consumed[1] = 0;
                mNestedScrollingParent.onNestedPreScroll(mView, dx, dy, consumed);
                if (offsetInWindow != null) {
                    mView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (ekD && mNestedScrollingParent != null) {
            return mNestedScrollingParent.onNestedFling(mView, velocityX, velocityY, consumed);
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (ekD && mNestedScrollingParent != null) {
            return mNestedScrollingParent.onNestedPreFling(mView, velocityX, velocityY);
        }
        return false;
    }
}
