package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

final class ImmersionDismissClickListener implements View.OnClickListener {
    final ImmersionListView owner;

    ImmersionDismissClickListener(ImmersionListView listView) {
        owner = listView;
    }

    @Override
    public void onClick(View view) {
        // The footer click is handed to ImmersionListView, which retries loading.
        ImmersionListView.retryLoading(owner);
    }
}
