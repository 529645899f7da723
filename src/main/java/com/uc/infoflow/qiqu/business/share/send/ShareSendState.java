/*
 * Base state of one share send: package-level flags for sending, success and authorization
 * timeout, plus a platform id read through getPlatformId and printed by toString.
 */
package com.uc.infoflow.qiqu.business.share.send;

/** 分享发送状态 */
public abstract class ShareSendState {

    private static int bufferSize = 4096;
    boolean authorizeTimedOut;
    boolean success;
    boolean sending;
    /** 发送状态对应的平台ID */
    protected int platformId;

    public final int getPlatformId() {
        return this.platformId;
    }

    @Override
    public String toString() {
        return "platform id : " + platformId;
    }
}
