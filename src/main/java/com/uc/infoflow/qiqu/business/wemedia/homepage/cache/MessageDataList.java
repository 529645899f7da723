/*
 * Indexed view over one author's message list in MessageModel; the call arguments are ignored and
 * each call reads the map again, so later additions show up.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;

import java.util.List;

final class MessageDataList implements IDataList {
    final MessageModel model;
    final String wmId;

    MessageDataList(MessageModel messageModel, String wmId) {
        this.model = messageModel;
        this.wmId = wmId;
    }

    @Override
    public final Object getItem(int idx, Object[] args) {
        List list = (List) model.messagesByUser.get(wmId);
        // idx must be below getCount; an author with no list gives null.
        return list == null ? null : (ChatMessage) list.get(idx);
    }

    @Override
    public final int getCount(Object... args) {
        List list = (List) model.messagesByUser.get(wmId);
        return list == null ? 0 : list.size();
    }
}
