/*
 * Callback that BaseModel.dispatchNotify calls with each NotifyItem.
 */
package com.uc.infoflow.qiqu.business.wemedia.model;

public interface DataObserver {
   void onDataChanged(NotifyItem notifyItem);
}
