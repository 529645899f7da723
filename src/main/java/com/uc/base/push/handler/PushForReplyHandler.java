/*
 * Answers command requests sent as message 12 and returns the result by broadcast. Only function 0
 * is served, by a new PushCountHandler that runs the requested method with the request bundle;
 * other functions produce no result and no reply.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.push.PushCountHandler;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;
import com.uc.base.system.context.AppContextHolder;

public class PushForReplyHandler extends PushHandler {
    public PushForReplyHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 12:
                    if (data != null) {
                        // Missing keys read as -1, so a request without a function is ignored and
                        // one without callback_msg gets no reply.
                        int function = data.getInt("key_function", -1);
                        int method = data.getInt("key_method", -1);
                        int callbackId = data.getInt("callback_msg", -1);
                        Bundle bundle = null;

                        if (function == 0) {
                            bundle = new PushCountHandler(AppContextHolder.getApplicationContext()).handleCmdAndNotify(method, data);
                        }

                        // A reply goes out only when there is a result and a callback id; the
                        // three ids are copied into it so the receiver can pair it with its
                        // request.
                        if (!(bundle == null || callbackId == -1)) {
                            bundle.putInt("key_function", function);
                            bundle.putInt("key_method", method);
                            bundle.putInt("callback_msg", callbackId);
                            Context applicationContext = AppContextHolder.getApplicationContext();
                            Intent intent = new Intent("com.uc.infoflow.qiqu.push.cmd.CALLBACK");
                            // setPackage limits delivery to receivers in this app's own package.
                            intent.setPackage(applicationContext.getPackageName());
                            intent.putExtras(bundle);
                            applicationContext.sendBroadcast(intent);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
