/*
 * Carries one wa_cfg_disable_id value from WaConfigChangeListener and applies it as WaEntry option
 * 1 on the thread the task was posted to.
 */
package com.uc.business.startup;

import com.wa.base.wa.WaEntry;

final class WaDisableIdTask implements Runnable {
    final WaConfigChangeListener listener;
    final String value;

    WaDisableIdTask(WaConfigChangeListener waConfigChangeListener, String value) {
        this.listener = waConfigChangeListener;
        this.value = value;
    }

    @Override
    public final void run() {
        WaEntry.applyOption(1, this.value);
    }
}
