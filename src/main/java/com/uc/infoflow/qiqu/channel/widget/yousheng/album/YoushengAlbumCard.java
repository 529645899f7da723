package com.uc.infoflow.qiqu.channel.widget.yousheng.album;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

import java.util.List;

/**
 * Feed card for the YOUSHENG_ALBUM type. It shows the first album in the article's albumList and
 * opens it with autoplay on click.
 */
public final class YoushengAlbumCard extends AbstractInfoFlowCard
  implements View.OnClickListener
{
  private YoushengAlbumItemView albumView;
  private AlbumTrack.ArticleAlbum albumInfo;
  private String extraData;

  public YoushengAlbumCard(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public final void initViews(Context paramContext)
  {
    this.albumView = new YoushengAlbumItemView(getContext());
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
    addView(this.albumView, localLayoutParams);
    this.albumView.setUiObserver(this);
    setOnClickListener(this);
  }

  @Override
  public final void bind(int paramInt, BaseChannelArticle paramData)
  {
    // Any other data type or card type throws.
    if (!(paramData != null && paramData instanceof Article && CardTypes.YOUSHENG_ALBUM == paramData.getCardType()))
    {
      throw new RuntimeException("Invalid card data. DataType:" + (paramData == null ? "null" : String.valueOf(paramData.getCardType())) + " CardType:" + CardTypes.YOUSHENG_ALBUM);
    }
    this.extraData = ((Article) paramData).getSecondaryInfo().extraData;
    // This reads the card's stored cardData, not paramData, so albumInfo depends on cardData
    // already holding this article.
    List localList1 = ((Article) this.article).getInfo().audios;
    this.albumInfo = localList1 != null && localList1.size() > 0 ? ((AlbumTrack) localList1.get(0)).album : null;
    YoushengAlbumItemView localYoushengAlbumItemView = this.albumView;
    Article localArticle = (Article) paramData;
    List localList = localArticle.getInfo().audios;
    // Only the first entry of albumList is shown. With no usable entry, the views keep whatever
    // the last bind set.
    if ((localList != null) && (localList.size() > 0) && (localList.get(0) != null))
    {
      AlbumTrack.ArticleAlbum localArticleAlbum = ((AlbumTrack) localList.get(0)).album;
      // With an empty duration string or no album, the duration view is hidden.
      String str = "";
      if (localArticleAlbum != null)
      {
        // This channel shows the sub title as the main title.
        if (localArticle.channelId == 10143L)
        {
          if (StringUtils.isNotEmpty(localArticleAlbum.subTitle))
            localYoushengAlbumItemView.titleView.setText(localArticleAlbum.subTitle);
          localYoushengAlbumItemView.subtitleView.setText(localArticleAlbum.title);
        }
        else
        {
          localYoushengAlbumItemView.titleView.setText(localArticleAlbum.title);
          if (StringUtils.isNotEmpty(localArticleAlbum.subTitle))
            localYoushengAlbumItemView.subtitleView.setText(localArticleAlbum.subTitle);
        }
        localYoushengAlbumItemView.coverView.bindCover(localArticleAlbum.cover, localArticleAlbum.id);
        str = AudioItemHelper.formatDuration(localArticleAlbum.duration);
      }
      if (StringUtils.isEmpty(str))
      {
        localYoushengAlbumItemView.durationView.setVisibility(8);
      }
      else
      {
        localYoushengAlbumItemView.durationView.setText(str);
        localYoushengAlbumItemView.durationView.setVisibility(0);
      }
    }
  }

  /**
   * Action 384 is the cover's play request. It is consumed when this album is already playing.
   * Otherwise the album id, source type 14 and category are added before passing it up. It is
   * also consumed when bind set no albumInfo.
   */
  @Override
  public final boolean handleAction(int paramInt, ActionParams paramActionParams1, ActionParams paramActionParams2)
  {
    if (paramInt == 384)
    {
      if (this.albumInfo == null)
        return true;
      AudioTrack localAudioTrack = AudioServiceClient.getInstance().getCurrentAudioTrack();
      if ((AudioServiceClient.getInstance().isPlaying()) && (localAudioTrack != null) && (StringUtils.equals(localAudioTrack.getAlbumId(), this.albumInfo.id)))
        return true;
      paramActionParams1.put(ParamKeys.KEY_ALBUM_ID, this.albumInfo.id);
      paramActionParams1.put(ParamKeys.KEY_FROM_TYPE, 14);
      paramActionParams1.put(ParamKeys.KEY_CATEGORY, this.albumInfo.category);
    }
    return super.handleAction(paramInt, paramActionParams1, paramActionParams2);
  }

  @Override
  public final void onClick(View paramView)
  {
    // A click is ignored until bind has produced an Article with an album.
    if ((this.article == null) || (!(this.article instanceof Article)) || (this.albumInfo == null))
      return;
    EventLogUploader.InstanceHolder.getInstance().source = null;
    ActionParams localActionParams = ActionParams.obtain();
    localActionParams.put(ParamKeys.KEY_ALBUM, this.albumInfo);
    localActionParams.put(ParamKeys.KEY_AUTO_PLAY, true);
    this.observer.handleAction(413, localActionParams, null);
    localActionParams.recycle();
    StatsReporter.getInstance();
    StatsReporter.reportAlbumClick(this.albumInfo, this.article.getFetchTime());
    // Opening the album marks it read and clears its badge right away.
    AudioModelManager.Holder.getInstance().subscriptionModel.markAlbumRead(this.albumInfo.id);
    this.albumView.setBadgeCount(0);
  }

  @Override
  public final void onThemeChanged()
  {
    super.onThemeChanged();
    this.albumView.onThemeChanged();
  }

  @Override
  public final void unbind()
  {
  }

  @Override
  public final int getCardType()
  {
    return CardTypes.YOUSHENG_ALBUM;
  }
}
