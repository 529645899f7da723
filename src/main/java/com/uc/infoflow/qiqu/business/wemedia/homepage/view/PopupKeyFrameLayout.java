package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

final class PopupKeyFrameLayout extends FrameLayout
{
	final PopupTipsWindow popupWindow;

	PopupKeyFrameLayout(PopupTipsWindow paramPopupTipsWindow, Context paramContext)
	{
		super(paramContext);
		popupWindow = paramPopupTipsWindow;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
	{
		// Hides the popup when the back key is released. The event still goes to super, so normal
		// dispatch continues.
		if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && paramKeyEvent.getAction() == KeyEvent.ACTION_UP)
			popupWindow.hide();
		return super.dispatchKeyEvent(paramKeyEvent);
	}
}
