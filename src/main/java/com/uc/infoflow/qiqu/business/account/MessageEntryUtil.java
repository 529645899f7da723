/*
 * Returns true only when UcParamService's "enable_my_message" param equals "1"; calling equals on
 * the literal means a missing value gives false.
 */
package com.uc.infoflow.qiqu.business.account;

import com.uc.business.us.UcParamService;

public final class MessageEntryUtil {

    public static boolean isMyMessageEnabled() {
        return "1".equals(UcParamService.getInstance().getUcParam("enable_my_message"));
    }

}
