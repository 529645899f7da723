package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final FloatingView host;

    ActionClickListener(FloatingView view) {
        host = view;
    }

    @Override
    public final void onClick(View v) {
        FloatingView.access$3000(host);
        // The access call always runs; only the action dispatch is skipped when no observer is
        // attached.
        if (host.parentObserver != null) {
            host.parentObserver.handleAction(474, null, null);
        }
    }
}
