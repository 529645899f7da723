/*
 * Handles dispatcher results for business type 1, which StartupNotifyListener registers it for. A
 * HashMap result updates the home item's https url and recycle times. Every call, whatever the
 * result, then queues either a one-off forced full update or the normal update through
 * UcInitializer.requestUsUpdate.
 */
package com.uc.business.startup;

import com.uc.base.util.string.StringUtils;
import com.uc.business.IBusinessListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.UsConstants;
import com.uc.business.us.UsManager;
import com.uc.business.us.UsRequestManager;
import com.uc.business.us.UsItem;
import com.uc.model.DeviceStore;

import java.util.HashMap;

final class UsServerResultListener implements IBusinessListener {
    UsServerResultListener() {
    }

    @Override
    public final void onBusinessResult(IBusinessListener.BusinessResult result) {
        if (result != null && result.mData instanceof HashMap) {
            HashMap data = (HashMap) result.mData;
            String serverUrl = (String) data.get("us_srv_url_https");
            // parseInt is given DEFAULT_TIMES as its fallback, and the range check below also
            // resets any value outside MIN_TIMES to MAX_TIMES to DEFAULT_TIMES.
            int times = StringUtils.parseInt((String) data.get("cd_recycle"), UsConstants.DEFAULT_TIMES);
            UsManager instance = UsManager.getInstance();
            // The url and times are saved only when the url is non-empty. If there is no home
            // item, one is created with type 0 and added to the item list.
            if (!StringUtils.isEmpty(serverUrl)) {
                UsItem homeItem = instance.getHomeItem();
                if (homeItem == null) {
                    homeItem = new UsItem();
                    instance.data.items.add(homeItem);
                    homeItem.type = 0;
                }
                homeItem.url = serverUrl;
                if (times < UsConstants.MIN_TIMES || times > UsConstants.MAX_TIMES) {
                    times = UsConstants.DEFAULT_TIMES;
                }
                homeItem.times = times;
            }
            // On a new install, the home item is expired after each HashMap result.
            if (DeviceStore.getBoolean("InstallIsNewInstall", false)) {
                UsManager.getInstance().expireHomeItem();
            }
        }
        // The flag is cleared after one use, so only one result triggers the forced update. With
        // no home item nothing is queued, but the flag is still cleared.
        if (UcInitializer.forceUpdate) {
            UsRequestManager manager = UsRequestManager.getInstance();
            UsItem homeItem = UsManager.getInstance().getHomeItem();
            if (homeItem != null) {
                HashMap params = new HashMap();
                params.put("server", homeItem);
                params.put("server_type", String.valueOf(homeItem.type));
                params.put("full_update", String.valueOf("1"));
                params.put("update_type", "force_update");
                IBusinessRequest request = UsRequestManager.createRequest(homeItem.url, 4, params);
                manager.requestQueue.addRequest(request);
                UsManager.getInstance().touchItem(homeItem);
            }
            UcInitializer.forceUpdate = false;
            return;
        }
        UcInitializer.requestUsUpdate();
    }
}
