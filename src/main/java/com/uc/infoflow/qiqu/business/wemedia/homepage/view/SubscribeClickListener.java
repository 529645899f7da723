/*
 * Click handler for the subscribe tips view: it first hides the tips window's popup, then calls
 * the window's subscribe listener if one is set.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.view.View;

final class SubscribeClickListener
        implements android.view.View.OnClickListener
{

    final SubscriberTipsWindow.TipsView tipsWindowItem;
    final SubscriberTipsWindow tipsWindow;

    SubscribeClickListener(SubscriberTipsWindow.TipsView tipsview, SubscriberTipsWindow subscribertipswindow)
    {
        super();
        tipsWindowItem = tipsview;
        tipsWindow = subscribertipswindow;
    }

    @Override
    public final void onClick(View view)
    {
        SubscriberTipsWindow subscribertipswindow = tipsWindow;
        // The popup is hidden whether or not a listener is set.
        subscribertipswindow.popupWindow.hide();
        if(subscribertipswindow.subscribeListener != null)
            subscribertipswindow.subscribeListener.onToolbarSubscribeItemClick();
    }
}
