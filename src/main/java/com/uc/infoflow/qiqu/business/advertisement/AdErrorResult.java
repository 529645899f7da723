/*
 * Wraps an AdError as an AdItem so AdProvider.getAdModel returns one type both for a failed
 * availability check and for a fetched ad; callers find the failure through getError.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;

final class AdErrorResult extends AdItem {
    final AdError error;
    final AdProvider provider;

    AdErrorResult(AdProvider adProvider, AdError adError) {
        this.provider = adProvider;
        this.error = adError;
    }

    @Override // com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem
    public final AdError getError() {
        return this.error;
    }
}
