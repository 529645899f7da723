/*
 * Wraps a WeMediaSubscribeListTabWindow in a window that has no title bar and no toolbar.
 * createContentView adds a FrameLayout to baseLayer, and the constructor fills it with the tab
 * window. Window state events 1 and 2 are forwarded as 1001 followed by the raw event. Events 4
 * and 5 are forwarded as 1002 followed by the raw event. Other events are not forwarded.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class SubscriptionView extends AbstractWindow2 {
    private FrameLayout contentView;
    public WeMediaSubscribeListTabWindow tabWindow;

    public SubscriptionView(Context context, IDefaultWindowCallBacks callbacks, IUiObserver obs) {
        super(context, callbacks);
        this.tabWindow = new WeMediaSubscribeListTabWindow(context, obs, true);
        // contentView is assigned only in createContentView, so that must have run before this
        // line.
        this.contentView.addView(this.tabWindow, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    protected final View createContentView() {
        this.contentView = new FrameLayout(getContext());
        SlotLayout.SlotLayoutParams layoutParams = new SlotLayout.SlotLayoutParams(-1);
        layoutParams.type = 1;
        this.baseLayer.addView(this.contentView, layoutParams);
        return this.contentView;
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        return null;
    }

    @Override
    protected final ToolBar createToolBar() {
        return null;
    }

    @Override
    protected final void onWindowStateChange(byte event) {
        super.onWindowStateChange(event);
        // The paired code (1001 or 1002) is always sent before the raw event, so the tab window
        // sees the grouped code first.
        if (event == 1 || event == 2) {
            this.tabWindow.onWindowSwitched(1001, null, null);
            this.tabWindow.onWindowSwitched(event, null, null);
        } else if (event == 4 || event == 5) {
            this.tabWindow.onWindowSwitched(1002, null, null);
            this.tabWindow.onWindowSwitched(event, null, null);
        }
    }
}
