package com.uc.infoflow.qiqu.base.stat;

import com.uc.business.us.UcParamService;
import com.wa.base.wa.component.WaStatService;

public class RemoteStatService extends WaStatService {
    @Override // com.wa.base.wa.component.WaStatService
    protected final boolean onStartup() {
        try {
            // If loading throws an Exception or a link error, startup reports false and the param service is not
            // initialized.
            System.loadLibrary("infoflow");
        } catch (Exception | UnsatisfiedLinkError e) {
            return false;
        }
        UcParamService.getInstance().init();
        return true;
    }

    @Override // com.wa.base.wa.component.WaStatService
    protected final void onShutdown() {
        super.onShutdown();
        // The whole current process ends after the base shutdown finishes.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
