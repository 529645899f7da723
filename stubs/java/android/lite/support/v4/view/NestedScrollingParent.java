// Stand-in for android.lite.support.v4.view.NestedScrollingParent (UC's repackaged Android support
// library): a view group that takes part in its children's nested scrolls.
package android.lite.support.v4.view;

import android.view.View;

/**
 * A view group that takes part in the scrolls of nested-scrolling children.
 */
public interface NestedScrollingParent {

    boolean onStartNestedScroll(View child, View target, int nestedScrollAxes);

    void onNestedScrollAccepted(View child, View target, int nestedScrollAxes);

    void onStopNestedScroll(View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);

    boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed);

    boolean onNestedPreFling(View target, float velocityX, float velocityY);

    int getNestedScrollAxes();
}
