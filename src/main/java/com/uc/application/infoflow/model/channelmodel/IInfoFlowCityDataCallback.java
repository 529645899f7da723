/*
 * Receives a list of locally read city data.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

public interface IInfoFlowCityDataCallback {
    void onReadLocalData(List list);
}
