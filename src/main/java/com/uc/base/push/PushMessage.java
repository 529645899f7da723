package com.uc.base.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain holder for one push. notificationData can be null, so callers check hasNotificationData
 * before reading it.
 */
public final class PushMessage {
    public String data;
    public String source;
    public String extraData;
    public String taskId;
    public String msgId;
    public String cmd;
    public String businessType;
    public int priority;
    public int delayExecRange;
    public int recvTime;
    public String statsData;
    public Map<String, String> notificationData;
    public String extraInfo;
    public int bt;
    public boolean isPassThrough;
    public String mChannel;

    /** The codec's tbMsgId and "der" flag. */
    public String msgType;
    public int pushFlag;
    /** Set when the message came straight from a push channel rather than a notification tap. */
    public boolean direct;
    /** The show type ("st") the third-party notification carried. */
    public int showType;

    /** A message that can be shown: it has an id and notification data. */
    public final boolean isValid() {
        return this.msgId != null && this.msgId.length() > 0 && this.notificationData != null;
    }

    /** A shown notification reports its deletion unless it is marked not deletable. */
    public final boolean needsDeleteIntent() {
        return this.notificationData != null && !"0".equals(this.notificationData.get("deletable"));
    }

    public final boolean hasNotificationData() {
        return this.notificationData != null;
    }

    @Override
    public final String toString() {
        return "PushMsg [mMsgId=" + this.msgId + ", mTbTaskId=" + this.taskId + ",mCmd=" + this.cmd + ", mBusinessType=" + this.businessType + ", mDelayExecRange=" + this.delayExecRange + ", mRecvTime=" + this.recvTime + ", mData=" + this.data + ", mStatsData=" + this.statsData + ", mNotificationData=" + this.notificationData + ", mSource=" + this.source + ", mBt" + this.bt + ", mIsPassThrough" + this.isPassThrough + "]";
    }
}
