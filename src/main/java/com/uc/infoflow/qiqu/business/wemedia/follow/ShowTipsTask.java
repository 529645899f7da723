/*
 * Runnable that builds the tips window through WeMediaFollowHandler and shows its popup. After the
 * popup is shown, it stores true under a fixed DeviceStore key.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import com.uc.model.DeviceStore;

final class ShowTipsTask implements Runnable {
    final WeMediaFollowHandler followHandler;

    ShowTipsTask(WeMediaFollowHandler weMediaFollowHandler) {
        this.followHandler = weMediaFollowHandler;
    }

    @Override
    public final void run() {
        WeMediaFollowHandler.createTipsWindow(this.followHandler).popupWindow.show();
        DeviceStore.setBoolean("186009ADE60FBBEB19BAD03C2CE9FD56", true);
    }
}
