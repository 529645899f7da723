/*
 * Stores one private message and keeps its text in three forms: plain content, a local form made
 * with SystemHelper.encode/decode, and a server form made with EncryptHelper.encrypt/decrypt.
 * setContent takes any one form and rebuilds the other two from it. getContent reads back
 * whichever form is asked for.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.system.SystemHelper;

public final class PrivateMessage {
    public long createTime;
    public String flag;
    public String id;
    public String sender;
    public long pos;
    public int status = 0;
    public String type;
    private String content;
    private String localContent;
    public String serverContent;

    public enum ContentType {
        NONE,
        LOCAL,
        SERVER;
    }

    public final String getContent(ContentType type) {
        switch (type) {
            case NONE:
                return this.content;
            case LOCAL:
                return this.localContent;
            case SERVER:
                return this.serverContent;
            default:
                return null;
        }
    }

    // keeps the plain, local and server forms of the content in sync
    public final void setContent(String content, ContentType contentType) {
        // Order matters in each branch: the plain content must exist before the remaining form is
        // built from it. For example, a SERVER value is decrypted to plain text first, and only
        // then encoded into the local form.
        switch (contentType) {
            case NONE:
                this.content = content;
                this.localContent = SystemHelper.encode(this.content);
                this.serverContent = EncryptHelper.encrypt(this.content);
                return;
            case LOCAL:
                this.localContent = content;
                this.content = SystemHelper.decode(this.localContent);
                this.serverContent = EncryptHelper.encrypt(this.content);
                return;
            case SERVER:
                this.serverContent = content;
                this.content = EncryptHelper.decrypt(this.serverContent);
                this.localContent = SystemHelper.encode(this.content);
                return;
            default:
                return;
        }
    }

    public final boolean isFlagged() {
        // True only for the exact string "1"; a null or any other flag gives false.
        return "1".equals(this.flag);
    }
}
