/*
 * Base notification: observers compare sourceId with their own id and check state before acting.
 */
package com.uc.infoflow.qiqu.business.wemedia.model;

public abstract class NotifyItem {
    public String sourceId;
    public State state;

    public static enum State {
        LOAD_SUCCESS, NO_MORE, LOAD_ERROR, LOADING, UNKNOWN
    }
}
