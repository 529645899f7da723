package com.uc.infoflow.qiqu.business.test;

import android.view.View;

import com.uc.business.IBusinessRequest;
import com.uc.business.us.UpgradeHost;
import com.uc.business.us.UsItem;
import com.uc.business.us.UsManager;
import com.uc.framework.ui.widget.toast.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Queues a forced full update request for every US item, then touches the item.
 */
final class ToolsItemClickListener implements View.OnClickListener {
    final TestToolsWindow owner;

    ToolsItemClickListener(TestToolsWindow testToolsWindow) {
        this.owner = testToolsWindow;
    }

    @Override
    public final void onClick(View view) {
        UpgradeHost upgradeHost = UpgradeHost.getInstance();
        for (UsItem usItem : (ArrayList<UsItem>) UsManager.getInstance().data.items) {
            if (usItem != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("server", usItem);
                // serverType 0 is the main US server; any other value is a sub server.
                hashMap.put("server_type", String.valueOf(usItem.serverType));
                hashMap.put("full_update", String.valueOf("1"));
                hashMap.put("update_type", "force_update");
                IBusinessRequest createRequest = UpgradeHost.createRequest(usItem.serverUrl, 4, hashMap);
                StringBuilder stringBuilder = new StringBuilder("submit us request, serverType:");
                stringBuilder.append(usItem.serverType == 0 ? "main us" : "sub us");
                stringBuilder.append(", us server url:").append(createRequest.getRequestUrl());
                upgradeHost.requestQueue.add(createRequest);
                UsManager.getInstance().touchItem(usItem);
            }
        }
        // Shown as soon as the requests are queued, not when they finish.
        ToastManager.getInstance().showText("begin force to update all us data...", 0);
    }
}
