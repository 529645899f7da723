/*
 * Click handler for a LoadingSettingItem. While the item's loading icon is not visible, a click
 * hides the value text, starts the loading animation and sends actionId to the observer with no
 * params.
 */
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
        // 0 is VISIBLE, so clicks made while loading is in progress do nothing.
        if (owner.loadingIcon.getVisibility() != 0) {
            // 8 is GONE: the value text is hidden while loading.
            owner.detailView.setVisibility(View.GONE);
            LoadingSettingItem.startLoadingAnimation(owner);
            owner.observer.handleAction(actionId, null, null);
        }
    }
}
