/*
 * Supplies the pressed colour for TopMenu feedback, read through ResTools on every call rather
 * than stored.
 */
package com.uc.framework.ui.widget;

import com.uc.base.util.temp.ResTools;

final class TopMenuFeedbackStyle extends AbstractFeedbackWrapperView.FeedbackCallback
{
  final TopMenu menu;

  TopMenuFeedbackStyle(TopMenu paramTopMenu)
  {
    this.menu = paramTopMenu;
  }

  @Override
  public final int getPressedColor()
  {
    return ResTools.getColor("constant_white10");
  }
}
