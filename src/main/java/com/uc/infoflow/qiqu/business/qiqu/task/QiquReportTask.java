package com.uc.infoflow.qiqu.business.qiqu.task;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.us.UcParamService;

/**
 * GET request that reports the qiqu channel visit for the user's task (US param
 * qiqu_task_report_url, filled with the client parameters); queued after {@link QiquInitTask}.
 */
public final class QiquReportTask extends BaseBusinessRequest {

    public QiquReportTask() {
        String url = UcParamService.getInstance().getUcParam("qiqu_task_report_url");
        setRequestUrl(StringUtils.isEmpty(url) ? null : UcParamUtil.generateUcParamFromUrl(url));
        setPostMethod(false);
    }

    @Override
    public final byte[] serialize() {
        return null;
    }
}
