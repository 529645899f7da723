package com.uc.infoflow.qiqu.business.settings;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final int actionId;
    final LoadingSettingItem owner;

    ItemClickListener(LoadingSettingItem loadingsettingitem, int i) {
        owner = loadingsettingitem;
        actionId = i;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the loading icon is visible (0 is VISIBLE), which prevents
        // duplicate actions during a load.
        if (owner.loadingIcon.getVisibility() != 0) {
            // 8 is GONE: the arrow is hidden before loading starts.
            owner.arrow.setVisibility(8);
            LoadingSettingItem.resetLoading(owner);
            owner.uiObserver.handleAction(actionId, null, null);
        }
    }
}
