package com.uc.base.push;

import android.os.Bundle;

/**
 * Processes a push message together with an extras Bundle.
 */
public interface IPushProcess {
    void processPushMessage(PushMessage pushMessage, Bundle bundle);
}
