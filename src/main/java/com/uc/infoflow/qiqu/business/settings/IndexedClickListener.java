/*
 * Click listener that reads the action id at a fixed index of the shared array at click time and
 * sends it, with no extra arguments, to the owning count bar's observer.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.view.View;

final class IndexedClickListener implements View.OnClickListener {
    final CountBarView owner;
    final int[] actionIds;
    final int index;

    IndexedClickListener(CountBarView owner, int[] actionIds, int i) {
        this.owner = owner;
        this.actionIds = actionIds;
        this.index = i;
    }

    public final void onClick(View view) {
        this.owner.observer.handleAction(this.actionIds[this.index], null, null);
    }
}
