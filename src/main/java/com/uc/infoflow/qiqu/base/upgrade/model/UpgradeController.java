package com.uc.infoflow.qiqu.base.upgrade.model;

import com.uc.base.util.string.StringUtils;
import com.uc.business.IBusinessListener;
import com.uc.business.us.UcParamService;

/**
 * The upgrade check's settings and server state: the check intervals come from the US params
 * ucnewsapp_update_interval and ucnewsapp_silent_update_interval, and the dispatcher's answer
 * (business type 1) tells whether the servers are known. UcInitializer and StartupNotifyListener
 * register it at startup.
 */
public final class UpgradeController implements UcParamService.IUcParamChangeListener, IBusinessListener {
    /** Hours between two upgrade checks, and between two silent (download-only) checks; -1 unset. */
    public int updateIntervalHours = -1;
    public int silentUpdateIntervalHours = -1;
    /** Set once the dispatcher has answered with its server list. */
    public boolean dispatcherReady;

    private static final class Holder {
        private static final UpgradeController INSTANCE = new UpgradeController();
    }

    public static UpgradeController getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public boolean onUcParamChange(UcParamChangeType type, String name, String value) {
        int hours = type == UcParamChangeType.DELETE ? -1 : StringUtils.parseInt(value, -1);
        if ("ucnewsapp_update_interval".equals(name)) {
            updateIntervalHours = hours;
            return true;
        } else if ("ucnewsapp_silent_update_interval".equals(name)) {
            silentUpdateIntervalHours = hours;
            return true;
        }
        return false;
    }

    @Override
    public void onBusinessResult(BusinessResult response) {
        // A failed dispatch carries resultType 1 and no data.
        dispatcherReady = response != null && response.resultType == 0 && response.mData != null;
    }
}
