/*
 * Turns a click on the download widget into action 124 sent to the UI observer, with both extra
 * arguments null.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class DownloadWidgetClickListener implements View.OnClickListener {

    final InfoFlowCardDownloadWidget widget;
    final IUiObserver observer;

    public DownloadWidgetClickListener(InfoFlowCardDownloadWidget _widget,
                                       IUiObserver _observer) {
        widget = _widget;
        observer = _observer;
    }

    @Override
    public final void onClick(View v) {
        observer.handleAction(124, null, null);
    }
}
