/*
 * Builds the content shown during a window transition: a white frame holding a newly made title
 * bar of the same kind the destination window uses. isAnimating reports whether the destination
 * type takes this transition.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.system.Settings2;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;

public final class WebWindowTitleBar extends TransitionWindow
{
  @Override
  public final  View createContentView()
  {
	FrameLayout frameLayout = new FrameLayout(AppContextHolder.getContext());
    frameLayout.setBackgroundColor(ResTools.getColor("default_white"));
    
    // The big bar is used only when the destination is an InfoFlowWebWindow whose own title bar is
    // a BigTitleBar; every other case gets a plain TitleBar.
    boolean useBigTitleBar = ((toWindow instanceof InfoFlowWebWindow)) && ((((InfoFlowWebWindow)toWindow).titleBar instanceof BigTitleBar));
    
    if (useBigTitleBar)
    {
      BigTitleBar titleBar = new BigTitleBar(AppContextHolder.getContext(), null);
      
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResTools.getDimenInt(R.dimen.wemedia_big_titlebar_height));
      
      frameLayout.addView(titleBar, lp);
    }else{
    	TitleBar titlebar = new TitleBar(AppContextHolder.getContext(), null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResTools.getDimenInt(R.dimen.titlebar_height));
        // The plain bar sits below the status bar, while the big bar starts at the top of the
        // frame.
        lp.topMargin = Settings2.getStatusBarHeight();
        frameLayout.addView(titlebar, lp);
    }
    
    return frameLayout;
  }

  @Override
  public final boolean isAnimating()
  {
    return (this.toWindow instanceof InfoFlowWebWindow) || (this.toWindow instanceof ArticleDetailWindow2);
  }
}
