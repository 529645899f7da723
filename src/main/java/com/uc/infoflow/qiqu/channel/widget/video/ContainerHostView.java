/*
 * An article bottom bar whose getParentContainer returns the VideoCardView passed in, rather than
 * the view that actually holds it.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

final class ContainerHostView extends ArticleBottomBar
{
  final VideoCardView videoCard;

  ContainerHostView(VideoCardView videoCard, Context context)
  {
    super(context);
    this.videoCard = videoCard;
  }

  @Override
  public final ViewParent getParentContainer()
  {
    return this.videoCard;
  }
}
