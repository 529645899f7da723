/*
 * Handles registration results sent back by the push messenger. On success it stores the returned
 * token or device id and reports which channel registered. Failed results are ignored.
 */
package com.uc.base.push;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.push.dispatcher.IPushMessengerCallback;
import com.uc.base.util.device.IMEIUtil;
import com.uc.model.DeviceStore;
import com.uc.model.PushPrefsWriter;
import com.uc.util.base.log.Log;

class PushRegisterCallback extends IPushMessengerCallback.Stub {
    final PushController controller;

    PushRegisterCallback(PushController pushController) {
        this.controller = pushController;
    }

    @Override
    public void onDispatchMessage(Message message) {
        // Messages with any other what code, or with no data bundle, are ignored.
        if (message != null && message.what == 15728643) {
            Bundle data = message.getData();
            if (data != null) {
                String channel = data.getString("buildin_key_channel");
                boolean isSuccess = data.getBoolean("buildin_key_is_success");
                String payload = data.getString("buildin_key_payload");
                if (isSuccess) {
                    // The channel picks the branch. xiaomi saves the payload as miToken, and
                    // huawei only logs and reports. Any other channel, including a missing one,
                    // takes the agoo branch and saves the payload as device_id.
                    if ("xiaomi".equals(channel)) {
                        Log.i("pushDev", "PushController :小米注册成功！payload : " + payload);
                        PushPrefsWriter.setValueSynced("miToken", payload);
                        PushStatistics.reportRegister("4");
                    } else if ("huawei".equals(channel)) {
                        Log.i("pushDev", "PushController :华为注册成功！payload : " + payload);
                        Log.i("pushDev", "PushController :华为注册成功！imei : " + IMEIUtil.getIMEI());
                        PushStatistics.reportRegister("6");
                    } else {
                        String stringValue = DeviceStore.getStringValue("device_id");
                        // A change is reported only when an earlier device id exists and differs;
                        // a first registration with no stored id is not reported.
                        if (!(TextUtils.isEmpty(stringValue) || stringValue.equals(payload))) {
                            Log.i("pushDev", "PushController :deviceId 发生变化！old deviceId : " + stringValue + "  new deviceId : " + payload);
                            PushStatistics.reportGdChanged(stringValue, payload);
                        }
                        Log.i("pushDev", "PushController :agoo注册成功！deviceId : " + payload);
                        // The new id is saved after the comparison, so the old value is still
                        // readable above.
                        PushPrefsWriter.setValueSynced("device_id", payload);
                        PushStatistics.reportRegister("1");
                    }
                }
            }
        }
    }
}
