/*
 * Receives the Boolean result of Weex initialization from a WeexEngine and records it in
 * FeatureSwitch.weexInitialized. On success it also reports init stat code 2, logs, and posts
 * notification MESSAGE_63 through NotificationCenter. On failure it shows a long toast and logs
 * instead.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.webkit.ValueCallback;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.util.base.log.Log;

final class InitResultCallback implements ValueCallback {
    final WeexEngine state;

    InitResultCallback(WeexEngine weexEngine) {
        this.state = weexEngine;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The value is cast straight to Boolean, so a null or non-Boolean value throws here before
        // any flag is set.
        if (((Boolean) value).booleanValue()) {
            FeatureSwitch.weexInitialized = true;
            WaStatTracker.getInstance();
            WaStatTracker.reportWeexInit(2);
            Log.i("dexDev", "WeexFramework: Weex组件初始化成功!");
            NotificationCenter.getInstance().notify(NotificationEvent.ofId(NotificationIds.MESSAGE_63));
            return;
        }
        ToastManager.getInstance().showText("Weex组件初始化失败!", 1);
        FeatureSwitch.weexInitialized = false;
        Log.i("dexDev", "WeexFramework: Weex组件初始化失败!");
    }
}
