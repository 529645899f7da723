package com.uc.infoflow.qiqu.business.qiqu.task;

import android.content.Context;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.us.UcParamService;

/**
 * GET request that starts the user's qiqu task on the server (US param qiqu_task_init_url, filled
 * with the client parameters). Without a configured URL the request URL is null and the handler
 * does not start it.
 */
public final class QiquInitTask extends BaseBusinessRequest {

    public QiquInitTask(Context context) {
        String url = UcParamService.getInstance().getUcParam("qiqu_task_init_url");
        setRequestUrl(StringUtils.isEmpty(url) ? null : UcParamUtil.generateUcParamFromUrl(url));
        setPostMethod(false);
    }

    @Override
    public final byte[] serialize() {
        return null;
    }
}
