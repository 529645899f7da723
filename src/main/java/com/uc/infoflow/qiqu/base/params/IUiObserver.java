package com.uc.infoflow.qiqu.base.params;

/**
 * Receiver of UI actions: a view hands an action id with its arguments up to its observer, which
 * may write its answer into the result params.
 */
public interface IUiObserver {
    boolean handleAction(int actionId, ActionParams params, ActionParams result);
}
