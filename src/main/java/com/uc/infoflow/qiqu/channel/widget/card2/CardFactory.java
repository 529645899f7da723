/*
 * Maps an integer card type to a newly built info-flow card view, so list adapters can turn each
 * article's type into a widget. createCard only forwards to create, which walks one if/else chain
 * comparing the type against CardTypes constants, constructs the matching card with the given
 * Context and then hands it the IUiObserver. Several types share a class and differ only in the
 * boolean passed to its constructor. A type that matches no branch yields null and gets no
 * observer, so callers must handle a null card. The factory keeps no state, and each call builds a
 * new card.
 */
package com.uc.infoflow.qiqu.channel.widget.card2;

import android.content.Context;

import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.card.SmallImageCard;
import com.uc.infoflow.qiqu.channel.widget.constellation.ChannelActionHandler;
import com.uc.infoflow.qiqu.channel.widget.gallery.InfoFlowCarouselBannerCard;
import com.uc.infoflow.qiqu.channel.widget.gallery.InfoFlowCarouselCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ArticleCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ArticleCard2;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ArticleImageCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.CompactView;
import com.uc.infoflow.qiqu.channel.widget.generalcard.DownloadCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.EmptyLoadingCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ExpandedView;
import com.uc.infoflow.qiqu.channel.widget.generalcard.OfflineGuideCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.SingleImageCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.TextCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ThreeImageCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.TitleDeleteCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.VideoSeparatorCard;
import com.uc.infoflow.qiqu.channel.widget.gifcard.MultiGifCard;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView3;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousItemView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousTextCard;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousVideoCard;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard2;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestImageCard;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestTagCard;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestTagPanel;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestTextCard;
import com.uc.infoflow.qiqu.channel.widget.lightinteraction.InfoflowLightInteractionCard;
import com.uc.infoflow.qiqu.channel.widget.navigation.NavigationGridCard;
import com.uc.infoflow.qiqu.channel.widget.navigation.NavigationListCard;
import com.uc.infoflow.qiqu.channel.widget.oldximalayacard.OldXimalayaCard2;
import com.uc.infoflow.qiqu.channel.widget.olympic.OlympicCard;
import com.uc.infoflow.qiqu.channel.widget.olympic.OlympicCountDownCard;
import com.uc.infoflow.qiqu.channel.widget.olympic.OlympicRankCard;
import com.uc.infoflow.qiqu.channel.widget.scenesrecommend.ScenesRecommendCard;
import com.uc.infoflow.qiqu.channel.widget.special.SpecialArticleCard;
import com.uc.infoflow.qiqu.channel.widget.special.SpecialFooterCard;
import com.uc.infoflow.qiqu.channel.widget.sportlive.SportLiveCard;
import com.uc.infoflow.qiqu.channel.widget.sportlive.SportLiveListCard;
import com.uc.infoflow.qiqu.channel.widget.stock.StockCard;
import com.uc.infoflow.qiqu.channel.widget.subchannel.SubChannelCard;
import com.uc.infoflow.qiqu.channel.widget.topic.InfoFlowTopicCard;
import com.uc.infoflow.qiqu.channel.widget.video.InfoFlowVideoCard;
import com.uc.infoflow.qiqu.channel.widget.video.VideoCard2;
import com.uc.infoflow.qiqu.channel.widget.video.feed.VideoItemView;
import com.uc.infoflow.qiqu.channel.widget.video.feed.VideoSpecialCard;
import com.uc.infoflow.qiqu.channel.widget.wemedia.CardItemHandler;
import com.uc.infoflow.qiqu.channel.widget.wemedia.WeMediaArticleCard;
import com.uc.infoflow.qiqu.channel.widget.wemedia.WeMediaListCard;
import com.uc.infoflow.qiqu.channel.widget.wemedia.WeMediaRecommendCard;
import com.uc.infoflow.qiqu.channel.widget.wemedia.WeMediaSubscribeCard;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.XmlyCard;
import com.uc.infoflow.qiqu.channel.widget.yousheng.album.YoushengAlbumCard;
import com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard.AudioInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard2.AudioFmCard;
import com.uc.infoflow.qiqu.channel.widget.yousheng.audioplay.AudioPlayCard;
import com.uc.infoflow.qiqu.channel.widget.yousheng.subscribe.AudioSubscribeCard;

/**
 * Has only static methods and no fields, so every call is independent of earlier ones.
 */
