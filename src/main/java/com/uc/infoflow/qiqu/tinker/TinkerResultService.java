package com.uc.infoflow.qiqu.tinker;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

/**
 * Receives the result of a patch: after a success the process restarts the next time the screen
 * goes off, so that the patch is loaded.
 */
public final class TinkerResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(PatchResult result) {
        super.onPatchResult(result);
        if (result != null && result.isSuccess) {
            new Utils.ScreenState(getApplicationContext(), new ScreenOffRestarter(this));
        }
    }

    void restartProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
