/*
 * Shows a content tab for the "subscribe_column" tab type, built with type -1 and an empty channel
 * id, filling the whole window. The tab sits in a FrameLayout added to the base layer with the
 * framework's content parameters. The window acts as the tab's observer and passes every action
 * unchanged to the observer given at construction. Theme changes reset the background color and
 * are forwarded to the tab.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;

public final class SubscribeAudioWindow extends AbstractWindow2 implements IUiObserver {

  private IUiObserver observer;
  private FrameLayout container;

  XmlyWindowContentTab contentTab;
  AudioBase channelBean;

  public SubscribeAudioWindow(Context context, IDefaultWindowCallBacks windowCallBacks,
      IUiObserver iUiObserver) {
    // Only the base layer is used, which is why the content goes into baseLayer below.
    super(context, windowCallBacks, AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
    observer = iUiObserver;
    container = new FrameLayout(getContext());
    contentTab =
        new XmlyWindowContentTab(getContext(), -1, "", "subscribe_column", this);
    // -1 is MATCH_PARENT, so the tab fills the container in both directions.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    container.addView(contentTab, layoutParams);
    SlotLayout.SlotLayoutParams params = createContentViewParams();
    baseLayer.addView(container, params);
  }

  @Override
  public final boolean handleAction(int actionId, ActionParams arg1, ActionParams arg2) {
    // The observer given to the constructor must not be null, since every action is sent to it.
    return observer.handleAction(actionId, arg1, arg2);
  }

  @Override
  public final void onThemeChange() {
    super.onThemeChange();
    setBackgroundColor(ResTools.getColor("default_white"));
    contentTab.onThemeChanged();
  }
}
