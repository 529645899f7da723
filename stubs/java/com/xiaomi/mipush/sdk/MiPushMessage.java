// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): a message pushed through Xiaomi.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Id, title, description and content of a pass-through or notification message.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mMessageId;
    private String mTitle;
    private String mDescription;
    private String mContent;
    private int mPassThrough;

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /** 1 for a pass-through message, 0 for a notification. */
    public int getPassThrough() {
        return mPassThrough;
    }

    public void setPassThrough(int passThrough) {
        mPassThrough = passThrough;
    }
}
