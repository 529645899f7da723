/*
 * Channel bar for Qiqu that swaps the inherited tab strip for this package's own ChannelTabBar,
 * adds no add button and forwards theme changes to the inner strip.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar;

import java.util.List;

public final class QiquChannelView extends ChannelTabBar
{
  public QiquChannelView(Context context, List channels, IUiObserver observer)
  {
    super(context, channels, 0, observer);
  }

  @Override
  public final void initTabBar(Context context, List channels, int selectedIndex)
  {
    // Builds the package's own tab strip with this view as its owner, then selects the requested
    // tab.
    this.tabBar = new com.uc.infoflow.qiqu.business.qiqu.ChannelTabBar(context, channels, this);
    this.tabBar.selectTab(selectedIndex);
    // -2 by -1 is WRAP_CONTENT width and MATCH_PARENT height; weight 1 lets the strip take the
    // remaining width of the row.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
    layoutParams.weight = 1.0F;
    addView(this.tabBar, layoutParams);
  }

  // The Qiqu channel bar has no add button.
  @Override
  public final void initAddButton()
  {
  }

  @Override
  public final void onThemeChanged()
  {
    super.onThemeChanged();
    // The inner strip is not themed by the base class call, so it is updated here as well.
    this.tabBar.onThemeChanged();
  }
}
