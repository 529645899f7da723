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
     * what 1 runs access$2900 and then access$3000 with the same arg1, in that order. what 2 runs
     * access$3100. Other codes are ignored.
     */
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                SelectionView.access$2900(selectionView, message.arg1);
                SelectionView.access$3000(selectionView, message.arg1);
                break;
            case 2:
                SelectionView.access$3100(selectionView, message.arg1);
        }
    }
}
