/*
 * A row entity for the subscription table that holds an album id and a subscribe time. Equality
 * compares only the id.
 */
package com.uc.infoflow.qiqu.business.audios.subscribe;

public final class SubscribeItem {

    long id;
    long subscribeTime;

    public SubscribeItem() {
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag;
        if ((obj instanceof SubscribeItem)) {
            flag = id == ((SubscribeItem)obj).id;
        } else {
            flag = false;
        }
        return flag;
    }
}
