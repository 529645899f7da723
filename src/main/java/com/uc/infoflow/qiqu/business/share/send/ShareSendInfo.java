/*
 * Plain result record of a share: success flag, result code and platform id.
 */
package com.uc.infoflow.qiqu.business.share.send;

public final class ShareSendInfo {

    /** 分享是否成功 */
    public boolean isSuccessful;
    /** 错误码 */
    public int resultCode;
    /** 分享平台 id */
    public int platformId;

}
