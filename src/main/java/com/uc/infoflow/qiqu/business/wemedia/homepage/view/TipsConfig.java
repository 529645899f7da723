/*
 * Popup configuration for the subscriber tips window: it supplies the popup's content view and its
 * layout params. The view is 60 dp wide and one toolbar height tall, with gravity 83, and its left
 * margin is 80 dp when the orientation is 1 and 160 dp otherwise.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class TipsConfig
        implements PopupTipsWindow.IConfig
{

    final SubscriberTipsWindow tipsWindow;


    TipsConfig(SubscriberTipsWindow c)
    {
        tipsWindow = c;
    }

	@Override
	public final View createView(Context paramContext)
	{
		// TipsView is an inner class, so each view is created through and bound to this tips
		// window.
		return this.tipsWindow.new TipsView( paramContext);
	}

	
	@Override
	public final FrameLayout.LayoutParams createViewLP()
	{
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
				ResTools.dpToPxI(60.0F),
				ResTools.getDimenInt(R.dimen.toolbar_height ));

		localLayoutParams.gravity = 83;
		if (1 == AppContextHolder.getOrientation())
			localLayoutParams.leftMargin = ResTools
					.dpToPxI(80.0F);
		else
			localLayoutParams.leftMargin = ResTools
					.dpToPxI(160.0F);

		return localLayoutParams;
	}
}
