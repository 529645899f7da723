/*
 * Fetches whichever device ids StartupNotifyListener found missing, chosen by the two constructor
 * flags. The utdId holder is filled right here, before UtdIdUpdateTask is posted. The aid arrives
 * later through AidEventCallback, which fills its own holder.
 */
package com.uc.business.startup;

import com.uc.base.system.context.AppContextHolder;
import com.uc.util.base.endecode.EndecodeUtil;
import com.uc.util.base.thread.ThreadManager;

final class AliIdInitTask implements Runnable {
    final boolean needAid;
    final boolean needUtdId;

    AliIdInitTask(boolean needUtdId, boolean needAid) {
        this.needUtdId = needUtdId;
        this.needAid = needAid;
    }

    @Override
    public final void run() {
        if (this.needUtdId) {
            String[] utdIdHolder = new String[]{com.ut.device.a.eG(AppContextHolder.getApplicationContext())};
            ThreadManager.post(2, new UtdIdUpdateTask(this, utdIdHolder));
        }
        if (this.needAid) {
            // The one-element array lets the callback, which runs later, hand the aid on to
            // AidUpdateTask through a shared slot.
            String[] aidHolder = new String[1];
            AidEventCallback aidEventCallback = new AidEventCallback(this, aidHolder);
            com.ut.device.a.a(EndecodeUtil.base64AndM8DecodeString("m82N2uXR4sSx25vc9v3y1fyr"), EndecodeUtil.base64AndM8DecodeString("jYGL0Lfo88HXgdqE47z0xY2OiIrk6qeW39qIgrK8oMXovw=="), AppContextHolder.getApplicationContext(), aidEventCallback);
        }
    }
}
