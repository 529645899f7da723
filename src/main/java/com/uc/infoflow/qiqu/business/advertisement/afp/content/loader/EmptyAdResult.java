/*
 * A Creative placeholder whose getError always reports AD_LIST_ZERO, holding a reference to the
 * loader it was created with.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.loader;

import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

final class EmptyAdResult extends Creative {
    final AfpAdLoader loader;

    EmptyAdResult(AfpAdLoader afpAdLoader) {
        this.loader = afpAdLoader;
    }

    @Override
    public final AdError getError() {
        return AdError.AD_LIST_ZERO;
    }
}
