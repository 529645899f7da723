package com.uc.infoflow.qiqu.business.settings;

import android.view.View;

final class IndexedClickListener implements View.OnClickListener {
    final ActionGroupItem owner;
    final int[] actionIds;
    final int index;

    IndexedClickListener(ActionGroupItem owner, int[] actionIds, int i) {
        this.owner = owner;
        this.actionIds = actionIds;
        this.index = i;
    }

    public final void onClick(View view) {
        // The index must be a valid position in actionIds, or the click throws.
        this.owner.uiObserver.handleAction(this.actionIds[this.index], null, null);
    }
}
