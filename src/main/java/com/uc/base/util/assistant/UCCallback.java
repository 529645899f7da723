package com.uc.base.util.assistant;

public interface UCCallback {

    /**
     * Receives its arguments as one UcParams object instead of separate parameters.
     */
    void handleCallback(UcParams ucparams);
}
