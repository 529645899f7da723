package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

final class ImmersionDismissClickListener implements View.OnClickListener {
    final ImmersionListView owner;

    ImmersionDismissClickListener(ImmersionListView listView) {
        owner = listView;
    }

    @Override
    public void onClick(View view) {
        // The click is handed to ImmersionListView, which handles the dismissal.
        ImmersionListView.onDismissClicked(owner);
    }
}
