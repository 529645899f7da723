/*
 * Callback with no arguments, notified when parameter values are updated.
 */
package com.uc.business;

public interface IUcParamListener {
    /**
     * update ucSetting
     */
    void onUcParamUpdate();
}
