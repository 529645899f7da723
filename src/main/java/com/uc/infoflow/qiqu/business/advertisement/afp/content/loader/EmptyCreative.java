/*
 * Placeholder creative that fetchAd returns when there is no response; its error is always
 * AD_LIST_EMPTY, which loadAd treats as missing data.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.loader;

import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

final class EmptyCreative extends Creative {
    final AfpAdLoader owner;

    EmptyCreative(AfpAdLoader loader) {
        super();
        this.owner = loader;
    }

    @Override
    public final AdError getError() {
        return AdError.AD_LIST_EMPTY;
    }
}
