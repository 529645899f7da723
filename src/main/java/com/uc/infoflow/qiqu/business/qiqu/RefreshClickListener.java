/*
 * On click, makes the host FloatingView slide out through slideOut and does nothing else.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final FloatingView host;

    RefreshClickListener(FloatingView view) {
        host = view;
    }

    @Override
    public final void onClick(View v) {
        host.slideOut();
    }
}
