package com.uc.infoflow.qiqu.business.qiqu.task;

import com.uc.business.us.UcParamService;

/**
 * Whether the qiqu task requests run when the qiqu channel is entered: on only when the US param
 * qiqu_task_switch is "1".
 */
public final class QiquTaskSwitch {

    private QiquTaskSwitch() {
    }

    public static boolean isEnabled() {
        return "1".equals(UcParamService.getInstance().getUcParam("qiqu_task_switch"));
    }
}
