/*
 * FLV request info that carries retryCount2, the retry counter that retryOrFail raises and
 * FlvCallbackWrapper checks.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps;

import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;

public final class RetryFlvRequestInfo extends VideoRequestInfo.FlvRequestInfo {
    public String sourceId3;
    public int retryCount2 = 0;
}
