/*
 * A transition window whose content is a black frame with a picture title bar, in mode 1, placed
 * just below the status bar.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.picview.PicViewTitleBar;
import com.uc.infoflow.qiqu.webcontent.webwindow.TransitionWindow;

public final class PicViewTitleWindow extends TransitionWindow {

	@Override
	public final View createContentView() {
		FrameLayout frameLayout = new FrameLayout(
				AppContextHolder.getContext());
		frameLayout.setBackgroundColor(Color.BLACK);

		PicViewTitleBar titleBar = new PicViewTitleBar(
				AppContextHolder.getContext(), null);
		titleBar.setMode(1);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				-1, ResTools.getDimenInt(R.dimen.titlebar_height));
		// Offset by the status bar height so the bar is not drawn under it; it spans the full
		// width at titlebar_height.
		layoutParams.topMargin = SystemUtil.getStatusBarHeight();
		frameLayout.addView(titleBar, layoutParams);
		return frameLayout;
	}

	@Override
	public final boolean isAnimating() {
		// Reports an animation in progress for as long as toWindow is set.
		return this.toWindow != null;
	}
}
