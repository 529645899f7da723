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
		// Hides the popup when the back key is released (KEYCODE_BACK 4, ACTION_UP 1). The event
		// still goes to super, so normal dispatch continues.
		if (paramKeyEvent.getKeyCode() == 4 && paramKeyEvent.getAction() == 1)
			popupWindow.hide();
		return super.dispatchKeyEvent(paramKeyEvent);
	}
}
