/*
 * Title bar with only the back button: both hooks return null, so no action bar or content view is
 * built and BaseTitleBar's null checks skip action-bar work. header is assigned after super
 * returns, so it cannot be read inside either hook.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.view.View;

import com.uc.framework.ui.widget.titlebar.actionbar.ActionBar;

final class NullContentTitleBar extends BaseTitleBar
{
    final SubscriberHeaderView header;

    NullContentTitleBar(SubscriberHeaderView subscriberheaderview, Context context)
    {
        super(context);
        header = subscriberheaderview;
    }

    @Override
    protected final ActionBar createActionBar()
    {
        return null;
    }

    @Override
    protected final View onCreateContentView()
    {
        return null;
    }
}
