/*
 * A web view that reports its height and vertical scroll offset to an optional UI observer and
 * marks itself inactive when destroyed.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.webview.export.WebView;

public final class WebCore extends WebView
{

  public boolean needsRedraw = false;
  IUiObserver uiObserver;
  public boolean active = true;
 
  public WebCore(Context context)
  {
    super(context);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    event.getAction();
    return super.onTouchEvent(event);
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    // Each draw first sends the current height to the observer as action 242, before the page
    // content is drawn.
    if (this.uiObserver != null)
    {
      ActionParams params = ActionParams.obtain();
      params.put(ParamKeys.VIEW_HEIGHT, getHeight());
      this.uiObserver.handleAction(242, params, null);
      // The pooled parameters are recycled right after handleAction, so the observer must not keep
      // them.
      params.recycle();
    }
    super.onDraw(canvas);
  }

  @Override
  public final void loadUrl(String url)
  {
	  super.loadUrl(url);
  }

  @Override
  public final void coreOnScrollChanged(int l, int t, int oldl, int oldt)
  {
    // The base class handles the scroll first; the new top offset t is then sent as action 265.
    super.coreOnScrollChanged(l, t, oldl, oldt);
    if (this.uiObserver != null)
    {
    	ActionParams actionParams = ActionParams.obtain();
    	actionParams.put(ParamKeys.SCROLL_Y, t);
    	uiObserver.handleAction(265, actionParams, null);
    	actionParams.recycle();
    }
  }

  @Override
  public final void destroy()
  {
    // Cleared before the base destroy runs, so code that checks active sees the view as finished
    // during destruction.
    this.active = false;
    super.destroy();
  }
}
