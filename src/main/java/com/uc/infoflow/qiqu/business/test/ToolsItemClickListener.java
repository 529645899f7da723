/*
 * On click, queues a forced full-update request for each non-null UsItem held by UsManager and
 * touches each item after queuing it. It then shows a toast.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;

import com.uc.business.IBusinessRequest;
import com.uc.business.us.UsRequestManager;
import com.uc.business.us.UsItem;
import com.uc.business.us.UsManager;
import com.uc.framework.ui.widget.toast.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

final class ToolsItemClickListener implements View.OnClickListener {
    final TestToolsWindow owner;

    ToolsItemClickListener(TestToolsWindow testToolsWindow) {
        this.owner = testToolsWindow;
    }

    @Override
    public final void onClick(View view) {
        UsRequestManager upgradeHost = UsRequestManager.getInstance();
        for (UsItem usItem : (ArrayList<UsItem>) UsManager.getInstance().data.items) {
            if (usItem != null) {
                // The request parameters are the item itself under "server", its type as a string,
                // full_update "1" and update_type "force_update".
                HashMap hashMap = new HashMap();
                hashMap.put("server", usItem);
                hashMap.put("server_type", String.valueOf(usItem.type));
                hashMap.put("full_update", String.valueOf("1"));
                hashMap.put("update_type", "force_update");
                IBusinessRequest createRequest = UsRequestManager.createRequest(usItem.url, 4, hashMap);
                StringBuilder stringBuilder = new StringBuilder("submit us request, serverType:");
                stringBuilder.append(usItem.type == 0 ? "main us" : "sub us");
                stringBuilder.append(", us server url:").append(createRequest.getRequestUrl());
                // Requests are only queued here; the toast appears right after the loop, before
                // any reply arrives.
                upgradeHost.requestQueue.addRequest(createRequest);
                UsManager.getInstance().touchItem(usItem);
            }
        }
        ToastManager.getInstance().showText("begin force to update all us data...", 0);
    }
}
