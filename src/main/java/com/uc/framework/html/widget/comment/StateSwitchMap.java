/*
 * Holds a table indexed by BaseCommentListView.State ordinal that gives IDEL 1, NETWORK_ERROR 2,
 * LOADING 3 and NO_MORE_DATA 4, and leaves entries not set at 0. Each assignment has its own try,
 * so a missing constant skips only that entry.
 */
package com.uc.framework.html.widget.comment;

final class StateSwitchMap {
    static final int[] CASE_BY_STATE = new int[BaseCommentListView.State.values().length];

    static {
        try {
            CASE_BY_STATE[BaseCommentListView.State.IDEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_STATE[BaseCommentListView.State.NETWORK_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_STATE[BaseCommentListView.State.LOADING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_STATE[BaseCommentListView.State.NO_MORE_DATA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
