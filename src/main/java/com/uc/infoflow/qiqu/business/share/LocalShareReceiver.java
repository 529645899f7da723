/*
 * Broadcast receiver bound to one ShareController. Intents with the action "action_local_share"
 * are passed to ShareController.handleLocalShare together with that controller, and all other
 * actions are ignored.
 */
package com.uc.infoflow.qiqu.business.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 自定义广播接收器
class LocalShareReceiver extends BroadcastReceiver {
    final ShareController controller;

    LocalShareReceiver(ShareController controller) {
        super();
        this.controller = controller;
    }

    @Override  // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if ("action_local_share".equals(intent.getAction())) {
            ShareController.handleLocalShare(this.controller, intent);
        }
    }
}
