package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

/**
 * Fold button of an expanded qiqu image card: folds it (highlighting the card) and reports the
 * fold as action 474.
 */
final class ActionClickListener implements View.OnClickListener {
    final FloatingView host;

    ActionClickListener(FloatingView view) {
        host = view;
    }

    @Override
    public final void onClick(View v) {
        host.highlightPendingArticle();
        // The fold always runs; only the action dispatch is skipped when no observer is attached.
        if (host.parentObserver != null) {
            host.parentObserver.handleAction(474, null, null);
        }
    }
}
