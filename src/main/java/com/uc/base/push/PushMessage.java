package com.uc.base.push;

import java.util.HashMap;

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
    public HashMap notificationData;
    public String extraInfo;
    public int bt;
    public boolean isPassThrough;
    public String mChannel;

    public final boolean hasNotificationData() {
        return this.notificationData != null;
    }

    @Override
    public final String toString() {
        return "PushMsg [mMsgId=" + this.msgId + ", mTbTaskId=" + this.taskId + ",mCmd=" + this.cmd + ", mBusinessType=" + this.businessType + ", mDelayExecRange=" + this.delayExecRange + ", mRecvTime=" + this.recvTime + ", mData=" + this.data + ", mStatsData=" + this.statsData + ", mNotificationData=" + this.notificationData + ", mSource=" + this.source + ", mBt" + this.bt + ", mIsPassThrough" + this.isPassThrough + "]";
    }
}
