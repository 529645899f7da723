/*
 * Bottom bar holding a single sync toolbar item. With an account, the item shows the last sync
 * time from DeviceStore. Without one, it shows only the sync label. Clicks go to an
 * ActionClickListener bound to this tab, which keeps the observer in a field.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.model.DeviceStore;

public final class CloudSyncTab extends FrameLayout {
    IUiObserver observer;
    SyncToolbarItem syncView;

    public CloudSyncTab(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        this.syncView = SyncToolbarItem.create(getContext(), ResTools.getUCString(R.string.cloud_sync_tab_sync));
        if (AccountManager2.getInstance().hasAccount()) {
            // When nothing is stored under the key, the current time is the default, so the time
            // shown is now.
            long longValue = DeviceStore.getLongValue("57e4810c73aaa42f", System.currentTimeMillis());
            this.syncView.showSyncTime(longValue);
        } else {
            // Without an account, only the label is visible; the icon, the status text and the
            // time are hidden.
            SyncToolbarItem syncView = this.syncView;
            syncView.textView.setVisibility(View.VISIBLE);
            syncView.textView.setText(ResTools.getUCString(R.string.cloud_sync_tab_sync));
            syncView.iconView2.setVisibility(View.GONE);
            syncView.syncTextView.setVisibility(View.GONE);
            syncView.timeView.setVisibility(View.GONE);
        }
        // Wrap-content width and match-parent height (-2, -1), centred by gravity 17
        // (Gravity.CENTER).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -1);
        params.gravity = 17;
        addView(this.syncView, params);
        this.syncView.setOnClickListener(new ActionClickListener(this));
    }
}
