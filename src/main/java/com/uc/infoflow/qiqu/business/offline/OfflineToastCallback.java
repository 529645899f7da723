/*
 * Handles clicks on the offline toast. Codes 1001 and 1004 open the offline window with source
 * type 3 and dismiss the current toast; any other code does nothing.
 */
package com.uc.infoflow.qiqu.business.offline;

import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.framework.ui.widget.toast.TopBottomToast;

final class OfflineToastCallback
implements TopBottomToast.TopBottomToastCallback {
    final OfflineController owner;

    OfflineToastCallback(OfflineController offlineController) {
        this.owner = offlineController;
    }

    @Override
    public final void onClick(int n) {
        switch (n) {
            case 1001: 
            case 1004: {
                Message message = Message.obtain();
                message.what = MessageIds.MSG_OPEN_OFFLINE_WINDOW;
                // arg1 becomes the controller's sourceType when it handles the open-window
                // message.
                message.arg1 = 3;
                this.owner.msgDispatcher.sendMessage(message, 0L);
                ToastManager.getInstance().dismissCurrent();
                break;
            }
        }
    }
}
