/*
 * The remapping table for ArticleConverter.resolve's last step: idConst15 becomes idConst06, and
 * the idConst08 filter starts off.
 */
package com.uc.application.infoflow.model.util;

import android.util.SparseIntArray;

public final class ChannelMapping {
    boolean filterEnabled = false;
    SparseIntArray typeMap = new SparseIntArray();

    public ChannelMapping() {
        this.typeMap.put(CardTypes.idConst15, CardTypes.idConst06);
    }
}
