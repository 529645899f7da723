/*
 * Holds one chat entry read from JSON. addMessage creates the msgs list on the first add, so msgs
 * stays null until some content is added.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessage {
    public long createdTime;
    public String msgId;
    public List msgs;
    public int msgType;
    public long pos;
    public String wmId;

    public final void addMessage(MessageBean messageBean) {
        if (this.msgs == null) {
            this.msgs = new ArrayList();
        }
        this.msgs.add(messageBean);
    }
}
