/*
 * Hosts the subscription tab. It starts with a list window inside a ChannelGridWidget and forwards
 * content, update-tip and window-switch calls to it. The first onShow that finds the weex feature
 * switch on and the network available puts a SubscribeContainer in the list window's place and
 * sets switchedToNative for good. After that, content and tip calls are dropped and window
 * switches go to the replacement. Data change notices are always posted through
 * DataChangedRunnable, which reads listWindow when it runs.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.base.system.NetworkUtil;
import com.uc.util.base.thread.ThreadManager;

public final class WeMediaSubscribeContainer extends AbstractWeMediaSubscribeTab implements DataObserver {

    /**
     * Never reset once set, so the swap happens at most once per container.
     */
    private boolean switchedToNative;
    /**
     * Stays null until onShow swaps views. onWindowSwitched reads it only after switchedToNative
     * is set, and onShow assigns it before setting that flag.
     */
    private SubscribeContainer nativeTab;
    /**
     * Package-private so DataChangedRunnable can reach it.
     */
    WeMediaSubscribeListTabWindow listWindow;
    private FrameLayout container;

    public WeMediaSubscribeContainer(Context context, IUiObserver uiObserver) {
        super(context, uiObserver);
        container = new ChannelGridWidget(this, context);
        addView(container, new FrameLayout.LayoutParams(-1, -1));
        listWindow = new WeMediaSubscribeListTabWindow(context, uiObserver, false);
        container.addView(listWindow, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public final void initContent(IDataList data) {
        if (!switchedToNative) {
            listWindow.initContent(data);
        }
    }

    @Override
    public final void onDataChanged(NotifyItem item) {
        // The list window is updated later, from a runnable posted through ThreadManager, not
        // within this call.
        ThreadManager.post(2, new DataChangedRunnable(this, item));
    }

    @Override
    public final void showUpdateTips() {
        if (!switchedToNative) {
            listWindow.showUpdateTips();
        }
    }

    @Override
    public final void onUpdateTipsClicked() {
        if (!switchedToNative) {
            listWindow.onUpdateTipsClicked();
        }
    }

    @Override
    public final void onShow() {
        if (FeatureSwitch.weexEnabled && NetworkUtil.isNetworkAvailable()) {
            if (!switchedToNative) {
                nativeTab = new SubscribeContainer(getContext(), uiObserver, "");
                // Removes the list window from the layout. The field keeps referring to it.
                container.removeAllViews();
                container.addView(nativeTab, new FrameLayout.LayoutParams(-1, -1));
            }
            // Set outside the inner check. Later onShow calls with the switch on do not rebuild
            // the view, but they still report the stats each time.
            switchedToNative = true;
            WaStatTracker.getInstance();
            WaStatTracker.reportWeexWeMedia();
            WaStatTracker.getInstance();
            WaStatTracker.reportWeexWeMedia2();
        }
    }

    @Override
    public final void onWindowSwitched(int requestId, AbstractWindow fromWindow, AbstractWindow toWindow) {
        // The base class is called first, then whichever child is active.
        super.onWindowSwitched(requestId, fromWindow, toWindow);
        if (!switchedToNative) {
            listWindow.onWindowSwitched(requestId, fromWindow, toWindow);
        } else {
            nativeTab.onWindowSwitched(requestId, fromWindow, toWindow);
        }
    }
}
