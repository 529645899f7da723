/*
 * A loading view that schedules its tips. On becoming VISIBLE (0) it posts a ShowLoadingTipTask to
 * run after 5000 ms, and any other visibility sets the tips to GONE (8) at once. Each view passed
 * to onViewAttached gets a ToolbarClickListener bound to this view. The one-argument constructor
 * leaves the observer null.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.view.View;

import com.uc.framework.ui.widget.LoadingView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.util.base.thread.ThreadManager;

public final class ToolbarView extends LoadingView {
    IUiObserver observer;

    @Override
    protected final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        if (i == 0) {
            ThreadManager.postDelayed(2, new ShowLoadingTipTask(this), 5000);
        } else {
            setTipsVisibility(8);
        }
    }

    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
    }

    @Override
    public final void onViewAttached(View view) {
        view.setOnClickListener(new ToolbarClickListener(this));
    }
}
