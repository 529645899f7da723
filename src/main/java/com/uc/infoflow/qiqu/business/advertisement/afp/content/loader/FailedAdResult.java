/*
 * A Creative carrying only an error. pickValidAd returns it when no creative passes, and callers
 * check getError to detect the failure.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.loader;

import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

final class FailedAdResult extends Creative {
    final AdError error;

    FailedAdResult(AdError adError) {
        this.error = adError;
    }

    @Override
    public final AdError getError() {
        return this.error;
    }
}
