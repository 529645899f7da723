package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ArticleClickListener
  implements View.OnClickListener
{
  final HumorousVideoCard videoCard;

  ArticleClickListener(HumorousVideoCard paramHumorousVideoCard)
  {
    this.videoCard = paramHumorousVideoCard;
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((this.videoCard.article != null) && ((this.videoCard.article instanceof Article)))
    {
      // Only an Article can start playback; any other article type is ignored.
      long l = System.currentTimeMillis();
      // ignore clicks that follow the previous one within 300 ms
      if (l - this.videoCard.lastShowTime >= 300L)
      {
        // The timestamp moves only when a click is accepted, so a burst of taps counts from the
        // first one that got through.
        this.videoCard.lastShowTime = l;
        Article localArticle = (Article)this.videoCard.article;
        ActionParams localActionParams1 = ActionParams.obtain();
        localActionParams1.put(ParamKeys.KEY_VIDEO_URL, localArticle.getVideoUrl());
        localActionParams1.put(ParamKeys.KEY_VIDEO_TITLE, localArticle.getSecondaryInfo().title);
        localActionParams1.put(ParamKeys.KEY_VIDEO_CONTAINER, this.videoCard.videoContainer);
        localActionParams1.put(ParamKeys.KEY_VIDEO_DURATION, localArticle.getVideoDuration());
        localActionParams1.put(ParamKeys.KEY_AUTO_PLAY, this.videoCard.autoPlaying);
        // This second params object carries the reply back. The video is reset unless the reply
        // holds KEY_RESET_VIDEO as Boolean false; a missing or non-Boolean value also resets it.
        ActionParams localActionParams2 = ActionParams.obtain();
        this.videoCard.handleAction(118, localActionParams1, localActionParams2);
        localActionParams1.recycle();
        if ((localActionParams2 == null) || (!(localActionParams2.get(ParamKeys.KEY_RESET_VIDEO) instanceof Boolean)) || (((Boolean)localActionParams2.get(ParamKeys.KEY_RESET_VIDEO)).booleanValue()))
          this.videoCard.videoContainer.resetVideo();
        localActionParams2.recycle();
        // Every accepted click clears the finished flag, whatever the reply said.
        this.videoCard.videoFinished = false;
      }
    }
  }
}
