/*
 * Answers the smoothness on/off checks from remote parameters, where only the string "1" turns a
 * switch on; stats are also on whenever SD-card log output is.
 */
package com.uc.base.util.smooth;

import com.uc.business.us.UcParamService;

public class SmoothSwitch {
    
    
    /**
     * @return 是否统计流畅度
     */
    public static boolean isEnableSmoothStats() {
        return ("1".equals(UcParamService.getInstance().getUcParam("switch_pa_monitor")) ||isEnableOutputSmoothLog2SDCard());
    }
    
    public static boolean isEnableUploadANRStats() {
        return "1".equals(UcParamService.getInstance().getUcParam("switch_pa_upload"));
    }

    public static boolean isEnableOutputSmoothLog2SDCard() {
        return false;
    }
}
