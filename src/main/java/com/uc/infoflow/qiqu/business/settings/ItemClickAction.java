/*
 * Click listener for one of ItemGroupLayout's items: sends actions[index] to the group's observer
 * with a pooled ActionParams.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;

final class ItemClickAction implements android.view.View.OnClickListener {
    final int actions[];
    final int index;
    final ItemGroupLayout owner;

    ItemClickAction(ItemGroupLayout itemgrouplayout, int ai[], int i) {
        owner = itemgrouplayout;
        actions = ai;
        index = i;
    }

    @Override
    public final void onClick(View view) {
        ActionParams actionparams = ActionParams.obtain();
        owner.observer.handleAction(actions[index], null, actionparams);
        // The params are recycled as soon as handleAction returns, so the observer must not hold
        // on to them.
        actionparams.recycle();
    }
}
