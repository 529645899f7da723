/*
 * Hosts the offline article list: a full-size list view backed by an OfflineListAdapter. Its
 * clicks go through OfflineItemClickListener to the given IUiObserver. The fields are
 * package-visible so the listener and OfflineWindow can reach the adapter and list directly.
 */
package com.uc.infoflow.qiqu.business.offline.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class OfflineContentView extends FrameLayout
{
    OfflineListAdapter adapter;
    OfflineListView listView;
    IUiObserver uiObserver;

    public OfflineContentView(Context context, IUiObserver iuiobserver)
    {
        super(context);
        listView = null;
        adapter = null;
        uiObserver = iuiobserver;
        listView = new OfflineListView(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -1);
        addView(listView, layoutparams);
        adapter = new OfflineListAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new com.uc.infoflow.qiqu.business.offline.view.OfflineItemClickListener(this));
    }
}
