/*
 * Defers a lookup by id: each getData call asks the model's findById at that moment, so the result
 * follows the model's current contents.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.model.IDataItem;

public final class FindByIdDataItem implements IDataItem {
    final WeMediaSubscriptionModel model;
    final String itemId;

    public FindByIdDataItem(WeMediaSubscriptionModel model, String itemId) {
        this.model = model;
        this.itemId = itemId;
    }

    @Override
    public final Object getData() {
        return this.model.findById(this.itemId);
    }
}
