/*
 * Counts received push messages in shared preferences and keeps the app badge in step. Each
 * counted message is rebroadcast inside the app, with the count and last push time attached as
 * JSON extra data. Commands read the count and time, or reset the count to zero, using the code
 * values defined in PushFunctionConstDef.
 */
package com.uc.base.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.uc.base.push.business.BadgeHelper;
import com.uc.base.push.message.PushMessageCodec;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.model.DeviceStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushCountHandler implements IPushCmdHandle, IPushProcess {
    private Context mContext;

    public PushCountHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public final void processPushMessage(PushMessage pushMessage, Bundle bundle) {
        // Counting happens only when the DeviceStore flag is on (default true) and a message is
        // present. The time is stored before the count, so the JSON carries this push's time.
        if (DeviceStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true) && pushMessage != null) {
            SharedPreferencesUtil.putLongValue(this.mContext, "F872D48A862D52BB8CDC08BD9AFE4557", "341DDB30847C31F7AE0DC65441DF2E88", System.currentTimeMillis());
            // An absent count reads as 0, so the first message stores count 1.
            int count = SharedPreferencesUtil.getIntValue(this.mContext, "F872D48A862D52BB8CDC08BD9AFE4557", "885FE80936AFB8B73A05558C5702E292", 0) + 1;
            SharedPreferencesUtil.putIntValue(this.mContext, "F872D48A862D52BB8CDC08BD9AFE4557", "885FE80936AFB8B73A05558C5702E292", count);
            try {
                BadgeHelper.setBadgeCount(1, count);
                JSONObject json = new JSONObject();
                json.put("count", count);
                json.put("time", getLastPushTime());
                // extraData is overwritten, for example with count 3 and the stored time.
                // setPackage limits the broadcast to this app, where InAppPushReceiver decodes it
                // from the body extra.
                pushMessage.extraData = json.toString();
                Intent intent = new Intent("com.UCMobile.taobao.push");
                intent.putExtra("body", PushMessageCodec.encode(pushMessage));
                intent.setPackage(this.mContext.getPackageName());
                this.mContext.sendBroadcast(intent);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public final Bundle handleCmdAndNotify(int i, Bundle bundle) {
        // Command 0 returns a new bundle with count and time, ignoring the passed bundle. Command
        // 1 zeroes the count and badge and returns null, as does any other code.
        if (i == 0) {
            bundle = new Bundle();
            bundle.putInt("count", SharedPreferencesUtil.getIntValue(this.mContext, "F872D48A862D52BB8CDC08BD9AFE4557", "885FE80936AFB8B73A05558C5702E292", 0));
            bundle.putLong("time", getLastPushTime());
        } else if (i == 1) {
            SharedPreferencesUtil.putIntValue(this.mContext, "F872D48A862D52BB8CDC08BD9AFE4557", "885FE80936AFB8B73A05558C5702E292", 0);
            BadgeHelper.setBadgeCount(1, 0);
            bundle = null;
        } else {
            bundle = null;
        }
        return bundle;
    }

    private long getLastPushTime() {
        // -1 means no push has been counted yet.
        return SharedPreferencesUtil.getLongValue(this.mContext, "F872D48A862D52BB8CDC08BD9AFE4557", "341DDB30847C31F7AE0DC65441DF2E88", -1);
    }
}
