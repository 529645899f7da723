/*
 * Handles the STARTUP_US_INIT notification that UcInitializer.init subscribes it to, and finishes
 * us startup in a fixed order. It applies any bundled usData left by init, then initialises
 * UcParamService once. It announces US_INIT_STATE unless this is a new install, and starts
 * fetching missing device ids. Last, it registers dispatcher listeners and sends dispatcher
 * requests. It shares UcInitializer's static usData and paramServiceInited fields, and clears or
 * sets them so a repeated notification skips that work. Any exception goes to the fatal exception
 * handler.
 */
package com.uc.business.startup;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.smooth.TimeCal;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BusinessIds;
import com.uc.business.dispatcher.DispatcherBusinessService;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsDataStore;
import com.uc.business.us.UsRequestManager;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeController;
import com.uc.infoflow.qiqu.business.ali.AliBusinessInitializer;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

final class StartupNotifyListener implements INotify {
    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // A null event or any other notification id is ignored.
        if (notificationEvent != null && NotificationIds.STARTUP_US_INIT == notificationEvent.id) {
            try {
                boolean newInstall = SystemPermissionUtil.isNewInstall(AppContextHolder.getContext());
                boolean replaceInstall = SystemPermissionUtil.isReplaceInstall(AppContextHolder.getContext());
                TimeCal.startMonitor("c49");
                // usData is non-null here only after init took its new- or replaced-install path.
                // Nulling it after applying frees the map and stops a repeat event from applying
                // it twice.
                if (UcInitializer.usData != null) {
                    boolean installChanged;
                    // installChanged is true for both new and replaced installs, and newInstall is
                    // passed separately. So a replaced install gives (false, true) and a new
                    // install gives (true, true).
                    if (newInstall || replaceInstall) {
                        installChanged = true;
                    } else {
                        installChanged = false;
                    }
                    UsRequestManager manager = UsRequestManager.getInstance();
                    manager.applyUsData(UcInitializer.usData, newInstall, installChanged);
                    UcInitializer.usData = null;
                }
                TimeCal.stopMonitor("c49");
                // The flag makes UcParamService.init run at most once, however many times this
                // notification arrives.
                if (!UcInitializer.paramServiceInited) {
                    TimeCal.startMonitor("c50");
                    UcParamService.getInstance().init();
                    UcInitializer.paramServiceInited = true;
                    TimeCal.stopMonitor("c50");
                }
                TimeCal.startMonitor("c51");
                if (!newInstall) {
                    NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.US_INIT_STATE, "0"));
                }
                TimeCal.stopMonitor("c51");
                String utdId = DeviceStore.getStringValue("UBIUtdId");
                String aid = DeviceStore.getStringValue("UBIAid");
                Log.v("test", "ucm start, checkInitAliIDs, utdId=" + utdId);
                Log.v("test", "ucm start, checkInitAliIDs, aid=" + aid);
                boolean utdIdMissing = StringUtils.isEmpty(utdId);
                boolean aidMissing = StringUtils.isEmpty(aid);
                // Example: a stored utdId with no aid starts AliIdInitTask(false, true), which
                // asks only for the aid. If both ids are present, no task starts.
                if (utdIdMissing || aidMissing) {
                    ThreadManager.execute(new AliIdInitTask(utdIdMissing, aidMissing));
                }
                // With a utdId already stored, the business init runs now. Otherwise
                // UtdIdUpdateTask runs it once a non-empty utdId arrives.
                if (!utdIdMissing) {
                    AliBusinessInitializer.init();
                }
                Log.v("test", "ucm start, connectDispathcer enter...");
                // Both business type 1 listeners are registered before request(1) is sent, so they
                // are in place before a result can come back.
                UsServerResultListener usServerResultListener = new UsServerResultListener();
                DispatcherBusinessService.getInstance().registerBusinessListener(BusinessIds.BUSINESS_TYPE_1, usServerResultListener);
                DispatcherBusinessService.getInstance().registerBusinessListener(BusinessIds.BUSINESS_TYPE_1, UpgradeController.getInstance());
                DispatcherBusinessService.getInstance().request(1);
                // Request 2 is sent only when UsDataStore already holds localfoxy_list data.
                if (UsDataStore.hasData("localfoxy_list")) {
                    DispatcherBusinessService.getInstance().request(2);
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
    }
}
