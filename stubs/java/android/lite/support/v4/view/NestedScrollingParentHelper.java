// Stand-in for android.lite.support.v4.view.NestedScrollingParentHelper (UC's repackaged Android
// support library): keeps the axes of the nested scroll a parent accepted. Callers use the
// library's shrunk field name ekJ.
package android.lite.support.v4.view;

import android.view.ViewGroup;

/**
 * State of a nested-scrolling parent.
 */
public class NestedScrollingParentHelper {
    private final ViewGroup mViewGroup;
    /** Axes of the nested scroll in progress (mNestedScrollAxes). */
    public int ekJ;

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }

    public int getNestedScrollAxes() {
        return ekJ;
    }
}
