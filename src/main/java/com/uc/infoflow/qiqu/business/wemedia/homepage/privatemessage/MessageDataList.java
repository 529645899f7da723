/*
 * Exposes the model's shared messages list as an IDataList and reads it live, so each call sees
 * the current contents; the extra arguments are ignored.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;

final class MessageDataList implements IDataList {
    final PrivateMessageModel model;

    MessageDataList(PrivateMessageModel privateMessageModel) {
        this.model = privateMessageModel;
    }

    @Override
    public final Object getItem(int i, Object[] objArr) {
        // The index must be within 0..size-1, or the list throws.
        return (PrivateMessage) this.model.messages.get(i);
    }

    @Override
    public final int getCount(Object... objArr) {
        return this.model.messages.size();
    }
}
