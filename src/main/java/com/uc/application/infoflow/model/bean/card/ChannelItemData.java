/*
 * Reference to one feed item by id and type string. Equality and hash use only the id, so two
 * references with the same id but different types are equal.
 */
package com.uc.application.infoflow.model.bean.card;

import android.text.TextUtils;

public final class ChannelItemData {
    public String id;
    public String refType;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ChannelItemData) {
            return TextUtils.equals(this.id, ((ChannelItemData) obj).id);
        }
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.id == null ? 0 : this.id.hashCode();
    }
}
