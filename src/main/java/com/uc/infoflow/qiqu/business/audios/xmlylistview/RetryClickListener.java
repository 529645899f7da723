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
        // When offline, NETWORK_ERROR is set directly without setState, even from NO_MORE_DATA or
        // DISABLE. The switch then still moves to LOADING and sends a request.
        if (!NetworkUtil.isNetworkConnected()) {
            this.view.state = XmlyBaseListView.State.NETWORK_ERROR;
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
