/*
 * Orders private messages by ascending pos for mergeMessages, and equal positions compare as 0.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;

import java.util.Comparator;

final class MessagePosComparator implements Comparator {
    final PrivateMessageModel model;

    MessagePosComparator(PrivateMessageModel privateMessageModel) {
        this.model = privateMessageModel;
    }

    @Override
    public final int compare(Object a, Object b) {
        PrivateMessage x = (PrivateMessage) a;
        PrivateMessage y = (PrivateMessage) b;
        // Example: pos 5 against pos 9 gives -1, so 5 sorts first.
        return x.pos == y.pos ? 0 : x.pos > y.pos ? 1 : -1;
    }
}