public final class CardFactory {
   /**
    * The name the list adapters call {@link #create} by.
    */
   public static AbstractInfoFlowCard createCard(int cardType, Context context, IUiObserver observer) {
      // Delegating keeps a single copy of the type-to-class mapping, so a new card type needs only
      // a branch in create to be reachable through both names.
      return create(cardType, context, observer);
   }

   /**
    * The observer is attached only after construction, so a card's constructor cannot rely on it;
    * it is passed through as given, including when it is null.
    */
   public static AbstractInfoFlowCard create(int cardType, Context context, IUiObserver observer) {
      // Stays null when no branch matches, and that null is what the caller receives: a type value
      // equal to none of the constants below returns null without any exception.
      AbstractInfoFlowCard card = null;
      // Branches are tested top to bottom and the first equal constant wins, so if two CardTypes
      // constants shared a value, the later branch could never be reached; reordering branches
      // matters only in that case.
      if (cardType == CardTypes.SMALL_IMAGE) {
         card = new SmallImageCard(context);
      } else if(cardType == CardTypes.EMPTY_LOADING) {
         card = new EmptyLoadingCard(context);
      } else if(cardType == CardTypes.ARTICLE) {
         // ARTICLE and ARTICLE_VARIANT build the same class, with false for the plain type and
         // true for the variant; ARTICLE_IMAGE and ARTICLE2 use the same pairing.
         card = new ArticleCard(context, false);
      } else if(cardType == CardTypes.ARTICLE_VARIANT) {
         card = new ArticleCard(context, true);
      } else if(cardType == CardTypes.ARTICLE_IMAGE) {
         card = new ArticleImageCard(context, false);
      } else if(cardType == CardTypes.ARTICLE_IMAGE_VARIANT) {
         card = new ArticleImageCard(context, true);
      } else if(cardType == CardTypes.VIDEO_SEPARATOR) {
         card = new VideoSeparatorCard(context);
      } else if(cardType == CardTypes.OFFLINE_GUIDE) {
         card = new OfflineGuideCard(context);
      } else if(cardType == CardTypes.DOWNLOAD) {
         card = new DownloadCard(context);
      } else if(cardType == CardTypes.INTEREST_IMAGE) {
         card = new InterestImageCard(context);
      } else if(cardType == CardTypes.INTEREST_TAG) {
         card = new InterestTagCard(context);
      } else if(cardType == CardTypes.INTEREST_TEXT) {
         card = new InterestTextCard(context);
      } else if(cardType == CardTypes.INTEREST_TAG_PANEL) {
         card = new InterestTagPanel(context);
      } else if(cardType == CardTypes.SPECIAL_ARTICLE) {
         card = new SpecialArticleCard(context);
      } else if(cardType == CardTypes.SPECIAL_FOOTER) {
         card = new SpecialFooterCard(context);
      } else if(cardType == CardTypes.TEXT) {
         card = new TextCard(context);
      } else if(cardType == CardTypes.THREE_IMAGE) {
         card = new ThreeImageCard(context);
      } else if(cardType == CardTypes.TITLE_DELETE) {
         card = new TitleDeleteCard(context);
      } else if(cardType == CardTypes.NAVIGATION_GRID) {
         card = new NavigationGridCard(context);
      } else if(cardType == CardTypes.NAVIGATION_LIST) {
         card = new NavigationListCard(context);
      } else if(cardType == CardTypes.ARTICLE2_VARIANT) {
         // Here the variant is tested before the plain ARTICLE2 type, the reverse of the pairs
         // above; with distinct constant values the result is the same.
         card = new ArticleCard2(context, true);
      } else if(cardType == CardTypes.ARTICLE2) {
         card = new ArticleCard2(context, false);
      } else if(cardType == CardTypes.SPORT_LIVE) {
         card = new SportLiveCard(context);
      } else if(cardType == CardTypes.SPORT_LIVE_LIST) {
         card = new SportLiveListCard(context);
      } else if(cardType == CardTypes.VIDEO2) {
         card = new VideoCard2(context);
      } else if(cardType == CardTypes.STOCK) {
         // StockCard hands itself to its StockItemList as the observer, so taps on a stock are
         // delivered to this card's handleAction.
         card = new StockCard(context);
      } else if(cardType == CardTypes.TOPIC) {
         card = new InfoFlowTopicCard(context);
      } else if(cardType == CardTypes.HUMOROUS) {
         // The humorous types map to five distinct classes, and HUMOROUS and HUMOROUS3 build two
         // separate card views, so neither type falls back to the other.
         card = new HumorousCardView(context);
      } else if(cardType == CardTypes.HUMOROUS_TEXT) {
         card = new HumorousTextCard(context);
      } else if(cardType == CardTypes.HUMOROUS_VIDEO) {
         card = new HumorousVideoCard(context);
      } else if(cardType == CardTypes.HUMOROUS_ITEM) {
         card = new HumorousItemView(context);
      } else if(cardType == CardTypes.HUMOROUS3) {
         card = new HumorousCardView3(context);
      } else if(cardType == CardTypes.INFOFLOW_VIDEO) {
         card = new InfoFlowVideoCard(context);
      } else if(cardType == CardTypes.WEMEDIA_ITEM) {
         // The handler classes in this chain, CardItemHandler here and ChannelActionHandler for
         // CONSTELLATION, are still cards: the assignment compiles only because they are
         // AbstractInfoFlowCard subtypes.
         card = new CardItemHandler(context);
      } else if(cardType == CardTypes.WEMEDIA_LIST) {
         card = new WeMediaListCard(context);
      } else if(cardType == CardTypes.WEMEDIA_SUBSCRIBE) {
         card = new WeMediaSubscribeCard(context);
      } else if(cardType == CardTypes.WEMEDIA_ARTICLE) {
         card = new WeMediaArticleCard(context);
      } else if(cardType == CardTypes.CONSTELLATION) {
         card = new ChannelActionHandler(context);
      } else if(cardType == CardTypes.SUB_CHANNEL) {
         card = new SubChannelCard(context);
      } else if(cardType == CardTypes.EXPANDED) {
         card = new ExpandedView(context);
      } else if(cardType == CardTypes.COMPACT) {
         card = new CompactView(context);
      } else if(cardType == CardTypes.SINGLE_IMAGE) {
         card = new SingleImageCard(context);
      } else if(cardType == CardTypes.WEMEDIA_RECOMMEND) {
         card = new WeMediaRecommendCard(context);
      } else if(cardType == CardTypes.CAROUSEL) {
         card = new InfoFlowCarouselCard(context);
      } else if(cardType == CardTypes.CAROUSEL_BANNER) {
         card = new InfoFlowCarouselBannerCard(context);
      } else if(cardType == CardTypes.VIDEO_SPECIAL) {
         card = new VideoSpecialCard(context);
      } else if(cardType == CardTypes.MULTI_GIF) {
         card = new MultiGifCard(context);
      } else if(cardType == CardTypes.SCENES_RECOMMEND) {
         card = new ScenesRecommendCard(context);
      } else if(cardType == CardTypes.OLYMPIC) {
         card = new OlympicCard(context);
      } else if(cardType == CardTypes.OLYMPIC_COUNT_DOWN) {
         card = new OlympicCountDownCard(context);
      } else if(cardType == CardTypes.OLYMPIC_RANK) {
         card = new OlympicRankCard(context);
      } else if(cardType == CardTypes.LIGHT_INTERACTION) {
         card = new InfoflowLightInteractionCard(context);
      } else if(cardType == CardTypes.XIMALAYA) {
         // XIMALAYA and OLD_XIMALAYA are separate types mapped to different classes, XmlyCard here
         // and OldXimalayaCard2 further down.
         card = new XmlyCard(context);
      } else if(cardType == CardTypes.IMMERSION) {
         card = new ImmersionCard2(context);
      } else if(cardType == CardTypes.VIDEO_ITEM) {
         // VIDEO_ITEM builds VideoItemView, a class separate from the VIDEO2 and INFOFLOW_VIDEO
         // cards above, though all of them are returned as AbstractInfoFlowCard.
         card = new VideoItemView(context);
      } else if(cardType == CardTypes.AUDIO_FM) {
         card = new AudioFmCard(context);
      } else if(cardType == CardTypes.YOUSHENG_ALBUM) {
         card = new YoushengAlbumCard(context);
      } else if(cardType == CardTypes.AUDIO_SUBSCRIBE) {
         card = new AudioSubscribeCard(context);
      } else if(cardType == CardTypes.AUDIO_PLAY) {
         card = new AudioPlayCard(context);
      } else if(cardType == CardTypes.OLD_XIMALAYA) {
         card = new OldXimalayaCard2(context);
      } else if(cardType == CardTypes.AUDIO_INFOFLOW) {
         // This is the last branch, so a type added to CardTypes without a branch here falls
         // through and returns null.
         card = new AudioInfoFlowCard(context);
      }

      // The null check keeps an unknown type from throwing here; the observer is set once, after
      // the card's constructor has returned.
      if(card != null) {
         card.setObserver(observer);
      }

      // Returns a fresh instance on every call and never a cached one, so the caller owns the card
      // and may keep or discard it.
      return card;
   }
}
