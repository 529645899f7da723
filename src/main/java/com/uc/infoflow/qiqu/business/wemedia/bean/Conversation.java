/*
 * Holds one conversation row filled by the JSON parser; unreadCountText turns its two unread
 * counters into a badge string.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

public final class Conversation {
    public String avatarUrl;
    public int defaultFlag;
    public String latestArticleTitle;
    public ChatMessage latestMsg;
    public long latestMsgTime;
    public long pos;
    public int unreadLetterCount;
    public int unreadMsgCount;
    public String wmId;
    public String wmName;

    public final String unreadCountText() {
        // Sums both counters, then subtracts one when the latest message has content. For example,
        // 3 + 2 with content gives "4", and 60 + 41 gives 100, which shows as "99+".
        int i = this.unreadLetterCount + this.unreadMsgCount;
        if (this.latestMsg != null && this.latestMsg.msgs != null && this.latestMsg.msgs.size() > 0 && i > 0) {
            i--;
        }
        return i > 99 ? "99+" : String.valueOf(i);
    }
}
