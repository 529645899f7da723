/*
 * Handles a tap on a humorous video card. When the card holds an Article and the tap is not a
 * repeat, it packs the video's url, title, container, duration and auto-play flag into pooled
 * ActionParams and sends them through the card's handleAction under action 118. It then resets the
 * container's video unless the reply carries a Boolean false under KEY_RESET_VIDEO.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ArticleClickListener
  implements View.OnClickListener
{
  final HumorousVideoCard videoCard;

  ArticleClickListener(HumorousVideoCard card)
  {
    this.videoCard = card;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.videoCard.article != null) && ((this.videoCard.article instanceof Article)))
    {
      long l = System.currentTimeMillis();
      // ignore clicks that follow the previous one within 300 ms
      if (l - this.videoCard.lastShowTime >= 300L)
      {
        this.videoCard.lastShowTime = l;
        Article article = (Article)this.videoCard.article;
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_VIDEO_URL, article.getVideoUrl());
        params.put(ParamKeys.KEY_VIDEO_TITLE, article.getSecondaryInfo().title);
        params.put(ParamKeys.KEY_VIDEO_CONTAINER, this.videoCard.videoContainer);
        params.put(ParamKeys.KEY_VIDEO_DURATION, article.getVideoDuration());
        params.put(ParamKeys.KEY_AUTO_PLAY, this.videoCard.autoPlaying);
        ActionParams result = ActionParams.obtain();
        this.videoCard.handleAction(118, params, result);
        params.recycle();
        // Only an explicit Boolean false keeps the current video. A missing or non-Boolean value
        // resets it, as does a true value.
        if ((result == null) || (!(result.get(ParamKeys.KEY_RESET_VIDEO) instanceof Boolean)) || (((Boolean)result.get(ParamKeys.KEY_RESET_VIDEO)).booleanValue()))
          this.videoCard.videoContainer.resetVideo();
        result.recycle();
        // Marks the video as not finished again after each accepted tap.
        this.videoCard.videoFinished = false;
      }
    }
  }
}
