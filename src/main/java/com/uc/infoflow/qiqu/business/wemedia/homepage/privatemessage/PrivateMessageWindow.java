/*
 * Window that runs a periodic private-chat refresh. Its main-looper handler delivers message 2 to
 * refreshChatUpdate. That method fires action 42 when three things hold: the stored last-refresh
 * time is over 300000 ms old, the private chat window is on top and open, and the feature switch
 * is on. It then re-queues message 2 in every case, so after the first call the check repeats
 * every five minutes. handleAction declines every action by returning false.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.content.Context;
import android.os.Looper;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NamedHandler;
import com.uc.framework.PanelManager;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;

import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;
import com.uc.model.DeviceStore;

public final class PrivateMessageWindow extends WeMediaBaseWindow {
    /**
     * The handler holds this window as its owner. Message 2 sent here comes back into
     * refreshChatUpdate.
     */
    public NamedHandler updateHandler = new ChatUpdateHandler(this, "WeMediaChatUpdateHandler", Looper.getMainLooper());
    private final WeMediaModelHelper model = new WeMediaModelHelper();

    public PrivateMessageWindow(Context context, IUiObserver observer, BaseWindowManager windowManager, PanelManager panelManager, DialogManager dialogManager) {
        super(context, observer, windowManager, panelManager, dialogManager);
    }

    /**
     * True only when the top window is the private chat window and it is not marked closed.
     */
    final boolean isChatVisible() {
        AbstractWindow window = windowController.getTopWindow();
        return window == null ? false : (window instanceof com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow ? !((com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow) window).isPrivateClosed : false);
    }

    public final void refreshChatUpdate() {
        long lastTime = DeviceStore.getLongValueDefault("25A60770A98CCD7B2BC124D88BBA0C90");
        // Example: if the stored time is 200000 ms old, the check fails and no action is sent, but
        // the next check is still queued. Once more than 300000 ms have passed, it passes if the
        // chat window is visible and the switch is on.
        if (System.currentTimeMillis() - lastTime > 300000L && this.isChatVisible() && FeatureSwitch.chatRefreshEnabled) {
            this.observer.handleAction(42, null, null);
            // The timestamp is written only after an action is sent. Checks that skip the refresh
            // therefore do not push the five-minute window forward.
            DeviceStore.setLongValue("25A60770A98CCD7B2BC124D88BBA0C90", System.currentTimeMillis());
        }

        // Check again in five minutes
        this.updateHandler.removeMessages(2);
        // Removing any pending message 2 first keeps a single timer queued, even when
        // refreshChatUpdate is called directly rather than from the handler.
        this.updateHandler.sendEmptyMessageDelayed(2, 300000L);
    }

    @Override
    public final boolean handleAction(int action, ActionParams params, ActionParams result) {
        return false;
    }
}
