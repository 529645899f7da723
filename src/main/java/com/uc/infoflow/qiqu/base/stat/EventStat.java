package com.uc.infoflow.qiqu.base.stat;

/**
 * Remembers where the user was sent to the login page from ("2": a web page's favourite button),
 * for the login stats that follow.
 */
public final class EventStat {
    private static final EventStat INSTANCE = new EventStat();

    /** The last login entry source set, or null. */
    public String source;

    public static EventStat getInstance() {
        return INSTANCE;
    }

    public final void setSource(String source) {
        this.source = source;
    }
}
