/*
 * Answers whether a queried city is supported; true means the lookup found rows.
 */
package com.uc.application.infoflow.model.channelmodel;

public interface IInfoFlowCityQueryCallback {
    void isSupportCity(boolean isSupport);
}
