/*
 * Renders an audio album article as a feed card and turns taps into album navigation. bind checks
 * the article type, copies the first AlbumTrack's album into the item view and keeps albumInfo for
 * later taps. The card registers itself as the observer of the cover's play indicator, so play
 * requests (action 384) pass through handleAction, where the album id, source type and category
 * are added. A tap on the card sends action 413 with auto-play, reports the click, marks the album
 * read and clears the badge.
 */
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

public final class YoushengAlbumCard extends AbstractInfoFlowCard
  implements View.OnClickListener
{
  private YoushengAlbumItemView albumView;
  private AlbumTrack.ArticleAlbum albumInfo;
  private String extraData;

  public YoushengAlbumCard(Context context)
  {
    super(context);
  }

  @Override
  public final void initViews(Context context)
  {
    this.albumView = new YoushengAlbumItemView(getContext());
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
    addView(this.albumView, layoutParams);
    // Through the item view this reaches the cover's play indicator, which then routes its actions
    // into this card's handleAction.
    this.albumView.setUiObserver(this);
    setOnClickListener(this);
  }

  @Override
  public final void bind(int position, BaseChannelArticle data)
  {
    // Any other data type or card type throws.
    if (!(data != null && data instanceof Article && CardTypes.YOUSHENG_ALBUM == data.getCardType()))
    {
      throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.YOUSHENG_ALBUM);
    }
    this.extraData = ((Article) data).getSecondaryInfo().extraData;
    // This reads the card's stored cardData, not data, so albumInfo depends on cardData
    // already holding this article.
    List storedAudios = ((Article) this.article).getInfo().audios;
    // Only the first track's album is used. No tracks leaves albumInfo null, which disables
    // onClick and makes handleAction consume action 384.
    this.albumInfo = storedAudios != null && storedAudios.size() > 0 ? ((AlbumTrack) storedAudios.get(0)).album : null;
    YoushengAlbumItemView itemView = this.albumView;
    Article boundArticle = (Article) data;
    List audios = boundArticle.getInfo().audios;
    // Without a usable first track nothing is written to the views, so they keep what an earlier
    // bind put there.
    if ((audios != null) && (audios.size() > 0) && (audios.get(0) != null))
    {
      AlbumTrack.ArticleAlbum album = ((AlbumTrack) audios.get(0)).album;
      String str = "";
      if (album != null)
      {
        // This channel shows the sub title as the main title.
        if (boundArticle.channelId == 10143L)
        {
          if (StringUtils.isNotEmpty(album.subTitle))
            itemView.titleView.setText(album.subTitle);
          itemView.subtitleView.setText(album.title);
        }
        else
        {
          itemView.titleView.setText(album.title);
          if (StringUtils.isNotEmpty(album.subTitle))
            itemView.subtitleView.setText(album.subTitle);
        }
        // Loads the cover image and passes the album id on to the cover's play indicator.
        itemView.coverView.bindCover(album.cover, album.id);
        str = AudioItemHelper.formatDuration(album.duration);
      }
      // Duration is hidden (GONE) when the formatted text is empty, which includes a null album
      // because str then stays empty.
      if (StringUtils.isEmpty(str))
      {
        itemView.durationView.setVisibility(8);
      }
      else
      {
        itemView.durationView.setText(str);
        itemView.durationView.setVisibility(0);
      }
    }
  }

  /**
   * Action 384 is the cover's play request. It is consumed when this album is already playing.
   * Otherwise the album id, source type 14 and category are added before passing it up. It is
   * also consumed when bind set no albumInfo.
   */
  @Override
  public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2)
  {
    if (actionId == 384)
    {
      if (this.albumInfo == null)
        return true;
      AudioTrack currentTrack = AudioServiceClient.getInstance().getCurrentAudioTrack();
      // Compares the album id of the current track with this card's. A paused track of the same
      // album does not count, so that request still goes up.
      if ((AudioServiceClient.getInstance().isPlaying()) && (currentTrack != null) && (StringUtils.equals(currentTrack.getAlbumId(), this.albumInfo.id)))
        return true;
      actionParams.put(ParamKeys.KEY_ALBUM_ID, this.albumInfo.id);
      actionParams.put(ParamKeys.KEY_FROM_TYPE, 14);
      actionParams.put(ParamKeys.KEY_CATEGORY, this.albumInfo.category);
    }
    // Every other action id passes up unchanged.
    return super.handleAction(actionId, actionParams, actionParams2);
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.article == null) || (!(this.article instanceof Article)) || (this.albumInfo == null))
      return;
    // Clears the uploader's source before the navigation action is sent.
    EventLogUploader.InstanceHolder.getInstance().source = null;
    ActionParams params = ActionParams.obtain();
    params.put(ParamKeys.KEY_ALBUM, this.albumInfo);
    params.put(ParamKeys.KEY_AUTO_PLAY, true);
    // Action 413 asks the observer to open the album with KEY_AUTO_PLAY set; the params are
    // recycled right after.
    this.observer.handleAction(413, params, null);
    params.recycle();
    StatsReporter.getInstance();
    StatsReporter.reportAlbumClick(this.albumInfo, this.article.getFetchTime());
    // Marks the album read, then sets the badge to 0, which hides it.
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
    // The same constant bind checks incoming data against.
    return CardTypes.YOUSHENG_ALBUM;
  }
}
