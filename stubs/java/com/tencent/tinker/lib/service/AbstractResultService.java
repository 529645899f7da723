// Stand-in for Tinker's com.tencent.tinker.lib.service.AbstractResultService (Tencent Tinker
// hot-fix SDK): the service that receives the result of a patch attempt.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Receives a {@link PatchResult} in the intent extra {@link #RESULT_EXTRA}.
 */
public abstract class AbstractResultService extends IntentService {
    public static final String RESULT_EXTRA = "result_extra";

    public AbstractResultService() {
        super(AbstractResultService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
    }

    public abstract void onPatchResult(PatchResult result);
}
