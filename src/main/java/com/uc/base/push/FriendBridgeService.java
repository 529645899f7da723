/*
 * Background service that, for each non-null intent, schedules a WakeupTask one second later,
 * passing the intent's "source" extra, or "unknow" when that extra is missing or empty.
 */
package com.uc.base.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.uc.util.base.thread.ThreadManager;

public class FriendBridgeService extends IntentService {
    public FriendBridgeService() {
        super(FriendBridgeService.class.getCanonicalName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String source = !TextUtils.isEmpty(intent.getStringExtra("source")) ? intent.getStringExtra("source") : "unknow";
            ThreadManager.postDelayed(2, new WakeupTask(this, source), 1000);
        }
    }
}
