/*
 * Click handler for the list footer that retries loading. When the network is connected and the
 * list is idle or showing a network error, it moves the list to LOADING, whose setState branch
 * asks the observer for the next page.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.view.View;

import com.uc.base.system.NetworkUtil;

final class RetryClickListener implements View.OnClickListener {
    final XmlyBaseListView view;

    RetryClickListener(XmlyBaseListView xmlyBaseListView) {
        this.view = xmlyBaseListView;
    }

    @Override
    public final void onClick(View view) {
        // When offline, the current state is kept and no request is sent.
        if (!NetworkUtil.isNetworkConnected()) {
            return;
        }
        switch (this.view.state) {
            case IDEL:
            case NETWORK_ERROR:
                this.view.setState(XmlyBaseListView.State.LOADING);
                return;
            default:
                return;
        }
    }
}
