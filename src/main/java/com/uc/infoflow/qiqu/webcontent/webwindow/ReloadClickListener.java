/*
 * Click listener that reloads the given WebWidget's webCore.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener{
	final WebWidget widget;
	ReloadClickListener(WebWidget web){
		widget = web;
	}
	@Override
	public final void onClick(View view)
	{
		widget.webCore.reload();
	}
}
