package com.uc.infoflow.qiqu.channel.widget.interest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SelectionHandler extends Handler {
    final SelectionView selectionView;

    SelectionHandler(SelectionView view, Looper looper) {
        super(looper);
        this.selectionView = view;
    }

    /**
     * what 1 runs updateActiveMarkerOffset and then postInactiveMarkerUpdate with the same arg1, in that order. what 2 runs
     * updateInactiveMarkerOffset. Other codes are ignored.
     */
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                SelectionView.updateActiveMarkerOffset(selectionView, message.arg1);
                SelectionView.postInactiveMarkerUpdate(selectionView, message.arg1);
                break;
            case 2:
                SelectionView.updateInactiveMarkerOffset(selectionView, message.arg1);
        }
    }
}
