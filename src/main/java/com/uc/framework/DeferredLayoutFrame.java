/*
 * A FrameLayout that batches layout requests once it has a nonzero size. The first request marks
 * it for layout and posts one relayout pass, and further requests are dropped until that pass
 * runs. relayout clears the pending flag first, then measures exactly at the current width and
 * height and lays out at the current bounds, so the frame keeps its own size.
 */
package com.uc.framework;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DeferredLayoutFrame extends FrameLayout {
    private Runnable relayoutRunnable = new FrameRelayoutTask(this);
    boolean layoutPending = false;

    /** Measures and lays out the frame again at its current size and bounds. */
    static void relayout(DeferredLayoutFrame frame) {
        frame.layoutPending = false;
        frame.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
        frame.layout(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom());
        frame.invalidate();
    }

    public DeferredLayoutFrame(Context context) {
        super(context);
    }

    @Override // android.view.ViewGroup, android.view.View
    public void requestLayout() {
        boolean z;
        // With zero width or height the request goes up the hierarchy as usual. forceLayout only
        // flags this view, without asking its parents for a layout.
        if (getHeight() <= 0 || getWidth() <= 0) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            if (!this.layoutPending) {
                super.forceLayout();
                this.layoutPending = true;
                post(this.relayoutRunnable);
                return;
            }
            return;
        }
        super.requestLayout();
    }
}
