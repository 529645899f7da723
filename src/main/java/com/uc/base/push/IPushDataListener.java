package com.uc.base.push;

/**
 * Receives a parsed push message and reports a boolean result.
 */
public interface IPushDataListener {
    boolean onDataReceived(PushMessage pushMessage);
}
