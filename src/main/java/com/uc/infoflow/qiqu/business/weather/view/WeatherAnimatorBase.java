/*
 * Shared setup for transitions from the info-flow window into the weather window. startAnimation
 * casts both windows and adds a dimming overlay to the info-flow base layer below the header. It
 * also clears the weather window's background, creates an empty AnimatorSet and caches the weather
 * views for subclasses to animate. Every cached view gets a hardware layer, and
 * dispatchAnimationEnd turns those layers back off. canAnimate checks the exact window types, so
 * startAnimation's casts hold only when it returns true.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.AnimatorSet;
import android.view.View;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.SlotLayout;
import com.uc.framework.TransitionAnimator;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.InfoFlowWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeatherAnimatorBase
  extends TransitionAnimator
{
  protected View closeView;
  /**
   * Filled only in startAnimation, and dispatchAnimationEnd iterates over it, so the end dispatch
   * must come after a start.
   */
  protected List animatedViews;
  protected AnimatorSet animatorSet;
  protected View cityView;
  protected View contentView;
  protected View forecastView;
  protected View locationView;
  protected View overlayView;
  protected View detailView;
  protected View temperatureView;
  protected WaveView waveView;
  protected View curveView;

  public WeatherAnimatorBase()
  {
  }

  @Override
  public void startAnimation()
  {
    WeatherWindow weatherWindow = (WeatherWindow)this.toWindow;
    InfoFlowWindow infoFlowWindow = (InfoFlowWindow)this.fromWindow;
    this.contentView = infoFlowWindow.contentWindow;
    this.overlayView = new View(AppContextHolder.getContext());
    this.overlayView.setBackgroundColor(ResTools.getColor("constant_black75"));
    SlotLayout.SlotLayoutParams overlayParams = new SlotLayout.SlotLayoutParams(-1);
    // The top margin keeps the overlay below the header area, whose height TopHeaderView reports.
    overlayParams.topMargin = TopHeaderView.getViewHeight();
    infoFlowWindow.mBaseLayer.addView(this.overlayView, overlayParams);
    // A colour of 0 makes the weather window transparent, so the dimmed info-flow content shows
    // through while the transition runs.
    weatherWindow.setBackgroundColor(0);
    this.animatorSet = new AnimatorSet();
    // The weather window's background view must be a WaveView, or this cast throws.
    this.waveView = ((WaveView)weatherWindow.backgroundView);
    this.cityView = weatherWindow.cityText;
    this.temperatureView = weatherWindow.temperatureText;
    this.locationView = weatherWindow.locationText;
    this.detailView = weatherWindow.detailContainer;
    this.curveView = weatherWindow.curveView;
    this.forecastView = weatherWindow.forecastContainer;
    this.closeView = weatherWindow.closeButton;
    this.animatedViews = new ArrayList();
    this.animatedViews.add(this.contentView);
    this.animatedViews.add(this.overlayView);
    this.animatedViews.add(this.cityView);
    this.animatedViews.add(this.temperatureView);
    this.animatedViews.add(this.locationView);
    this.animatedViews.add(this.detailView);
    this.animatedViews.add(this.curveView);
    this.animatedViews.add(this.forecastView);
    this.animatedViews.add(this.closeView);
    // Render the animated views in hardware layers while the transition runs
    Iterator iterator = this.animatedViews.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      ((View)iterator.next()).setLayerType(2, null);
    }
  }

  /** The window stack's question: whether this transition runs for its window pair (canAnimate). */
  @Override
  public boolean isAnimating()
  {
    return canAnimate();
  }

  public final boolean canAnimate()
  {
    // All three conditions must hold: the destination window type, the source window type, and a
    // ChannelController as the info-flow window's current content.
    return ((this.toWindow instanceof WeatherWindow)) && ((this.fromWindow instanceof InfoFlowWindow)) && ((((InfoFlowWindow)this.fromWindow).contentWindow instanceof ChannelController));
  }

  // Applies the visibility to the first seven views
  public static void setViewsVisibility(int mode, View... vs)
  {
    // Callers must pass at least seven views, or the index throws ArrayIndexOutOfBoundsException.
    // Any views past the seventh are ignored.
    for (int i = 0; ; ++i)
    {
      if (i >= 7)
        return;
      vs[i].setVisibility(mode);
    }
  }

  @Override
  public final void dispatchAnimationEnd()
  {
    super.dispatchAnimationEnd();
    // Layer type 0 is LAYER_TYPE_NONE, which undoes the hardware layers set in startAnimation. It
    // runs after the base class's end dispatch.
    Iterator iterator = this.animatedViews.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      ((View)iterator.next()).setLayerType(0, null);
    }
  }
}
