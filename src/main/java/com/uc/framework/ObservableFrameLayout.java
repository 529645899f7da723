/*
 * Frame layout base for pages that holds a UI observer and a scroll listener and offers empty
 * hooks for subclasses to override. The constructor registers each instance with the
 * NotificationCenter for THEME_CHANGED. notify turns that event into onThemeChange and ignores
 * other ids.
 */
package com.uc.framework;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public class ObservableFrameLayout extends FrameLayout implements INotify {
    /**
     * Last layer type passed to onWindowSwitched, which is 1002 until the first switch.
     */
    public int layerType = 1002;
    public AbsListView.OnScrollListener scrollListener;
    public IUiObserver uiObserver;

    public void onShow() {
    }

    /** Called when the user taps the tab of this page while the page is already shown. */
    public void onReselected() {
    }

    public boolean isInterceptingBack() {
        // Default answer for subclasses that do not override it.
        return false;
    }

    public void onPageScroll(int position) {
    }

    public void onThemeChange() {
    }

    public void onWindowSwitched(int layerType, AbstractWindow fromWindow, AbstractWindow toWindow) {
        this.layerType = layerType;
    }

    public ObservableFrameLayout(Context context, IUiObserver iUiObserver) {
        super(context);
        this.uiObserver = iUiObserver;
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    @Override
    public void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
}
