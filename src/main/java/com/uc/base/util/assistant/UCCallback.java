package com.uc.base.util.assistant;

import com.uc.infoflow.qiqu.base.params.ActionParams;

public interface UCCallback {

    /**
     * Receives its arguments as one ActionParams object instead of separate parameters.
     */
    void handleCallback(ActionParams ucparams);
}
