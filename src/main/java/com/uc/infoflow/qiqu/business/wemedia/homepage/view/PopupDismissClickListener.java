/*
 * Click listener that hides the PopupTipsWindow given to its constructor, whatever view it is
 * attached to.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.view.View;

final class PopupDismissClickListener
        implements android.view.View.OnClickListener
{
	final PopupTipsWindow popupWindow;

	PopupDismissClickListener(PopupTipsWindow paramPopupTipsWindow)
	{
		this.popupWindow = paramPopupTipsWindow;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.popupWindow.hide();
	}
}
