/*
 * Click listener that sends a fixed action id, with no extra arguments, to the owning setting
 * row's observer on each click.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.view.View;

final class ItemClickListener2 implements View.OnClickListener {
    final SettingItemView owner;
    final int actionId;

    ItemClickListener2(SettingItemView owner, int i) {
        this.owner = owner;
        this.actionId = i;
    }

    public final void onClick(View v) {
        this.owner.observer.handleAction(this.actionId, null, null);
    }
}
