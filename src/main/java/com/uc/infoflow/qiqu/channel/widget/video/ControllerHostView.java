/*
 * An article bottom bar whose getParentContainer returns the InfoFlowVideoCard passed in, rather
 * than the view that actually holds it.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

final class ControllerHostView extends ArticleBottomBar
{
  final InfoFlowVideoCard card;

  ControllerHostView(InfoFlowVideoCard card, Context context)
  {
    super(context);
    this.card = card;
  }

  @Override
  public final ViewParent getParentContainer()
  {
    return this.card;
  }
}
