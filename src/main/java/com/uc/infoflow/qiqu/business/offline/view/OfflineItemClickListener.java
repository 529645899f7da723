/*
 * Forwards a list click to the content view's observer as action 377, with the adapter item at the
 * clicked position stored under LIST_ITEM.
 */
package com.uc.infoflow.qiqu.business.offline.view;

import android.view.View;
import android.widget.AdapterView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class OfflineItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final OfflineContentView contentView;

    OfflineItemClickListener(OfflineContentView offlinecontentview)
    {
        contentView = offlinecontentview;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ActionParams actionparams = ActionParams.obtain();
        actionparams.put(ParamKeys.LIST_ITEM, contentView.adapter.getItem(i));
        contentView.uiObserver.handleAction(377, actionparams, null);
        // The params are recycled as soon as handleAction returns, so a handler must not keep a
        // reference to them.
        actionparams.recycle();
    }
}
