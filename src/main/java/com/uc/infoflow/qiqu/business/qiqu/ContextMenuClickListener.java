/*
 * Turns a click into action 530 on the floating view's observer, which is the id
 * QiquWindow.handleAction answers by showing its context menu.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

final class ContextMenuClickListener implements View.OnClickListener {
    final FloatingView owner;
    
    ContextMenuClickListener(FloatingView floatingView) {
        owner = floatingView;
    }

    @Override
    public final void onClick(View v) {
        owner.uiObserver.handleAction(530, null, null);
    }
}
