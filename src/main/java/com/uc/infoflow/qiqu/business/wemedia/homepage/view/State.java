/*
 * Six view states, in order: original, loading, complete, empty, error and exit.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

public enum State {
    STATE_ORIGINAL,
    STATE_LOADING,
    STATE_COMPLETE,
    STATE_EMPTY,
    STATE_ERROR,
    STATE_EXIT
}
