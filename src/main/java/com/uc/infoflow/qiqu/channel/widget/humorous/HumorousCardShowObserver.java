package com.uc.infoflow.qiqu.channel.widget.humorous;

import com.uc.application.infoflow.model.bean.card.AudioItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.base.stat.OnceFlagUtil;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.controller.cardshow.InfoFlowCardItemShowObserver;
import com.uc.infoflow.qiqu.channel.util.DeviceLevel;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.gallery.ICarouselAutoPlayable;

import java.util.List;

/**
 * Singleton through a holder class. The instance is created on the first getInstance call, and
 * class initialization makes that creation thread-safe.
 */
public final class HumorousCardShowObserver
  implements InfoFlowCardItemShowObserver
{
  private HumorousCardShowObserver()
  {
  }

  private static final class InstanceHolder
  {
    private static final HumorousCardShowObserver INSTANCE = new HumorousCardShowObserver();
  }

  public static HumorousCardShowObserver getInstance()
  {
    return InstanceHolder.INSTANCE;
  }

  /**
   * firstCompletelyVisibleItem and lastCompletelyVisibleItem bound the half-open range [firstCompletelyVisibleItem, lastCompletelyVisibleItem) of shown cards. A
   * null list or an out-of-bounds range does nothing. Gif cards outside the range are turned off.
   */
  @Override
  public final void onCardItemShow(List cards, int firstCompletelyVisibleItem, int lastCompletelyVisibleItem)
  {
    if ((cards == null) || (firstCompletelyVisibleItem < 0) || (lastCompletelyVisibleItem > cards.size()))
      return;
    // only the first gif card in the visible range is auto-played
    boolean gifStarted = false;
    for (int i = 0; i < cards.size(); i++)
    {
      AbstractInfoFlowCard card = (AbstractInfoFlowCard)cards.get(i);
      if ((card instanceof IGifAutoPlayable))
      {
        if ((i >= firstCompletelyVisibleItem) && (i < lastCompletelyVisibleItem))
        {
          if (!gifStarted)
          {
            // Auto-play needs Wi-Fi and a device that is not low on memory. The first visible gif
            // is marked as taken even when these checks fail, so no later visible gif plays.
            if ((NetworkUtil.isWifi()) && (!DeviceLevel.isLowMemoryDevice()) && ((card instanceof IGifAutoPlayable)))
              ((IGifAutoPlayable)card).autoPlayGif();
            gifStarted = true;
          }
        }
        else if ((card instanceof IGifAutoPlayable))
          ((IGifAutoPlayable)card).autoTurnOffGif();
      }
      // A carousel stops only when it is more than one card above the range or below it. For a
      // range of [3, 6), cards 0, 1 and 7 onward stop, and cards 2 and 6 keep running.
      if ((card instanceof ICarouselAutoPlayable) && ((i < firstCompletelyVisibleItem - 1) || (i > lastCompletelyVisibleItem))
          && (card instanceof ICarouselAutoPlayable))
        ((ICarouselAutoPlayable)card).autoTurnOffCarousel();
      if (card != null)
      {
        BaseChannelArticle article = card.getArticle();
        if ((article instanceof Article))
        {
          List audios = null;
          if (((Article)article).getInfo().contentExtAudios != null)
            audios = ((Article)article).getInfo().contentExtAudios;
          AudioItem audioItem = null;
          // Only the first audio item of an article is reported, and only when checkFirstShow
          // passes for its id.
          if ((audios != null) && (!audios.isEmpty()))
            audioItem = (AudioItem)audios.get(0);
          if ((audioItem != null) && (OnceFlagUtil.checkFirstShow(audioItem.audioId)))
            StatsReporter.getInstance().reportNewsCard(1, audioItem.remark, audioItem.title);
        }
      }
    }
  }
}
