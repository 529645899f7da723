/*
 * Finishes the utdId path of AliIdInitTask by reading slot 0 of the shared holder. Only when that
 * value is non-empty does it write it to push prefs under UBIUtdId and then run
 * AliBusinessInitializer.init, the step StartupNotifyListener skips when no utdId was stored.
 */
package com.uc.business.startup;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.ali.AliBusinessInitializer;
import com.uc.model.PushPrefsWriter;
import com.uc.util.base.log.Log;

final class UtdIdUpdateTask implements Runnable {
    final AliIdInitTask initTask;
    final String[] utdIdHolder;

    UtdIdUpdateTask(AliIdInitTask aliIdInitTask, String[] utdIdHolder) {
        this.initTask = aliIdInitTask;
        this.utdIdHolder = utdIdHolder;
    }

    @Override
    public final void run() {
        Log.v("test", "ucm start, checkInitAliIDs, get utdId=" + this.utdIdHolder[0]);
        if (StringUtils.isNotEmpty(this.utdIdHolder[0])) {
            PushPrefsWriter.setValueSynced("UBIUtdId", this.utdIdHolder[0]);
            AliBusinessInitializer.init();
        }
    }
}
