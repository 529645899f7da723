/*
 * Builds a PushMessage from a JSON string, reading its id, business type, data and receive time.
 */
package com.uc.base.push;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;

import org.json.JSONObject;

public final class PushMsgParser implements IPushParse {

    @Override
    public final PushMessage parsePushMsg(String data) {
        PushMessage pushMessage = new PushMessage();
        try {
            JSONObject object = new JSONObject(data);
            pushMessage.msgId = object.optString("msgId");
            pushMessage.businessType = object.optString("bus");
            pushMessage.data = object.optString("data");
            // recv_time defaults to the current time in seconds, and missing strings become empty;
            // on bad JSON the exception is reported and the same object is returned with whatever
            // fields were set.
            pushMessage.recvTime = object.optInt("recv_time", SystemUtil.getCurrentTimeSeconds());
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return pushMessage;
    }
}
