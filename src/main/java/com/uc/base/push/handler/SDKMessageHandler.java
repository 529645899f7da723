/*
 * Turns payloads from the push SDK into PushMessage objects and acts on them. Message 15728640
 * carries a pass-through payload: it is counted, decoded and recorded, then handed to
 * PushCountHandler, AudioPushHandler or PushProcessor by business type and style. Message 15728642
 * follows a tap on a notification shown by a third-party channel: the payload is decoded, given a
 * title and show type, and turned into an activity start through
 * PushSwitchChecker.buildClickIntent. Both paths mark the source as push and tag the channel;
 * direct is true only for pass-through messages.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.push.LifeCycleHelper;
import com.uc.base.push.PushCore;
import com.uc.base.push.PushCountHandler;
import com.uc.base.push.PushMessage;
import com.uc.base.push.PushParamModel;
import com.uc.base.push.PushProcessor;
import com.uc.base.push.PushStatistics;
import com.uc.base.push.AudioPushHandler;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;
import com.uc.base.push.message.PushMessageCodec;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.log.Log;

import java.net.URLDecoder;

import org.json.JSONObject;

public class SDKMessageHandler extends PushHandler {

    public SDKMessageHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle data = msg.getData();
        String buildinMsg;
        String channelSource;

        switch (msg.what) {
            case 15728640:
                if (data != null) {
                    // The "accs" default serves only this log line; the re-read below has no
                    // default, so mChannel can be null.
                    channelSource = data.getString("buildin_key_channel_source", "accs");
                    Log.i("pushDev", "SDKMessageHandler: " + "收到透传信息, channel source : " + channelSource);
                    buildinMsg = data.getString("buildin_key_payload");

                    channelSource = data.getString("buildin_key_channel_source");
                    // An empty payload does nothing, not even the lifecycle tick or the receive
                    // count.
                    if (!TextUtils.isEmpty(buildinMsg)) {
                        LifeCycleHelper.onLifeCycleTick();
                        PushCore statusSetting = PushCore.Holder.INSTANCE;
                        Log.d("PushCoreStatusSetting", "recordMsgReceive: 1");
                        statusSetting.addCount("02FF2D83F17F611D9CFF53622F595B83", 0, 1);
                        PushMessage message = PushMessageCodec.decode(buildinMsg);
                        // An undecodable payload is reported as detail "10" without a message.
                        if (message == null) {
                            PushStatistics.reportDetail(null, "10");
                            return;
                        }
                        message.source = "push";
                        message.mChannel = channelSource;
                        message.direct = true;

                        // For valid messages, the message id and the decoded title are stored and
                        // arrival is reported before the bundle title fills an empty title. The
                        // stored title is therefore the value from before that fallback.
                        if (message.isValid()) {
                            PushParamModel.putString("d5aa2cf6ef80a265454a6762bd5ffb61",
                                    message.msgId);
                            PushParamModel.putString("863fd6e016a254a54aee116b65686795",
                                    (String) message.notificationData.get("title"));
                            PushStatistics.reportArrival(message);

                            if (TextUtils.isEmpty((CharSequence) message.notificationData.get("title"))
                                    && !TextUtils.isEmpty(data.getString("buildin_key_title"))) {
                                message.notificationData.put("title", data.getString("buildin_key_title"));
                            }
                        }
                        try {
                            Context context = AppContextHolder.getApplicationContext();
                            // The "PLHF" business type goes to PushCountHandler whether or not the
                            // message is valid.
                            if ("PLHF".equals(message.businessType)) {
                                PushCountHandler countHandler = new PushCountHandler(context);
                                countHandler.processPushMessage(message, null);
                                return;
                            } else if (message.isValid()) {
                                // Style "14" selects AudioPushHandler; every other style goes to
                                // PushProcessor.
                                PushStatistics.reportDetail(message, "10");
                                ("14".equals((String) message.notificationData.get("style"))
                                        ? new AudioPushHandler(mContext) : new PushProcessor(mContext))
                                        .processPushMessage(message, null);
                                return;
                            } else {
                                PushStatistics.reportDetail(null, "10");
                                return;
                            }
                        } catch (VerifyError e2) {
                            ExceptionHandler.processSilentException(e2);
                        }
                    }
                }
                break;
            case 15728642:
                if (data != null) {
                    channelSource = data.getString("buildin_key_channel_source", "accs");
                    Log.i("pushDev", "SDKMessageHandler: " + "点击三方通知栏信息, channel source : " + channelSource);
                    buildinMsg = data.getString("buildin_key_payload");
                    channelSource = data.getString("buildin_key_channel_source");
                    String title = data.getString("buildin_key_title");
                    try {
                        PushMessage message;
                        boolean isHuawei = "huawei".equalsIgnoreCase(channelSource);
                        // A Huawei payload is decoded as it is; payloads from other channels are
                        // URL-decoded first.
                        String mUrl = isHuawei ? buildinMsg : URLDecoder.decode(buildinMsg);
                        message = PushMessageCodec.decode(mUrl);
                        // A null or invalid message ends the case with nothing started.
                        if (message != null && message.isValid()) {
                            message.source = "push";
                            message.mChannel = channelSource;
                            message.direct = false;

                            if (!TextUtils.isEmpty(title)) {
                                message.notificationData.put("title", title);
                            }
                            // The show type comes from "st" in the extraInfo JSON, so {"st":"2"}
                            // gives 2. A null extraInfo or a missing or non-numeric st leaves
                            // showType unchanged.
                            try {
                                JSONObject extrasObj = new JSONObject(message.extraInfo);
                                String stObj = extrasObj.optString("st");
                                message.showType = Integer.parseInt(stObj);
                            } catch (Throwable e) {
                            }

                            // A null intent ends the case without starting anything.
                            Intent intent = PushSwitchChecker.buildClickIntent(message, null);
                            if (intent != null) {
                                AppContextHolder.getApplicationContext().startActivity(intent);
                                return;
                            } else {
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        PushStatistics.reportHuaweiPush(channelSource, buildinMsg, ex.getMessage());
                    }

                }
                break;
        }
    }
}
