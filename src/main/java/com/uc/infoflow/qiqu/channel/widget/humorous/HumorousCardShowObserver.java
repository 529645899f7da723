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
   * paramInt1 and paramInt2 bound the half-open range [paramInt1, paramInt2) of shown cards. A
   * null list or an out-of-bounds range does nothing. Gif cards outside the range are turned off.
   */
  @Override
  public final void onCardItemShow(List paramList, int paramInt1, int paramInt2)
  {
    if ((paramList == null) || (paramInt1 < 0) || (paramInt2 > paramList.size()))
      return;
    // only the first gif card in the visible range is auto-played
    boolean bool = false;
    for (int i = 0; i < paramList.size(); i++)
    {
      AbstractInfoFlowCard localAbstractInfoFlowCard = (AbstractInfoFlowCard)paramList.get(i);
      if ((localAbstractInfoFlowCard instanceof IGifAutoPlayable))
      {
        if ((i >= paramInt1) && (i < paramInt2))
        {
          if (!bool)
          {
            // Auto-play needs Wi-Fi and a device that is not low on memory. The first visible gif
            // is marked as taken even when these checks fail, so no later visible gif plays.
            if ((NetworkUtil.isWifi()) && (!DeviceLevel.isLowMemoryDevice()) && ((localAbstractInfoFlowCard instanceof IGifAutoPlayable)))
              ((IGifAutoPlayable)localAbstractInfoFlowCard).autoPlayGif();
            bool = true;
          }
        }
        else if ((localAbstractInfoFlowCard instanceof IGifAutoPlayable))
          ((IGifAutoPlayable)localAbstractInfoFlowCard).autoTurnOffGif();
      }
      // A carousel stops only when it is more than one card above the range or below it. For a
      // range of [3, 6), cards 0, 1 and 7 onward stop, and cards 2 and 6 keep running.
      if ((localAbstractInfoFlowCard instanceof ICarouselAutoPlayable) && ((i < paramInt1 - 1) || (i > paramInt2))
          && (localAbstractInfoFlowCard instanceof ICarouselAutoPlayable))
        ((ICarouselAutoPlayable)localAbstractInfoFlowCard).autoTurnOffCarousel();
      if (localAbstractInfoFlowCard != null)
      {
        BaseChannelArticle localBaseChannelArticle = localAbstractInfoFlowCard.getArticle();
        if ((localBaseChannelArticle instanceof Article))
        {
          List localList = null;
          if (((Article)localBaseChannelArticle).getInfo().contentExtAudios != null)
            localList = ((Article)localBaseChannelArticle).getInfo().contentExtAudios;
          AudioItem localAudioItem = null;
          // Only the first audio item of an article is reported, and only when checkFirstShow
          // passes for its id.
          if ((localList != null) && (!localList.isEmpty()))
            localAudioItem = (AudioItem)localList.get(0);
          if ((localAudioItem != null) && (OnceFlagUtil.checkFirstShow(localAudioItem.audioId)))
            StatsReporter.getInstance().reportNewsCard(1, localAudioItem.remark, localAudioItem.title);
        }
      }
    }
  }
}
