package com.uc.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports each change of its scroll position to a listener.
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {
    /** Receives the new scroll position after every scroll change. */
    public interface OnScrollListener {
        void onScroll(int l, int t);
    }

    public OnScrollListener scrollListener;

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t);
        }
    }
}
