/*
 * Routes four wa config params from UcParamService to WaEntry options. wa_cfg_disable_id is
 * applied later on a posted WaDisableIdTask, and the method returns true for it. The other three
 * are applied at once as options 2, 3 and 4, and the method returns false. Any other name triggers
 * UCAssert.fail.
 */
package com.uc.business.startup;

import com.uc.base.util.assistant.UCAssert;
import com.uc.business.us.UcParamService;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaEntry;

final class WaConfigChangeListener implements UcParamService.IUcParamChangeListener {
    WaConfigChangeListener() {
    }

    @Override
    public final boolean onUcParamChange(UcParamService.IUcParamChangeListener.UcParamChangeType ucParamChangeType, String name, String value) {
        if ("wa_cfg_disable_id".equals(name)) {
            ThreadManager.post(2, new WaDisableIdTask(this, value));
            return true;
        } else if ("wa_cfg_max_per_min".equals(name)) {
            WaEntry.applyOption(2, value);
            return false;
        } else if ("wa_cfg_max_cache_total_line".equals(name)) {
            WaEntry.applyOption(3, value);
            return false;
        } else if ("wa_cfg_appname".equals(name)) {
            WaEntry.applyOption(4, value);
            return false;
        } else {
            // The assert message carries the change type, name and value so an unexpected param
            // can be traced.
            UCAssert.fail("type = " + ucParamChangeType + ", name = " + name + ", value = " + value);
            return false;
        }
    }
}
