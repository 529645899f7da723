/*
 * Checks for WeMedia updates over the network while the feature switch is on, sending at most one
 * request per 5 minutes. It also fans a data-changed flag out to weakly held observers. Request
 * results arrive through WeMediaUpdateListener, and WeMediaRefreshHandler runs on the main looper.
 * Results reach the UI observer as action 234.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.os.Looper;

import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.WeMediaUpdateRequest;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.model.DeviceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WeMediaHandler {
    final IUiObserver uiObserver;
    boolean isLoading = false;
    boolean dataChangedFlag = false;
    private long lastCheckTime = 0;
    private boolean isChecking = false;
    private boolean isRecentlyChecked = false;
    NamedHandler uiHandler;
    /**
     * Holds WeakReferences to IDataObserver. Cleared references are skipped when notifying but are
     * not removed from the list.
     */
    public List dataObservers = new ArrayList();

    // Passes a WeMedia result to the UI observer as action 234
    static void notifyUiObserver(WeMediaHandler handler, boolean flag, String text, boolean secondFlag) {
        ActionParams params = ActionParams.obtain().put(ParamKeys.weMediaFlag, flag).put(ParamKeys.weMediaText, text)
                .put(ParamKeys.weMediaSecondFlag, secondFlag);
        handler.uiObserver.handleAction(234, params, null);
        // The params are recycled right after handleAction returns, so the observer must copy any
        // value it needs rather than keep the object.
        params.recycle();
    }

    public WeMediaHandler(IUiObserver iUiObserver) {
        this.uiHandler = new WeMediaRefreshHandler(this, "WeMediaHandler", Looper.getMainLooper());
        this.uiObserver = iUiObserver;
    }

    /**
     * Compares by identity and returns the position in dataObservers, or -1 for null or an
     * observer not in the list.
     */
    final int indexOfObserver(IDataObserver iDataObserver) {
        if (iDataObserver != null) {
            int size = this.dataObservers.size();
            for (int i = 0; i < size; i++) {
                if (((WeakReference) this.dataObservers.get(i)).get() == iDataObserver) {
                    return i;
                }
            }
        }
        return -1;
    }

    final void notifyDataChanged() {
        // Calls happen synchronously in list order. Adding or removing observers from inside
        // onDataChanged would make this for-each loop throw ConcurrentModificationException.
        for (WeakReference weakReference : (List<WeakReference>) this.dataObservers) {
            if (weakReference.get() != null) {
                ((IDataObserver) weakReference.get()).onDataChanged(this.dataChangedFlag);
            }
        }
    }

    public final void setDataChangedFlag(boolean z) {
        // Cancels any pending message 3 on the handler first, then stores the flag and notifies
        // every live observer.
        this.uiHandler.removeMessages(3);
        this.dataChangedFlag = z;
        notifyDataChanged();
    }

    static long getCheckIntervalMs() {
        // The config value is in minutes and has a floor of 20 minutes. For example, 10 gives
        // 1200000 ms and 30 gives 1800000 ms, while 0 or a negative value also gives 20 minutes.
        return Math.max(ConfigHelper.getInt("info_flow_channel_wemedia_check_update_time") * 60L * 1000L, 1200000L);
    }

    public final void checkUpdate() {
        if (FeatureSwitch.weMediaEnabled) {
            WeMediaUpdateListener weMediaUpdateListener = new WeMediaUpdateListener(this);
            String ucParam = UcParamService.getInstance().getUcParam("infoflow_param");
            // A call within 5 minutes of the previous unsuppressed one sends no request.
            // lastCheckTime is only updated when the call is not suppressed.
            if (System.currentTimeMillis() - this.lastCheckTime < 300000) {
                this.isRecentlyChecked = true;
            } else {
                this.isRecentlyChecked = false;
                this.lastCheckTime = System.currentTimeMillis();
            }
            // The 5-minute window starts even when ucParam is empty, so a call with no param still
            // blocks requests for the next 5 minutes.
            if (!(StringUtils.isEmpty(ucParam) || this.isRecentlyChecked)) {
                ApiRequest defaultIfNull = NetworkRequestBuilder.defaultIfNull(ApiRequest.getInstance());
                WeMediaUpdateRequest weMediaUpdateRequest = new WeMediaUpdateRequest(defaultIfNull, weMediaUpdateListener);
                NetworkRequestQueue.getInstance().submit(weMediaUpdateRequest);
            }
            // Stored on every call while enabled that was not suppressed by the 5 minute window.
            if (!this.isRecentlyChecked) {
                DeviceStore.setLongValue("0955879E190566D0118E0C5661A38F2E", System.currentTimeMillis());
            }
        }
    }

    /**
     * Registered weakly in dataObservers and told the current flag on each change.
     */
    public interface IDataObserver {
        void onDataChanged(boolean z);
    }
}
