/*
 * Lets callers hand a subscription tab its data list and drive its update tip.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;

public interface IWeMediaSubscribeTab {
    void initContent(IDataList iDataList);

    void onUpdateTipsClicked();

    void showUpdateTips();
}
