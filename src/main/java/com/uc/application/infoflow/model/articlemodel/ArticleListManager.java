package com.uc.application.infoflow.model.articlemodel;

import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.card.ArticleResponse;
import com.uc.application.infoflow.model.bean.card.ChannelItemData;
import com.uc.application.infoflow.model.bean.card.WeMediaItemData;
import com.uc.application.infoflow.model.bean.article.AdData;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.ConstellationData;
import com.uc.application.infoflow.model.bean.article.SportLiveData;
import com.uc.application.infoflow.model.bean.article.SpecialData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.article.StockData;
import com.uc.application.infoflow.model.bean.article.TopicData;
import com.uc.application.infoflow.model.bean.article.WeMediaData;
import com.uc.application.infoflow.model.bean.article.WeMediaItemData2;
import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.AuthorArticle;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelLinkArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.bean.channelarticles.DefaultArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.bean.channelarticles.RankListArticle;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SportLivesCard;
import com.uc.application.infoflow.model.bean.channelarticles.StockArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TopicVoteCard;
import com.uc.application.infoflow.model.localcard.ArticleListenerRegistry;
import com.uc.application.infoflow.model.localcard.ChannelArticleResult;
import com.uc.application.infoflow.model.localcard.IInfoFlowNetArticlesListener;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.util.ArticleConverter;
import com.uc.application.infoflow.model.util.ArticleStore;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.application.infoflow.model.util.InfoFlowConstDef;
import com.uc.application.infoflow.model.util.grouping.SlotStrategy.ArticleStatKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArticleListManager {
    private static final String TAG = ArticleListManager.class.getName();
    public ChannelStateMap channelStates = new ChannelStateMap();
    public PendingCardMap pendingCards = new PendingCardMap();

    ArticleListManager() {
    }

    /**
     * Sets the follow state on every AdArticle in the list whose name equals str, not just the
     * first match. An empty name or a null or empty list does nothing.
     */
    public static void updateSpecialFollowState(final String str, final boolean z, final ChannelArticleList channelArticleList) {
        List<BaseChannelArticle> list;
        if (!TextUtils.isEmpty(str) && channelArticleList != null && (list = channelArticleList.articles) != null && list.size() > 0) {
            for (BaseChannelArticle baseChannelArticle : list) {
                if (baseChannelArticle instanceof AdArticle) {
                    AdArticle adArticle = (AdArticle) baseChannelArticle;
                    if (str.equals(adArticle.getName())) {
                        adArticle.setFollowed(z);
                    }
                }
            }
        }
    }

    /**
     * Merges at most two listener-supplied cards into list, in place. Nothing is asked of the
     * listeners when list is null or empty.
     */
    static void addListenerArticles(long j, InfoFlowNetConstDef.ChannelMethodType channelMethodType, List<BaseChannelArticle> list) {
        ChannelArticleResult onReceiveChannelArticles;
        if (list != null && list.size() > 0) {
            ArticleListenerRegistry articleListenerRegistry = ArticleListenerRegistry.SingletonHolder.getInstance();
            ArrayList arrayList = new ArrayList();
            Iterator<IInfoFlowNetArticlesListener> it = articleListenerRegistry.articles.iterator();
            // At most two listener results are taken
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                IInfoFlowNetArticlesListener next = it.next();
                if ((onReceiveChannelArticles = next.onReceiveChannelArticles(j, channelMethodType)) != null) {
                    arrayList.add(onReceiveChannelArticles);
                    if (arrayList.size() == 2) {
                        break;
                    }
                }
            }
            // Results are inserted in reverse order. When two results target nearby positions, the
            // first listener's card is placed last and so ends up ahead of the second.
            if (arrayList.size() > 0) {
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ChannelArticleResult channelArticleResult = (ChannelArticleResult) arrayList.get(size);
                    if (!(channelArticleResult == null || channelArticleResult.articles == null)) {
                        BaseChannelArticle channelArticleResult2 = channelArticleResult.articles;
                        if (channelArticleResult.articles instanceof Article) {
                            // A plain Article is converted as ungrouped before insertion. Other
                            // types are inserted as returned.
                            channelArticleResult2 = ArticleConverter.getInstance().resolve((Article) channelArticleResult.articles, false);
                        }
                        // sortOrder counts from 1, so card k goes to index k-1. Both 0 and 1 put
                        // the card at the head. A value at or past the list size appends it.
                        if (channelArticleResult.pageIndex >= list.size()) {
                            list.add(channelArticleResult2);
                        } else if (channelArticleResult.pageIndex == 0) {
                            list.add(0, channelArticleResult2);
                        } else if (!TextUtils.isEmpty(list.get(channelArticleResult.pageIndex - 1).getParentId())) {
                            // Do not split a group: insert before the next ungrouped item
                            int i = channelArticleResult.pageIndex;
                            while (true) {
                                if (i >= list.size()) {
                                    list.add(channelArticleResult2);
                                    break;
                                } else if (TextUtils.isEmpty(list.get(i).getParentId())) {
                                    list.add(i, channelArticleResult2);
                                    break;
                                } else {
                                    i++;
                                }
                            }
                        } else {
                            // Example: sortOrder 3 in a ten-item list with an ungrouped item at
                            // index 2 inserts at index 2.
                            list.add(channelArticleResult.pageIndex - 1, channelArticleResult2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the channel's newest i articles. Resolves the channel through getChannelStateById,
     * which creates an empty entry on a miss.
     */
    public final void applyStateFlag(long j, int i) {
        ChannelArticleList channelStateById = getChannelStateById(j);
        if (channelStateById != null) {
            channelStateById.removeOldestArticles(i);
        }
    }

    /**
     * Never returns null. An unknown channel id gets a new empty ChannelArticleList, which is
     * stored and kept.
     */
    public final ChannelArticleList getChannelStateById(long j) {
        ChannelArticleList channelArticleList;
        ChannelStateMap channelStateMap = this.channelStates;
        if (channelStateMap.pendingMap.containsKey(j)) {
            channelArticleList = channelStateMap.pendingMap.get(j);
        } else {
            channelArticleList = new ChannelArticleList();
            channelStateMap.pendingMap.put(j, channelArticleList);
        }
        return channelArticleList;
    }

    /**
     * Same create-on-miss rule as getChannelStateById, keyed by string instead of channel id.
     */
    final ChannelArticleList getChannelStateByKey(String str) {
        ChannelArticleList channelArticleList;
        ChannelStateMap channelStateMap = this.channelStates;
        if (channelStateMap.sharedMap.containsKey(str)) {
            channelArticleList = channelStateMap.sharedMap.get(str);
        } else {
            channelArticleList = new ChannelArticleList();
            channelStateMap.sharedMap.put(str, channelArticleList);
        }
        return channelArticleList;
    }

    /**
     * Converts a response into display cards. z marks a refresh, which first drops the pinned card
     * and unpins pending cards; the items of a refresh and of a load-more are both converted, each
     * one replacing any existing card or group with the same id. extraItems are always appended
     * after them. Returns converted cards; the channel list itself is only pruned
     * here, not filled.
     */
    public final List<BaseChannelArticle> buildChannelArticles(ChannelArticleList channelArticleList, boolean z, ArticleResponse articleResponse, Map<String, Integer> map) {
        BaseChannelArticle baseChannelArticle;
        ArrayList arrayList = new ArrayList();
        List<ChannelItemData> list = articleResponse.items;
        if (z) {
            // A refresh drops the remembered pinned card. mergeArticles sets it again if the new
            // batch contains one.
            channelArticleList.channelInfo = null;
            // Cards still pending from the last refresh are marked offline before the new ones
            // arrive.
            unpinPendingArticles(channelArticleList);
        }
        {
            if (list != null && list.size() > 0) {
                for (ChannelItemData channelItemData : list) {
                    BaseChannelArticle baseChannelArticle2 = null;
                    if (!(channelItemData == null || TextUtils.isEmpty(channelItemData.id))) {
                        String str2 = channelItemData.id;
                        // Removing the old copy first means a refreshed id is never shown twice.
                        removeArticleById(channelArticleList, str2);
                        if ("articles".equals(channelItemData.refType) && articleResponse.getArticleMap() != null && articleResponse.getArticleMap().containsKey(str2)) {
                            // The unconverted source object is returned and marked online, even
                            // when conversion produced nothing.
                            baseChannelArticle2 = addArticle(articleResponse, map, str2, arrayList);
                            channelArticleList.seenIds.remove(str2);
                        } else if ("specials".equals(channelItemData.refType) && articleResponse.getSpecialMap() != null && articleResponse.getSpecialMap().containsKey(str2)) {
                            baseChannelArticle2 = addSpecialArticle(articleResponse, map, str2, arrayList);
                            channelArticleList.seenIds.remove(str2);
                        } else if ("sportlives".equals(channelItemData.refType) && articleResponse.getSportLiveMap() != null && articleResponse.getSportLiveMap().containsKey(str2)) {
                            baseChannelArticle2 = addSportLiveArticle(articleResponse, str2, arrayList);
                            channelArticleList.seenIds.remove(str2);
                        } else if ("stocks".equals(channelItemData.refType) && articleResponse.getStockMap() != null && articleResponse.getStockMap().containsKey(str2)) {
                            baseChannelArticle2 = addStockArticle(articleResponse, str2, arrayList);
                            channelArticleList.seenIds.remove(str2);
                        } else if ("topics".equals(channelItemData.refType) && articleResponse.getTopicMap() != null && articleResponse.getTopicMap().containsKey(str2)) {
                            baseChannelArticle2 = addTopicArticle(articleResponse, map, str2, arrayList);
                            channelArticleList.seenIds.remove(str2);
                        } else if ("wemedias".equals(channelItemData.refType) && articleResponse.getWeMediaMap() != null && articleResponse.getWeMediaMap().containsKey(str2)) {
                            baseChannelArticle2 = addWeMediaArticle(articleResponse, map, str2, arrayList);
                            channelArticleList.seenIds.remove(str2);
                        } else if ("constellations".equals(channelItemData.refType) && articleResponse.getConstellationMap() != null && articleResponse.getConstellationMap().containsKey(str2)) {
                            baseChannelArticle2 = addConstellationArticle(articleResponse, str2, arrayList);
                            channelArticleList.seenIds.remove(str2);
                        } else if ("ranklist".equals(channelItemData.refType) && articleResponse.getRankListMap() != null && articleResponse.getRankListMap().containsKey(str2)) {
                            baseChannelArticle2 = addRankListArticle(articleResponse, str2, arrayList);
                            channelArticleList.seenIds.remove(str2);
                        }
                        // Items whose type or id is not found in the response maps are skipped
                        // silently.
                        if ((baseChannelArticle = baseChannelArticle2) != null) {
                            baseChannelArticle.setOnline(true);
                        }
                    }
                }
            }
        }
        List<ChannelItemData> list2 = articleResponse.extraItems;
        if (list2 != null && list2.size() > 0) {
            // Extra items do not clear pending ids and are not marked online.
            for (ChannelItemData channelItemData2 : list2) {
                if (!(channelItemData2 == null || TextUtils.isEmpty(channelItemData2.id))) {
                    String str3 = channelItemData2.id;
                    if ("articles".equals(channelItemData2.refType) && articleResponse.getArticleMap() != null && articleResponse.getArticleMap().containsKey(str3)) {
                        addArticle(articleResponse, map, str3, arrayList);
                    } else if ("specials".equals(channelItemData2.refType) && articleResponse.getSpecialMap() != null && articleResponse.getSpecialMap().containsKey(str3)) {
                        addSpecialArticle(articleResponse, map, str3, arrayList);
                    } else if ("sportlives".equals(channelItemData2.refType) && articleResponse.getSportLiveMap() != null && articleResponse.getSportLiveMap().containsKey(str3)) {
                        addSportLiveArticle(articleResponse, str3, arrayList);
                    } else if ("stocks".equals(channelItemData2.refType) && articleResponse.getStockMap() != null && articleResponse.getStockMap().containsKey(str3)) {
                        addStockArticle(articleResponse, str3, arrayList);
                    } else if ("topics".equals(channelItemData2.refType) && articleResponse.getTopicMap() != null && articleResponse.getTopicMap().containsKey(str3)) {
                        addTopicArticle(articleResponse, map, str3, arrayList);
                    } else if ("wemedias".equals(channelItemData2.refType) && articleResponse.getWeMediaMap() != null && articleResponse.getWeMediaMap().containsKey(str3)) {
                        addWeMediaArticle(articleResponse, map, str3, arrayList);
                    } else if ("constellations".equals(channelItemData2.refType) && articleResponse.getConstellationMap() != null && articleResponse.getConstellationMap().containsKey(str3)) {
                        addConstellationArticle(articleResponse, str3, arrayList);
                    } else if ("ranklist".equals(channelItemData2.refType) && articleResponse.getRankListMap() != null && articleResponse.getRankListMap().containsKey(str3)) {
                        addRankListArticle(articleResponse, str3, arrayList);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the source card even when conversion yields null and nothing is added to list. The
     * same holds for the stock and constellation helpers.
     */
    private static BaseChannelArticle addSportLiveArticle(ArticleResponse articleResponse, String str, List<BaseChannelArticle> list) {
        SportLivesCard sportLivesCard = new SportLivesCard((SportLiveData) articleResponse.getSportLiveMap().get(str));
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(sportLivesCard, false);
        if (convert != null) {
            list.add(convert);
        }
        return sportLivesCard;
    }

    private static BaseChannelArticle addStockArticle(ArticleResponse articleResponse, String str, List<BaseChannelArticle> list) {
        StockArticle stockArticle = new StockArticle((StockData) articleResponse.getStockMap().get(str));
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(stockArticle, false);
        if (convert != null) {
            list.add(convert);
        }
        return stockArticle;
    }

    private static BaseChannelArticle addConstellationArticle(ArticleResponse articleResponse, String str, List<BaseChannelArticle> list) {
        ConstellationArticle constellationArticle = new ConstellationArticle((ConstellationData) articleResponse.getConstellationMap().get(str));
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(constellationArticle, false);
        if (convert != null) {
            list.add(convert);
        }
        return constellationArticle;
    }

    /**
     * Unlike the other helpers, the map value is used directly, so this can return null when the
     * entry is null.
     */
    private static BaseChannelArticle addRankListArticle(ArticleResponse articleResponse, String str, List<BaseChannelArticle> list) {
        RankListArticle rankListArticle = (RankListArticle) articleResponse.getRankListMap().get(str);
        if (rankListArticle != null) {
            BaseChannelArticle convert = ArticleConverter.getInstance().resolve(rankListArticle, false);
            if (convert != null) {
                list.add(convert);
            }
        }
        return rankListArticle;
    }

    /**
     * A position from map overrides the card's own position before conversion.
     */
    private static BaseChannelArticle addTopicArticle(ArticleResponse articleResponse, Map<String, Integer> map, String str, List<BaseChannelArticle> list) {
        TopicVoteCard topicVoteCard = new TopicVoteCard((TopicData) articleResponse.getTopicMap().get(str));
        if (!(map == null || !map.containsKey(topicVoteCard.getId()))) {
            topicVoteCard.setPosition(map.get(topicVoteCard.getId()).intValue());
        }
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(topicVoteCard, false);
        if (convert != null) {
            list.add(convert);
        }
        return topicVoteCard;
    }

    private static BaseChannelArticle addArticle(ArticleResponse articleResponse, Map<String, Integer> map, String str, List<BaseChannelArticle> list) {
        Article article = new Article((ArticleData) articleResponse.getArticleMap().get(str));
        if (!(map == null || !map.containsKey(article.getId()))) {
            article.setPosition(map.get(article.getId()).intValue());
        }
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(article, false);
        if (convert != null) {
            list.add(convert);
        }
        return article;
    }

    /**
     * Several items become a group under the container id. A single item stays a standalone card.
     * Grouped items get weight 5000 and are converted as grouped.
     */
    private static BaseChannelArticle addWeMediaArticle(ArticleResponse articleResponse, Map<String, Integer> map, String str, List<BaseChannelArticle> list) {
        boolean z;
        AdArticle fromItem;
        RecoContainerCard recoContainerCard = new RecoContainerCard((WeMediaData) articleResponse.getWeMediaMap().get(str));
        List<WeMediaItemData> items2 = recoContainerCard.getItems();
        ArrayList arrayList = new ArrayList();
        if (items2.size() > 1) {
            z = true;
        } else {
            z = false;
        }
        // One item that fails to build or convert aborts the whole card: null is returned and
        // nothing is added to list.
        for (WeMediaItemData weMediaItemData : items2) {
            fromItem = AdArticle.fromWeMediaItem(weMediaItemData);
            if (fromItem == null) {
                return null;
            }
            if (!(map == null || !map.containsKey(fromItem.getId()))) {
                fromItem.setPosition(map.get(fromItem.getId()).intValue());
            }
            fromItem.setParentId(z ? recoContainerCard.getId() : null);
            if (z) {
                fromItem.setWeight(5000);
            }
            ArticleConverter instance = ArticleConverter.getInstance();
            boolean z2 = z;
            BaseChannelArticle convert2 = instance.resolve(fromItem, z2);
            if (convert2 == null) {
                return null;
            }
            arrayList.add(convert2);
        }
        // No items at all also yields null.
        if (arrayList.size() <= 0) {
            recoContainerCard = null;
        } else if (!z) {
            list.addAll(arrayList);
        } else {
            RecoContainerCard.RecoDescCard recoCard = recoContainerCard.toRecoCard();
            if (recoCard != null) {
                arrayList.add(0, recoCard);
            }
            arrayList.add(recoContainerCard.toUrlCard());
            list.addAll(arrayList);
        }
        return recoContainerCard;
    }

    /**
     * Only group specials produce cards. A non-group special adds nothing, but its source object
     * is still returned.
     */
    private BaseChannelArticle addSpecialArticle(ArticleResponse articleResponse, Map<String, Integer> map, String str, List<BaseChannelArticle> list) {
        List<BaseChannelArticle> groupArticles;
        SpecialArticle specialArticle = new SpecialArticle((SpecialData) articleResponse.getSpecialMap().get(str));
        for (SpecialItemData specialItemData : (List<SpecialItemData>) specialArticle.getItems()) {
            if (!(specialItemData == null || map == null || !map.containsKey(specialItemData.id))) {
                specialItemData.position = map.get(specialItemData.id).intValue();
            }
        }
        if (specialArticle.hasItems()) {
            List<SpecialItemData> items = specialArticle.getItems();
            ArrayList arrayList = new ArrayList();
            // The header card always sits at index 0 of the group.
            arrayList.add(TaggedImagesCard.fromArticle(specialArticle));
            boolean z = false;
            for (SpecialItemData specialItemData2 : items) {
                if (specialItemData2 != null) {
                    specialItemData2.parentId = specialArticle.getId();
                    Class<?> cls = specialItemData2.getClass();
                    ArticleBase articleBase = null;
                    // Classes are matched exactly, so a subclass of one of these data types
                    // matches none of the branches.
                    if (cls.equals(ArticleData.class)) {
                        articleBase = new Article((ArticleData) specialItemData2);
                    } else if (cls.equals(ConstellationData.class)) {
                        articleBase = new ConstellationArticle((ConstellationData) specialItemData2);
                    } else if (cls.equals(SpecialData.class)) {
                        articleBase = new SpecialArticle((SpecialData) specialItemData2);
                    } else if (cls.equals(SportLiveData.class)) {
                        articleBase = new SportLivesCard((SportLiveData) specialItemData2);
                    } else if (cls.equals(StockData.class)) {
                        articleBase = new StockArticle((StockData) specialItemData2);
                    } else if (cls.equals(TopicData.class)) {
                        articleBase = new TopicVoteCard((TopicData) specialItemData2);
                    } else if (cls.equals(WeMediaData.class)) {
                        articleBase = new RecoContainerCard((WeMediaData) specialItemData2);
                    } else if (cls.equals(WeMediaItemData2.class)) {
                        articleBase = new AdArticle((WeMediaItemData2) specialItemData2);
                    } else if (cls.equals(AdData.class)) {
                        articleBase = new AuthorArticle((AdData) specialItemData2);
                    }
                    BaseChannelArticle convert = ArticleConverter.getInstance().resolve(articleBase, true);
                    if (convert != null) {
                        if (convert instanceof Article) {
                            Article article = (Article) convert;
                            // Converted articles carry the special's id as parent, so later merges
                            // remove and index them as one group.
                            article.getInfo().parentId = specialArticle.getId();
                            if (convert.getCardType() == CardTypes.CARD_TYPE_PRIMARY) {
                                article.setConverType(CardTypes.CARD_TYPE_PRIMARY);
                            } else if (convert.getCardType() == CardTypes.CARD_TYPE_SECONDARY) {
                                article.setConverType(CardTypes.CARD_TYPE_SECONDARY);
                            }
                        }
                        // The first leading card goes right after the header card
                        if (z || convert.getCardType() != CardTypes.CARD_TYPE_LEADING) {
                            arrayList.add(convert);
                        } else {
                            arrayList.add(1, convert);
                            z = true;
                        }
                    }
                }
            }
            // A group holding only the header had no convertible items and is dropped.
            if (arrayList.size() == 1) {
                groupArticles = null;
            } else if (specialArticle.getContent().styleType == InfoFlowConstDef.STYLE_TYPE_ABREAST_GIF) {
                // Videos side by side: one scenes card (CARD_TYPE_LINK) holds the special's items.
                ChannelLinkArticle linkArticle = new ChannelLinkArticle();
                linkArticle.setId(specialArticle.getId());
                linkArticle.label = specialArticle.getContent().title;
                linkArticle.moreText = specialArticle.getEnterDesc();
                linkArticle.extraItems.addAll(arrayList.subList(1, arrayList.size()));
                groupArticles = new ArrayList<>();
                groupArticles.add(linkArticle);
            } else {
                // sortOrder is the 1-based slot within the group. The header keeps its own value,
                // and the footer, appended afterwards, is not numbered.
                for (int i = 1; i < arrayList.size(); i++) {
                    ((BaseChannelArticle) arrayList.get(i)).sortOrder = i;
                }
                arrayList.add(EnterCard.fromArticle(specialArticle));
                groupArticles = arrayList;
            }
        } else {
            groupArticles = null;
        }
        if (groupArticles != null) {
            list.addAll(groupArticles);
        }
        return specialArticle;
    }

    /**
     * Empties the cards and all three indexes. The pinned card and state flag are left unchanged.
     */
    public static void clearChannelState(ChannelArticleList channelArticleList) {
        if (channelArticleList != null) {
            channelArticleList.articles.clear();
            channelArticleList.articlesById.clear();
            channelArticleList.articlesByKey.clear();
            channelArticleList.seenIds.clear();
        }
    }

    /**
     * Merges list into the channel. z puts new cards at the top, otherwise at the bottom. Existing
     * cards that share an id, or a group id, with incoming ones are removed first, so the newer
     * copy wins. Both indexes are rebuilt at the end.
     */
    private void mergeArticles(long j, ChannelArticleList channelArticleList, boolean z, List<BaseChannelArticle> list) {
        long j2;
        List<BaseChannelArticle> groupList;
        if (list != null && list.size() > 0 && channelArticleList != null) {
            List<BaseChannelArticle> arrayList = new ArrayList<>(list);
            List<BaseChannelArticle> list3 = channelArticleList.articles;
            HashMap<String, BaseChannelArticle> hashMap = channelArticleList.articlesById;
            HashMap<String, List<BaseChannelArticle>> hashMap2 = channelArticleList.articlesByKey;
            // Removing a whole group when any incoming member shares its parent id keeps old and
            // new members of a group from mixing.
            if (hashMap.size() > 0 || hashMap2.size() > 0) {
                for (BaseChannelArticle baseChannelArticle : arrayList) {
                    if (!TextUtils.isEmpty(baseChannelArticle.getParentId())) {
                        if (hashMap2.containsKey(baseChannelArticle.getParentId())) {
                            new StringBuilder("Found repeated item, aggregated id: ").append(baseChannelArticle.getParentId());
                            for (BaseChannelArticle baseChannelArticle2 : hashMap2.get(baseChannelArticle.getParentId())) {
                                list3.remove(baseChannelArticle2);
                            }
                            hashMap2.remove(baseChannelArticle.getParentId());
                        }
                    } else if (hashMap.containsKey(baseChannelArticle.getId())) {
                        new StringBuilder("Found repeated article, article id: ").append(baseChannelArticle.getId());
                        list3.remove(hashMap.get(baseChannelArticle.getId()));
                        hashMap.remove(baseChannelArticle.getId());
                    }
                }
            }
            // Runs after the index check, so duplicates inside the incoming batch are also
            // collapsed.
            removeDuplicateArticles(arrayList);
            HashMap hashMap3 = new HashMap();
            hashMap3.put(ArticleStatKeys.KEY_SLOT, Long.valueOf(j));
            // The incoming batch is saved first, with false. The full merged list is saved later,
            // with true.
            ArticleStore.getInstance().dispatch(arrayList, hashMap3, false);
            if (z) {
                // Pinned cards are pulled out of the batch and are not added to the list. Only the
                // remembered pinnedArticle keeps them.
                List<BaseChannelArticle> filterPinnedArticles = filterPinnedArticles(channelArticleList, arrayList);
                if (filterPinnedArticles.size() > 0) {
                    j2 = j;
                    // Must run before addAll(0, ...). Its placeholder goes to index 0 and is then
                    // pushed below the new cards, so it ends up between the new and the old cards.
                    insertLeadingAd(list3, filterPinnedArticles, j2);
                    list3.addAll(0, filterPinnedArticles);
                    // Only a refresh that actually prepended cards trims the channel to its
                    // newest 200.
                    channelArticleList.removeOldestArticles(200);
                } else {
                    j2 = j;
                }
                new StringBuilder("Insert ").append(arrayList.size()).append(" newer articles, Now I have ").append(list3.size()).append(" articles!!!");
            } else {
                j2 = j;
                List<BaseChannelArticle> filterPinnedArticles2 = filterPinnedArticles(channelArticleList, arrayList);
                if (filterPinnedArticles2.size() > 0) {
                    list3.addAll(list3.size(), filterPinnedArticles2);
                }
                new StringBuilder("Insert ").append(arrayList.size()).append(" older articles, Now I have ").append(list3.size()).append(" articles!!!");
            }
            ArticleStore.getInstance().dispatch(list3, hashMap3, true);
            hashMap.clear();
            hashMap2.clear();
            // Rebuild the id and group indexes from the merged list
            for (BaseChannelArticle baseChannelArticle3 : list3) {
                if (TextUtils.isEmpty(baseChannelArticle3.getParentId())) {
                    hashMap.put(baseChannelArticle3.getId(), baseChannelArticle3);
                } else {
                    List<BaseChannelArticle> list4 = hashMap2.get(baseChannelArticle3.getParentId());
                    if (list4 == null) {
                        ArrayList<BaseChannelArticle> newGroupList = new ArrayList<>();
                        hashMap2.put(baseChannelArticle3.getParentId(), newGroupList);
                        groupList = newGroupList;
                    } else {
                        groupList = list4;
                    }
                    groupList.add(baseChannelArticle3);
                }
            }
        }
    }

    /**
     * Keeps the first occurrence of each card in its original order, comparing with equals. The
     * cost is quadratic in the batch size.
     */
    private static void removeDuplicateArticles(List<BaseChannelArticle> list) {
        ArrayList arrayList = new ArrayList();
        for (BaseChannelArticle baseChannelArticle : list) {
            if (!arrayList.contains(baseChannelArticle)) {
                arrayList.add(baseChannelArticle);
            }
        }
        list.clear();
        list.addAll(arrayList);
    }

    /**
     * Returns the batch without pinned cards. Null entries are kept in the result. If several
     * cards are pinned, the last one becomes channelInfo. Pinned ids are also removed from
     * seenIds.
     */
    private static List<BaseChannelArticle> filterPinnedArticles(ChannelArticleList channelArticleList, List<BaseChannelArticle> list) {
        ArrayList arrayList = new ArrayList();
        for (BaseChannelArticle baseChannelArticle : list) {
            if (!(baseChannelArticle == null || (((baseChannelArticle instanceof ArticleBase) && ((ArticleBase) baseChannelArticle).getSecondaryInfo().pinned) ^ true))) {
                channelArticleList.channelInfo = baseChannelArticle;
                Iterator<String> it = channelArticleList.seenIds.iterator();
                while (it.hasNext()) {
                    if (TextUtils.equals(it.next(), baseChannelArticle.getId())) {
                        it.remove();
                    }
                }
            } else {
                arrayList.add(baseChannelArticle);
            }
        }
        return arrayList;
    }

    /**
     * Acts only when the channel already has cards, more than one new card arrives, and config
     * command 2 returns false for this channel. It removes just the first existing leading ad,
     * then adds a DefaultArticle at the head.
     */
    private static void insertLeadingAd(List<BaseChannelArticle> list, List<BaseChannelArticle> list2, long j) {
        if (list.size() > 0 && list2.size() > 1 && !((Boolean) ClientConfigHolder.getInstance().getModelCallback().sendCommand(2, String.valueOf(j))).booleanValue()) {
            int i = -1;
            int i2 = 0;
            while (true) {
                if (i2 >= list.size()) {
                    break;
                } else if (CardTypes.CARD_TYPE_LEADING_AD == list.get(i2).getCardType()) {
                    i = i2;
                    break;
                } else {
                    i2++;
                }
            }
            if (i >= 0) {
                list.remove(i);
            }
            list.add(0, new DefaultArticle());
        }
    }

    /**
     * Each id is looked up first as a single card, then as a group id. A group id removes every
     * member. Unknown ids are ignored.
     */
    public static void removeArticlesById(ChannelArticleList channelArticleList, List<String> list) {
        List<BaseChannelArticle> list2 = channelArticleList.articles;
        HashMap<String, BaseChannelArticle> hashMap = channelArticleList.articlesById;
        HashMap<String, List<BaseChannelArticle>> hashMap2 = channelArticleList.articlesByKey;
        for (String str : list) {
            if (hashMap.containsKey(str)) {
                list2.remove(hashMap.get(str));
                hashMap.remove(str);
            } else if (hashMap2.containsKey(str)) {
                for (BaseChannelArticle baseChannelArticle : hashMap2.get(str)) {
                    list2.remove(baseChannelArticle);
                }
                hashMap2.remove(str);
            }
        }
    }

    /**
     * Single-id form of removeArticlesById, with the same lookup order.
     */
    public static void removeArticleById(ChannelArticleList channelArticleList, String str) {
        List<BaseChannelArticle> list = channelArticleList.articles;
        HashMap<String, BaseChannelArticle> hashMap = channelArticleList.articlesById;
        HashMap<String, List<BaseChannelArticle>> hashMap2 = channelArticleList.articlesByKey;
        if (hashMap.containsKey(str)) {
            list.remove(hashMap.get(str));
            hashMap.remove(str);
        } else if (hashMap2.containsKey(str)) {
            for (BaseChannelArticle baseChannelArticle : hashMap2.get(str)) {
                list.remove(baseChannelArticle);
            }
            hashMap2.remove(str);
        }
    }

    /**
     * Marks every card or group listed in seenIds as offline, then forgets the ids. Ids no
     * longer in the indexes are skipped.
     */
    public static void unpinPendingArticles(ChannelArticleList channelArticleList) {
        List<String> list = channelArticleList.seenIds;
        if (list.size() > 0) {
            HashMap<String, BaseChannelArticle> hashMap = channelArticleList.articlesById;
            HashMap<String, List<BaseChannelArticle>> hashMap2 = channelArticleList.articlesByKey;
            for (String str : list) {
                if (hashMap.containsKey(str)) {
                    hashMap.get(str).setOnline(false);
                } else if (hashMap2.containsKey(str)) {
                    for (BaseChannelArticle baseChannelArticle : hashMap2.get(str)) {
                        baseChannelArticle.setOnline(false);
                    }
                }
            }
            channelArticleList.seenIds.clear();
        }
    }

    /**
     * Cards parked in pendingCards for this channel are merged before list. When z is set, list is
     * therefore prepended above them. The parked cards are removed after use, so they merge only
     * once.
     */
    final void mergeCachedArticles(long j, ChannelArticleList channelArticleList, boolean z, List<BaseChannelArticle> list) {
        List<BaseChannelArticle> list2 = null;
        if (list != null && this.pendingCards != null) {
            PendingCardMap pendingCardMap = this.pendingCards;
            if (!(pendingCardMap.indexMap == null || pendingCardMap.indexMap.size() <= 0)) {
                // The long is boxed for the lookup and the removal, so both go through the same
                // Long key.
                list2 = pendingCardMap.indexMap.get(j);
            }
            if (list2 != null && list2.size() > 0) {
                mergeArticles(j, channelArticleList, z, list2);
                ClientConfigHolder.getInstance().getModelCallback().statLoadCardStyle(j, list2);
                PendingCardMap pendingCardMap2 = this.pendingCards;
                if (pendingCardMap2.indexMap != null) {
                    pendingCardMap2.indexMap.remove(Long.valueOf(j));
                }
            }
        }
        // list is merged even when there are no parked cards, and even when list is null, in which
        // case mergeArticles does nothing.
        mergeArticles(j, channelArticleList, z, list);
    }

    /**
     * Re-runs conversion on every card of every channel. A card counts as grouped exactly when it
     * has a parent id, matching how it was first converted.
     */
    public final void updateArticleFlags() {
        Iterator it = this.channelStates.iterator();
        while (it != null && it.hasNext()) {
            ChannelArticleList value = (ChannelArticleList) ((Map.Entry) it.next()).getValue();
            if (value != null) {
                List<BaseChannelArticle> list = value.articles;
                if (list != null && list.size() > 0) {
                    for (BaseChannelArticle baseChannelArticle : list) {
                        if (baseChannelArticle instanceof ArticleBase) {
                            ArticleBase articleBase = (ArticleBase) baseChannelArticle;
                            ArticleConverter.getInstance().resolve(articleBase, !TextUtils.isEmpty(articleBase.getParentId()));
                        }
                    }
                }
            }
        }
    }
}
