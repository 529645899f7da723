/*
 * Converts command-callback broadcasts into messages for the app's MessageDispatcher, using the
 * "callback_msg" extra as the message id and the intent's extras as its data.
 */
package com.uc.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.assistant.UCAssert;
import com.uc.framework.MessageDispatcher;

public class PushCmdCallbackBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.uc.infoflow.qiqu.push.cmd.CALLBACK".equals(intent.getAction())) {
            int intExtra = intent.getIntExtra("callback_msg", -1);
            Bundle extras = intent.getExtras();
            // A value of -1 means the extra was absent, and it is flagged through UCAssert.
            if (intExtra == -1) {
                UCAssert.fail();
            }
            Message message;
            try {
                // Message.obtain reuses a pooled message; any exception while building or sending
                // it is reported through UCAssert with its text.
                message = Message.obtain();
                message.what = intExtra;
                message.setData(extras);
                MessageDispatcher.getInstance().sendMessage(message);
            } catch (Exception e) {
                UCAssert.fail(e.getMessage());
            }
        }
    }
}
