/*
 * Forwards a tap on the close control to the panel's observer as action 402, with no parameters.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ImmersionPanel container;

    CloseClickListener(ImmersionPanel container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        container.observer.handleAction(402, null, null);
    }
}
