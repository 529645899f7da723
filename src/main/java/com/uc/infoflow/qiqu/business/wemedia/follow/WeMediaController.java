/*
 * Polls the server for feed notifications on a timer. refresh sends a request at once and starts
 * the cycle. scheduleCheck then sends another request only when the stored last poll time is older
 * than the interval, and re-posts itself through PollHandler. Replies go to NotifyObserver, which
 * updates hasSubscription (and with it the next interval) and may forward action 33 carrying
 * forceCheck.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import android.content.Context;
import android.os.Looper;

import com.uc.business.ConfigHelper;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NamedHandler;
import com.uc.framework.PanelManager;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;
import com.uc.model.DeviceStore;

public final class WeMediaController extends WeMediaBaseWindow {
    private Observer notifyObserver;
    private final WeMediaModelHelper model;
    /**
     * Starts true, so until the first reply arrives the subscription interval is used.
     */
    boolean hasSubscription = true;
    /**
     * False for a request sent by refresh, true for one sent because the interval ran out.
     */
    boolean forceCheck = false;
    NamedHandler handler = new PollHandler(this, "WeMediaHandler", Looper.getMainLooper());

    public WeMediaController(Context context, IUiObserver uiObserver, BaseWindowManager baseWindowManager, PanelManager panelManager, DialogManager dialogManager) {
        super(context, uiObserver, baseWindowManager, panelManager, dialogManager);
        this.notifyObserver = new NotifyObserver(this);
        this.model = new WeMediaModelHelper();
    }

    final void refresh() {
        this.forceCheck = false;
        requestNotify();
        // With the feature on, requestNotify has just stored the current time, so this call
        // normally finds no elapsed interval and only schedules the next check.
        scheduleCheck();
    }

    final void scheduleCheck() {
        long checkDuration;
        long lastPollTime = DeviceStore.getLongValueDefault("6782D5414D068E1D48CE602B1E63EC8C");
        // configured values are in minutes
        if (this.hasSubscription) {
            checkDuration = ConfigHelper.getNumber("wm_check_update_duration") * 60L * 1000L;
        } else {
            checkDuration = ConfigHelper.getNumber("wm_check_time_no_subscription") * 60L * 1000L;
        }
        // Sets a floor of 15 minutes: a configured 10 gives 600000 ms, which is raised to 900000,
        // while a configured 30 gives 1800000 and is kept.
        checkDuration = Math.max(checkDuration, 900000L);
        if (System.currentTimeMillis() - lastPollTime > checkDuration) {
            this.forceCheck = true;
            requestNotify();
        }
        // Dropping any pending message first keeps a single poll queued, even when refresh and the
        // handler both call this.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, checkDuration);
    }

    /**
     * Does nothing while the wemedia feature is off. The poll time is stored when the request is
     * sent, not when it succeeds.
     */
    private void requestNotify() {
        if (FeatureSwitch.weMediaEnabled) {
            WeMediaModelHelper weMediaModelHelper = this.model;
            Observer observer = this.notifyObserver;
            RequestBuilder requestBuilder = new WeMediaRequestBuilder().appendToUrl("users/feeds/notify");
            requestBuilder.mMethod = "GET";
            requestBuilder.mBytesConverter = weMediaModelHelper.signConverter;
            requestBuilder.build().subscribe(observer);
            DeviceStore.setLongValue("6782D5414D068E1D48CE602B1E63EC8C", System.currentTimeMillis());
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams result) {
        return false;
    }
}
