/*
 * List view class for the offline articles; it adds nothing to ListViewEx.
 */
package com.uc.infoflow.qiqu.business.offline.view;

import android.content.Context;

import com.uc.framework.ui.widget.ListViewEx;

public final class OfflineListView extends ListViewEx
{
    public OfflineListView(Context context)
    {
        super(context);
    }
}
