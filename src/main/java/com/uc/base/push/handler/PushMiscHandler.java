/*
 * Handles two housekeeping messages: message 1 advances LifeCycleHelper by one tick, and message
 * 11 copies bundle values into PushParamModel. Null and unknown messages are ignored.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.push.LifeCycleHelper;
import com.uc.base.push.PushParamModel;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;

public class PushMiscHandler extends PushHandler {
    public PushMiscHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    LifeCycleHelper.onLifeCycleTick();
                    return;

                case 11:
                    if (data != null) {
                        // Each bundle entry is copied under the same key when its value is a
                        // String, Boolean or Integer; other types, such as Long, are dropped
                        // without notice, so {"a":"x","b":true,"c":5L} stores only a and b.
                        for (String key : data.keySet()) {
                            Object obj = data.get(key);
                            if (obj instanceof String) {
                                PushParamModel.putString(key, (String) obj);
                            } else if (obj instanceof Boolean) {
                                PushParamModel.putBoolean(key, ((Boolean) obj).booleanValue());
                            } else if (obj instanceof Integer) {
                                PushParamModel.putIntValue(key, ((Integer) obj).intValue());
                            }
                        }
                    }
                    return;

                default:
                    return;
            }
        }
    }
}
