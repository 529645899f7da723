/*
 * Keeps an ordered card list per channel and turns server responses into display cards.
 * buildChannelArticles walks a response's item ids, drops any older copy of each id from the
 * channel, looks up the payload in the response's typed map chosen by refType and converts it
 * through ArticleConverter; mergeCachedArticles then feeds any parked cards, followed by the new
 * batch, into mergeArticles. mergeArticles deduplicates, moves pinned cards into channelInfo,
 * prepends or appends the rest and rebuilds articlesById and articlesByKey. The removal helpers
 * find cards only through those two indexes, so the indexes must match the articles list for
 * removal by id to work. addListenerArticles lets registered listeners splice extra cards into a
 * batch at requested positions.
 */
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
    /**
     * Holds the per-channel lists: pendingMap is keyed by numeric channel id and sharedMap by
     * string key, and updateArticleFlags walks its entries.
     */
    public ChannelStateMap channelStates = new ChannelStateMap();
    /**
     * Its indexMap parks cards per channel id; mergeCachedArticles merges them ahead of the next
     * batch and then removes them.
     */
    public PendingCardMap pendingCards = new PendingCardMap();

    /**
     * Package-private, so instances can only be created from this package.
     */
    ArticleListManager() {
    }

    /**
     * Sets the follow state on every AdArticle in the list whose name equals the given name, not just the
     * first match. An empty name or a null or empty list does nothing.
     */
    public static void updateSpecialFollowState(final String name, final boolean followed, final ChannelArticleList channelArticleList) {
        List<BaseChannelArticle> list;
        // Cards that are not AdArticle are skipped even when their name would match.
        if (!TextUtils.isEmpty(name) && channelArticleList != null && (list = channelArticleList.articles) != null && list.size() > 0) {
            for (BaseChannelArticle baseChannelArticle : list) {
                if (baseChannelArticle instanceof AdArticle) {
                    AdArticle adArticle = (AdArticle) baseChannelArticle;
                    if (name.equals(adArticle.getName())) {
                        adArticle.setFollowed(followed);
                    }
                }
            }
        }
    }

    /**
     * Asks each registered listener for an extra card for this channel and method type and inserts
     * up to two results into list, which must be non-empty, or the listeners are never asked.
     * pageIndex acts as a 1-based position: 0 and 1 both land at the front when the first card is
     * ungrouped, and a position that would fall right after a grouped card moves down past the
     * rest of that group.
     */
    static void addListenerArticles(long channelId, InfoFlowNetConstDef.ChannelMethodType channelMethodType, List<BaseChannelArticle> list) {
        ChannelArticleResult result;
        if (list != null && list.size() > 0) {
            ArticleListenerRegistry articleListenerRegistry = ArticleListenerRegistry.SingletonHolder.getInstance();
            ArrayList results = new ArrayList();
            Iterator<IInfoFlowNetArticlesListener> it = articleListenerRegistry.articles.iterator();
            // At most two listener results are taken
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                IInfoFlowNetArticlesListener next = it.next();
                if ((result = next.onReceiveChannelArticles(channelId, channelMethodType)) != null) {
                    results.add(result);
                    if (results.size() == 2) {
                        break;
                    }
                }
            }
            if (results.size() > 0) {
                // Results are inserted last-collected first, so when both ask for the same front
                // slot the first listener's card ends on top: for pageIndex 0, the second card
                // goes to index 0, then the first card goes to index 0 above it.
                for (int size = results.size() - 1; size >= 0; size--) {
                    ChannelArticleResult channelArticleResult = (ChannelArticleResult) results.get(size);
                    if (!(channelArticleResult == null || channelArticleResult.articles == null)) {
                        BaseChannelArticle card = channelArticleResult.articles;
                        // Only raw Article results are converted into a display card here; any
                        // other card type is inserted as the listener returned it.
                        if (channelArticleResult.articles instanceof Article) {
                            card = ArticleConverter.getInstance().resolve((Article) channelArticleResult.articles, false);
                        }
                        // size is read fresh for each result, so the first insertion can turn the
                        // second result's index from in range into an append.
                        if (channelArticleResult.pageIndex >= list.size()) {
                            list.add(card);
                        } else if (channelArticleResult.pageIndex == 0) {
                            list.add(0, card);
                        } else if (!TextUtils.isEmpty(list.get(channelArticleResult.pageIndex - 1).getParentId())) {
                            // Do not split a group: insert before the next ungrouped item
                            int i = channelArticleResult.pageIndex;
                            while (true) {
                                if (i >= list.size()) {
                                    list.add(card);
                                    break;
                                } else if (TextUtils.isEmpty(list.get(i).getParentId())) {
                                    list.add(i, card);
                                    break;
                                } else {
                                    i++;
                                }
                            }
                        } else {
                            // Example: pageIndex 3 with an ungrouped card at index 2 inserts at
                            // index 2, so the new card becomes the third item.
                            list.add(channelArticleResult.pageIndex - 1, card);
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
    public final void applyStateFlag(long channelId, int count) {
        ChannelArticleList channelStateById = getChannelStateById(channelId);
        if (channelStateById != null) {
            channelStateById.removeOldestArticles(count);
        }
    }

    /**
     * On a miss, a new empty list is stored before it is returned, so repeated calls for one
     * channel share a single instance and a plain lookup registers the channel.
     */
    public final ChannelArticleList getChannelStateById(long channelId) {
        ChannelArticleList channelArticleList;
        ChannelStateMap channelStateMap = this.channelStates;
        if (channelStateMap.pendingMap.containsKey(channelId)) {
            channelArticleList = channelStateMap.pendingMap.get(channelId);
        } else {
            channelArticleList = new ChannelArticleList();
            channelStateMap.pendingMap.put(channelId, channelArticleList);
        }
        return channelArticleList;
    }

    /**
     * Same lazy create-and-store as getChannelStateById but on sharedMap, so a channel reached by
     * key and one reached by id are separate lists.
     */
    final ChannelArticleList getChannelStateByKey(String key) {
        ChannelArticleList channelArticleList;
        ChannelStateMap channelStateMap = this.channelStates;
        if (channelStateMap.sharedMap.containsKey(key)) {
            channelArticleList = channelStateMap.sharedMap.get(key);
        } else {
            channelArticleList = new ChannelArticleList();
            channelStateMap.sharedMap.put(key, channelArticleList);
        }
        return channelArticleList;
    }

    /**
     * Converts a response into display cards. isRefresh marks a refresh, which first drops the pinned card
     * and unpins pending cards; the items of a refresh and of a load-more are both converted, each
     * one replacing any existing card or group with the same id. extraItems are always appended
     * after them. Returns converted cards; the channel list itself is only pruned
     * here, not filled.
     */
    public final List<BaseChannelArticle> buildChannelArticles(ChannelArticleList channelArticleList, boolean isRefresh, ArticleResponse articleResponse, Map<String, Integer> map) {
        BaseChannelArticle baseChannelArticle;
        ArrayList cards = new ArrayList();
        List<ChannelItemData> list = articleResponse.items;
        if (isRefresh) {
            channelArticleList.channelInfo = null;
            // Marks every id left in seenIds offline and empties seenIds before the new items are
            // processed.
            unpinPendingArticles(channelArticleList);
        }
        {
            if (list != null && list.size() > 0) {
                for (ChannelItemData channelItemData : list) {
                    BaseChannelArticle sourceArticle = null;
                    // Items with a null entry or an empty id are skipped outright and remove
                    // nothing from the channel.
                    if (!(channelItemData == null || TextUtils.isEmpty(channelItemData.id))) {
                        String itemId = channelItemData.id;
                        // The old card or group with this id is removed even when no branch below
                        // matches, so an id whose payload is missing from the response leaves
                        // nothing in its place.
                        removeArticleById(channelArticleList, itemId);
                        // Both the refType and the presence of the id in that type's map must
                        // match; an unknown refType, or a payload filed under another type, yields
                        // no card.
                        if ("articles".equals(channelItemData.refType) && articleResponse.getArticleMap() != null && articleResponse.getArticleMap().containsKey(itemId)) {
                            sourceArticle = addArticle(articleResponse, map, itemId, cards);
                            // Dropping the id from seenIds keeps a later unpinPendingArticles from
                            // marking this item offline.
                            channelArticleList.seenIds.remove(itemId);
                        } else if ("specials".equals(channelItemData.refType) && articleResponse.getSpecialMap() != null && articleResponse.getSpecialMap().containsKey(itemId)) {
                            sourceArticle = addSpecialArticle(articleResponse, map, itemId, cards);
                            channelArticleList.seenIds.remove(itemId);
                        } else if ("sportlives".equals(channelItemData.refType) && articleResponse.getSportLiveMap() != null && articleResponse.getSportLiveMap().containsKey(itemId)) {
                            sourceArticle = addSportLiveArticle(articleResponse, itemId, cards);
                            channelArticleList.seenIds.remove(itemId);
                        } else if ("stocks".equals(channelItemData.refType) && articleResponse.getStockMap() != null && articleResponse.getStockMap().containsKey(itemId)) {
                            sourceArticle = addStockArticle(articleResponse, itemId, cards);
                            channelArticleList.seenIds.remove(itemId);
                        } else if ("topics".equals(channelItemData.refType) && articleResponse.getTopicMap() != null && articleResponse.getTopicMap().containsKey(itemId)) {
                            sourceArticle = addTopicArticle(articleResponse, map, itemId, cards);
                            channelArticleList.seenIds.remove(itemId);
                        } else if ("wemedias".equals(channelItemData.refType) && articleResponse.getWeMediaMap() != null && articleResponse.getWeMediaMap().containsKey(itemId)) {
                            sourceArticle = addWeMediaArticle(articleResponse, map, itemId, cards);
                            channelArticleList.seenIds.remove(itemId);
                        } else if ("constellations".equals(channelItemData.refType) && articleResponse.getConstellationMap() != null && articleResponse.getConstellationMap().containsKey(itemId)) {
                            sourceArticle = addConstellationArticle(articleResponse, itemId, cards);
                            channelArticleList.seenIds.remove(itemId);
                        } else if ("ranklist".equals(channelItemData.refType) && articleResponse.getRankListMap() != null && articleResponse.getRankListMap().containsKey(itemId)) {
                            sourceArticle = addRankListArticle(articleResponse, itemId, cards);
                            channelArticleList.seenIds.remove(itemId);
                        }
                        // The online flag is set on the returned source object, not on the
                        // converted card in cards; a null return, for example from a failed
                        // we-media group, sets nothing.
                        if ((baseChannelArticle = sourceArticle) != null) {
                            baseChannelArticle.setOnline(true);
                        }
                    }
                }
            }
        }
        // Extra items are only converted and appended: unlike the main items they remove no older
        // copy, leave seenIds alone and are not marked online.
        List<ChannelItemData> extraItems = articleResponse.extraItems;
        if (extraItems != null && extraItems.size() > 0) {
            for (ChannelItemData channelItemData2 : extraItems) {
                if (!(channelItemData2 == null || TextUtils.isEmpty(channelItemData2.id))) {
                    String extraItemId = channelItemData2.id;
                    if ("articles".equals(channelItemData2.refType) && articleResponse.getArticleMap() != null && articleResponse.getArticleMap().containsKey(extraItemId)) {
                        addArticle(articleResponse, map, extraItemId, cards);
                    } else if ("specials".equals(channelItemData2.refType) && articleResponse.getSpecialMap() != null && articleResponse.getSpecialMap().containsKey(extraItemId)) {
                        addSpecialArticle(articleResponse, map, extraItemId, cards);
                    } else if ("sportlives".equals(channelItemData2.refType) && articleResponse.getSportLiveMap() != null && articleResponse.getSportLiveMap().containsKey(extraItemId)) {
                        addSportLiveArticle(articleResponse, extraItemId, cards);
                    } else if ("stocks".equals(channelItemData2.refType) && articleResponse.getStockMap() != null && articleResponse.getStockMap().containsKey(extraItemId)) {
                        addStockArticle(articleResponse, extraItemId, cards);
                    } else if ("topics".equals(channelItemData2.refType) && articleResponse.getTopicMap() != null && articleResponse.getTopicMap().containsKey(extraItemId)) {
                        addTopicArticle(articleResponse, map, extraItemId, cards);
                    } else if ("wemedias".equals(channelItemData2.refType) && articleResponse.getWeMediaMap() != null && articleResponse.getWeMediaMap().containsKey(extraItemId)) {
                        addWeMediaArticle(articleResponse, map, extraItemId, cards);
                    } else if ("constellations".equals(channelItemData2.refType) && articleResponse.getConstellationMap() != null && articleResponse.getConstellationMap().containsKey(extraItemId)) {
                        addConstellationArticle(articleResponse, extraItemId, cards);
                    } else if ("ranklist".equals(channelItemData2.refType) && articleResponse.getRankListMap() != null && articleResponse.getRankListMap().containsKey(extraItemId)) {
                        addRankListArticle(articleResponse, extraItemId, cards);
                    }
                }
            }
        }
        return cards;
    }

    /**
     * Wraps the payload, resolves it with grouped false and adds the result only if non-null; the
     * unconverted wrapper is returned either way, so the caller marks it online even when no card
     * was added.
     */
    private static BaseChannelArticle addSportLiveArticle(ArticleResponse articleResponse, String id, List<BaseChannelArticle> list) {
        SportLivesCard sportLivesCard = new SportLivesCard((SportLiveData) articleResponse.getSportLiveMap().get(id));
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(sportLivesCard, false);
        if (convert != null) {
            list.add(convert);
        }
        return sportLivesCard;
    }

    /**
     * Same pattern as addSportLiveArticle for a stock payload.
     */
    private static BaseChannelArticle addStockArticle(ArticleResponse articleResponse, String id, List<BaseChannelArticle> list) {
        StockArticle stockArticle = new StockArticle((StockData) articleResponse.getStockMap().get(id));
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(stockArticle, false);
        if (convert != null) {
            list.add(convert);
        }
        return stockArticle;
    }

    /**
     * Same pattern as addSportLiveArticle for a constellation payload.
     */
    private static BaseChannelArticle addConstellationArticle(ArticleResponse articleResponse, String id, List<BaseChannelArticle> list) {
        ConstellationArticle constellationArticle = new ConstellationArticle((ConstellationData) articleResponse.getConstellationMap().get(id));
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(constellationArticle, false);
        if (convert != null) {
            list.add(convert);
        }
        return constellationArticle;
    }

    private static BaseChannelArticle addRankListArticle(ArticleResponse articleResponse, String id, List<BaseChannelArticle> list) {
        // The rank-list map already holds RankListArticle objects, so no wrapper is built; a null
        // entry adds nothing and returns null.
        RankListArticle rankListArticle = (RankListArticle) articleResponse.getRankListMap().get(id);
        if (rankListArticle != null) {
            BaseChannelArticle convert = ArticleConverter.getInstance().resolve(rankListArticle, false);
            if (convert != null) {
                list.add(convert);
            }
        }
        return rankListArticle;
    }

    private static BaseChannelArticle addTopicArticle(ArticleResponse articleResponse, Map<String, Integer> map, String id, List<BaseChannelArticle> list) {
        TopicVoteCard topicVoteCard = new TopicVoteCard((TopicData) articleResponse.getTopicMap().get(id));
        // The position is taken from map by the card's id before resolving, so the converter
        // already sees it; a null map or an absent id leaves the position unset.
        if (!(map == null || !map.containsKey(topicVoteCard.getId()))) {
            topicVoteCard.setPosition(map.get(topicVoteCard.getId()).intValue());
        }
        BaseChannelArticle convert = ArticleConverter.getInstance().resolve(topicVoteCard, false);
        if (convert != null) {
            list.add(convert);
        }
        return topicVoteCard;
    }

    /**
     * Same as addTopicArticle, but for a plain article payload.
     */
    private static BaseChannelArticle addArticle(ArticleResponse articleResponse, Map<String, Integer> map, String id, List<BaseChannelArticle> list) {
        Article article = new Article((ArticleData) articleResponse.getArticleMap().get(id));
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
     * All-or-nothing conversion: if any item fails in fromWeMediaItem or resolve, the method
     * returns null before touching list. Two or more items form a group; a single item becomes one
     * ungrouped card. Example: three items add up to five cards, the description card if
     * toRecoCard returns one, the three items, then the URL card.
     */
    private static BaseChannelArticle addWeMediaArticle(ArticleResponse articleResponse, Map<String, Integer> map, String id, List<BaseChannelArticle> list) {
        boolean grouped;
        AdArticle fromItem;
        RecoContainerCard recoContainerCard = new RecoContainerCard((WeMediaData) articleResponse.getWeMediaMap().get(id));
        List<WeMediaItemData> items = recoContainerCard.getItems();
        ArrayList cards = new ArrayList();
        // The group threshold is more than one item; an empty item list also counts as ungrouped
        // and ends with a null return below.
        if (items.size() > 1) {
            grouped = true;
        } else {
            grouped = false;
        }
        for (WeMediaItemData weMediaItemData : items) {
            fromItem = AdArticle.fromWeMediaItem(weMediaItemData);
            if (fromItem == null) {
                return null;
            }
            if (!(map == null || !map.containsKey(fromItem.getId()))) {
                fromItem.setPosition(map.get(fromItem.getId()).intValue());
            }
            // A single item keeps a null parentId, so mergeArticles indexes it by its own id
            // rather than as a group.
            fromItem.setParentId(grouped ? recoContainerCard.getId() : null);
            if (grouped) {
                fromItem.setWeight(5000);
            }
            ArticleConverter instance = ArticleConverter.getInstance();
            // The grouped flag passed to resolve matches the parentId just set, like the call in
            // updateArticleFlags.
            BaseChannelArticle convert2 = instance.resolve(fromItem, grouped);
            if (convert2 == null) {
                return null;
            }
            cards.add(convert2);
        }
        // cards can only be empty here when items was empty, since every failure already returned;
        // the null return then tells the caller nothing was added.
        if (cards.size() <= 0) {
            recoContainerCard = null;
        } else if (!grouped) {
            list.addAll(cards);
        } else {
            RecoContainerCard.RecoDescCard recoCard = recoContainerCard.toRecoCard();
            if (recoCard != null) {
                cards.add(0, recoCard);
            }
            // The URL card always closes a group, while the description card at the head is added
            // only when non-null.
            cards.add(recoContainerCard.toUrlCard());
            list.addAll(cards);
        }
        return recoContainerCard;
    }

    /**
     * Builds a group of the header card, the special's items and an enter card, or a single link
     * card for the side-by-side style, and adds it to list. A special with no items, or whose
     * items all fail to convert, adds nothing, but the SpecialArticle is still returned.
     */
    private BaseChannelArticle addSpecialArticle(ArticleResponse articleResponse, Map<String, Integer> map, String id, List<BaseChannelArticle> list) {
        List<BaseChannelArticle> groupArticles;
        SpecialArticle specialArticle = new SpecialArticle((SpecialData) articleResponse.getSpecialMap().get(id));
        for (SpecialItemData specialItemData : (List<SpecialItemData>) specialArticle.getItems()) {
            // Positions are written straight into the item data before the wrapper cards are built
            // from it.
            if (!(specialItemData == null || map == null || !map.containsKey(specialItemData.id))) {
                specialItemData.position = map.get(specialItemData.id).intValue();
            }
        }
        if (specialArticle.hasItems()) {
            List<SpecialItemData> items = specialArticle.getItems();
            ArrayList groupCards = new ArrayList();
            // The header card always sits at index 0 of the group.
            groupCards.add(TaggedImagesCard.fromArticle(specialArticle));
            boolean leadingPlaced = false;
            for (SpecialItemData itemData : items) {
                if (itemData != null) {
                    // Every item gets the special's id as parentId, which makes it part of the
                    // group for mergeArticles and the removal helpers.
                    itemData.parentId = specialArticle.getId();
                    Class<?> cls = itemData.getClass();
                    ArticleBase articleBase = null;
                    // The class must match exactly, so a subclass of one of these data types falls
                    // through; any other class leaves articleBase null, and only a non-null
                    // converted result is kept.
                    if (cls.equals(ArticleData.class)) {
                        articleBase = new Article((ArticleData) itemData);
                    } else if (cls.equals(ConstellationData.class)) {
                        articleBase = new ConstellationArticle((ConstellationData) itemData);
                    } else if (cls.equals(SpecialData.class)) {
                        articleBase = new SpecialArticle((SpecialData) itemData);
                    } else if (cls.equals(SportLiveData.class)) {
                        articleBase = new SportLivesCard((SportLiveData) itemData);
                    } else if (cls.equals(StockData.class)) {
                        articleBase = new StockArticle((StockData) itemData);
                    } else if (cls.equals(TopicData.class)) {
                        articleBase = new TopicVoteCard((TopicData) itemData);
                    } else if (cls.equals(WeMediaData.class)) {
                        articleBase = new RecoContainerCard((WeMediaData) itemData);
                    } else if (cls.equals(WeMediaItemData2.class)) {
                        articleBase = new AdArticle((WeMediaItemData2) itemData);
                    } else if (cls.equals(AdData.class)) {
                        articleBase = new AuthorArticle((AdData) itemData);
                    }
                    BaseChannelArticle convert = ArticleConverter.getInstance().resolve(articleBase, true);
                    if (convert != null) {
                        if (convert instanceof Article) {
                            Article article = (Article) convert;
                            // A converted Article also gets the special's id in its info and
                            // copies its primary or secondary card type into its converType; other
                            // card types leave converType alone.
                            article.getInfo().parentId = specialArticle.getId();
                            if (convert.getCardType() == CardTypes.CARD_TYPE_PRIMARY) {
                                article.setConverType(CardTypes.CARD_TYPE_PRIMARY);
                            } else if (convert.getCardType() == CardTypes.CARD_TYPE_SECONDARY) {
                                article.setConverType(CardTypes.CARD_TYPE_SECONDARY);
                            }
                        }
                        // The first leading card goes right after the header card
                        if (leadingPlaced || convert.getCardType() != CardTypes.CARD_TYPE_LEADING) {
                            groupCards.add(convert);
                        } else {
                            // Example: items converting to secondary, leading and leading give
                            // header, leading, secondary, leading; only the first leading card is
                            // moved up.
                            groupCards.add(1, convert);
                            leadingPlaced = true;
                        }
                    }
                }
            }
            // A size of 1 means only the header card is present, because no item converted.
            if (groupCards.size() == 1) {
                groupArticles = null;
            } else if (specialArticle.getContent().styleType == InfoFlowConstDef.STYLE_TYPE_ABREAST_GIF) {
                // Videos side by side: one scenes card (CARD_TYPE_LINK) holds the special's items.
                ChannelLinkArticle linkArticle = new ChannelLinkArticle();
                linkArticle.setId(specialArticle.getId());
                linkArticle.label = specialArticle.getContent().title;
                linkArticle.moreText = specialArticle.getEnterDesc();
                // The header card at index 0 is left out; the link card carries only the converted
                // items.
                linkArticle.extraItems.addAll(groupCards.subList(1, groupCards.size()));
                groupArticles = new ArrayList<>();
                groupArticles.add(linkArticle);
            } else {
                // Item cards are numbered from 1 in their final order; the header keeps its own
                // sortOrder, and the enter card added next is not numbered.
                for (int i = 1; i < groupCards.size(); i++) {
                    ((BaseChannelArticle) groupCards.get(i)).sortOrder = i;
                }
                groupCards.add(EnterCard.fromArticle(specialArticle));
                groupArticles = groupCards;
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
     * Empties the card list, both indexes and seenIds but leaves channelInfo; a null list does
     * nothing.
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
     * Merges list into the channel. isRefresh puts new cards at the top, otherwise at the bottom. Existing
     * cards that share an id, or a group id, with incoming ones are removed first, so the newer
     * copy wins. Both indexes are rebuilt at the end.
     */
    private void mergeArticles(long channelId, ChannelArticleList channelArticleList, boolean isRefresh, List<BaseChannelArticle> list) {
        List<BaseChannelArticle> groupList;
        if (list != null && list.size() > 0 && channelArticleList != null) {
            // Deduplication and pin filtering work on this copy, so the caller's list is left
            // unchanged.
            List<BaseChannelArticle> incoming = new ArrayList<>(list);
            List<BaseChannelArticle> articles = channelArticleList.articles;
            HashMap<String, BaseChannelArticle> articlesById = channelArticleList.articlesById;
            HashMap<String, List<BaseChannelArticle>> articlesByKey = channelArticleList.articlesByKey;
            // With both indexes empty there is nothing to replace, so the scan is skipped.
            if (articlesById.size() > 0 || articlesByKey.size() > 0) {
                for (BaseChannelArticle baseChannelArticle : incoming) {
                    // A grouped card removes the whole existing group by its parentId; the key is
                    // then gone, so later members of the same incoming group remove nothing more.
                    if (!TextUtils.isEmpty(baseChannelArticle.getParentId())) {
                        if (articlesByKey.containsKey(baseChannelArticle.getParentId())) {
                            new StringBuilder("Found repeated item, aggregated id: ").append(baseChannelArticle.getParentId());
                            for (BaseChannelArticle member : articlesByKey.get(baseChannelArticle.getParentId())) {
                                articles.remove(member);
                            }
                            articlesByKey.remove(baseChannelArticle.getParentId());
                        }
                    } else if (articlesById.containsKey(baseChannelArticle.getId())) {
                        new StringBuilder("Found repeated article, article id: ").append(baseChannelArticle.getId());
                        articles.remove(articlesById.get(baseChannelArticle.getId()));
                        articlesById.remove(baseChannelArticle.getId());
                    }
                }
            }
            // Duplicates within the batch are dropped before it is dispatched or inserted.
            removeDuplicateArticles(incoming);
            HashMap statParams = new HashMap();
            statParams.put(ArticleStatKeys.KEY_SLOT, Long.valueOf(channelId));
            ArticleStore.getInstance().dispatch(incoming, statParams, false);
            if (isRefresh) {
                // Pinned cards are taken out on both paths and end up only in channelInfo, never
                // in the list.
                List<BaseChannelArticle> newerArticles = filterPinnedArticles(channelArticleList, incoming);
                if (newerArticles.size() > 0) {
                    // insertLeadingAd runs before the prepend, so its placeholder sits below the
                    // new batch: articles A, B with newer X, Y become D, A, B and then X, Y, D, A,
                    // B.
                    insertLeadingAd(articles, newerArticles, channelId);
                    articles.addAll(0, newerArticles);
                    // Only a refresh that actually prepended cards trims the channel to its
                    // newest 200.
                    channelArticleList.removeOldestArticles(200);
                }
                new StringBuilder("Insert ").append(incoming.size()).append(" newer articles, Now I have ").append(articles.size()).append(" articles!!!");
            } else {
                List<BaseChannelArticle> olderArticles = filterPinnedArticles(channelArticleList, incoming);
                if (olderArticles.size() > 0) {
                    // Inserting at index size appends, so older cards go to the bottom and the
                    // list is not trimmed on this path.
                    articles.addAll(articles.size(), olderArticles);
                }
                new StringBuilder("Insert ").append(incoming.size()).append(" older articles, Now I have ").append(articles.size()).append(" articles!!!");
            }
            ArticleStore.getInstance().dispatch(articles, statParams, true);
            // Both indexes are cleared and rebuilt from the whole list, so entries for cards
            // removed or trimmed above do not linger.
            articlesById.clear();
            articlesByKey.clear();
            // Rebuild the id and group indexes from the merged list
            for (BaseChannelArticle article : articles) {
                // If two ungrouped cards share an id, the later one in list order ends up in
                // articlesById; group lists keep list order.
                if (TextUtils.isEmpty(article.getParentId())) {
                    articlesById.put(article.getId(), article);
                } else {
                    List<BaseChannelArticle> existingGroup = articlesByKey.get(article.getParentId());
                    if (existingGroup == null) {
                        ArrayList<BaseChannelArticle> newGroupList = new ArrayList<>();
                        articlesByKey.put(article.getParentId(), newGroupList);
                        groupList = newGroupList;
                    } else {
                        groupList = existingGroup;
                    }
                    groupList.add(article);
                }
            }
        }
    }

    /**
     * Keeps the first occurrence of each card as judged by contains, that is by equals, and
     * preserves order; each check scans the kept list, so the cost grows with the square of the
     * batch size.
     */
    private static void removeDuplicateArticles(List<BaseChannelArticle> list) {
        ArrayList unique = new ArrayList();
        for (BaseChannelArticle baseChannelArticle : list) {
            if (!unique.contains(baseChannelArticle)) {
                unique.add(baseChannelArticle);
            }
        }
        list.clear();
        list.addAll(unique);
    }

    /**
     * Returns the batch without pinned cards. Null entries are kept in the result. If several
     * cards are pinned, the last one becomes channelInfo. Pinned ids are also removed from
     * seenIds.
     */
    private static List<BaseChannelArticle> filterPinnedArticles(ChannelArticleList channelArticleList, List<BaseChannelArticle> list) {
        ArrayList unpinned = new ArrayList();
        for (BaseChannelArticle baseChannelArticle : list) {
            // The condition reads as non-null and pinned, because the XOR with true negates the
            // pinned test; cards that are not ArticleBase are never treated as pinned.
            if (!(baseChannelArticle == null || (((baseChannelArticle instanceof ArticleBase) && ((ArticleBase) baseChannelArticle).getSecondaryInfo().pinned) ^ true))) {
                channelArticleList.channelInfo = baseChannelArticle;
                // Every matching id is removed, including repeats, so a pinned card never stays in
                // seenIds to be marked offline later.
                Iterator<String> it = channelArticleList.seenIds.iterator();
                while (it.hasNext()) {
                    if (TextUtils.equals(it.next(), baseChannelArticle.getId())) {
                        it.remove();
                    }
                }
            } else {
                unpinned.add(baseChannelArticle);
            }
        }
        return unpinned;
    }

    /**
     * Acts only when the channel already has cards, the batch has at least two, and the model
     * callback returns false for command 2 with this channel id. It then removes the first
     * CARD_TYPE_LEADING_AD card, if any, and puts a new DefaultArticle at index 0.
     */
    private static void insertLeadingAd(List<BaseChannelArticle> articles, List<BaseChannelArticle> newArticles, long channelId) {
        if (articles.size() > 0 && newArticles.size() > 1 && !((Boolean) ClientConfigHolder.getInstance().getModelCallback().sendCommand(2, String.valueOf(channelId))).booleanValue()) {
            int adIndex = -1;
            int index = 0;
            while (true) {
                if (index >= articles.size()) {
                    break;
                } else if (CardTypes.CARD_TYPE_LEADING_AD == articles.get(index).getCardType()) {
                    adIndex = index;
                    break;
                } else {
                    index++;
                }
            }
            // The scan stops at the first match, so any later leading-ad cards stay in the list.
            if (adIndex >= 0) {
                articles.remove(adIndex);
            }
            articles.add(0, new DefaultArticle());
        }
    }

    /**
     * Each id is looked up in articlesById first, so an id present in both indexes removes only
     * the ungrouped card; ids found in neither are ignored.
     */
    public static void removeArticlesById(ChannelArticleList channelArticleList, List<String> ids) {
        List<BaseChannelArticle> articles = channelArticleList.articles;
        HashMap<String, BaseChannelArticle> articlesById = channelArticleList.articlesById;
        HashMap<String, List<BaseChannelArticle>> articlesByKey = channelArticleList.articlesByKey;
        for (String id : ids) {
            if (articlesById.containsKey(id)) {
                articles.remove(articlesById.get(id));
                articlesById.remove(id);
            } else if (articlesByKey.containsKey(id)) {
                for (BaseChannelArticle baseChannelArticle : articlesByKey.get(id)) {
                    articles.remove(baseChannelArticle);
                }
                articlesByKey.remove(id);
            }
        }
    }

    /**
     * Single-id form of removeArticlesById; buildChannelArticles calls it before each incoming
     * item so the fresh copy replaces the old one.
     */
    public static void removeArticleById(ChannelArticleList channelArticleList, String id) {
        List<BaseChannelArticle> articles = channelArticleList.articles;
        HashMap<String, BaseChannelArticle> articlesById = channelArticleList.articlesById;
        HashMap<String, List<BaseChannelArticle>> articlesByKey = channelArticleList.articlesByKey;
        if (articlesById.containsKey(id)) {
            articles.remove(articlesById.get(id));
            articlesById.remove(id);
        } else if (articlesByKey.containsKey(id)) {
            for (BaseChannelArticle baseChannelArticle : articlesByKey.get(id)) {
                articles.remove(baseChannelArticle);
            }
            articlesByKey.remove(id);
        }
    }

    /**
     * Marks every card or group listed in seenIds as offline, then forgets the ids. Ids no
     * longer in the indexes are skipped.
     */
    public static void unpinPendingArticles(ChannelArticleList channelArticleList) {
        List<String> seenIds = channelArticleList.seenIds;
        if (seenIds.size() > 0) {
            HashMap<String, BaseChannelArticle> articlesById = channelArticleList.articlesById;
            HashMap<String, List<BaseChannelArticle>> articlesByKey = channelArticleList.articlesByKey;
            for (String id : seenIds) {
                if (articlesById.containsKey(id)) {
                    articlesById.get(id).setOnline(false);
                } else if (articlesByKey.containsKey(id)) {
                    for (BaseChannelArticle baseChannelArticle : articlesByKey.get(id)) {
                        baseChannelArticle.setOnline(false);
                    }
                }
            }
            // The list is cleared only after the loop, since clearing it during the for-each
            // iteration would throw ConcurrentModificationException.
            channelArticleList.seenIds.clear();
        }
    }

    /**
     * Cards parked in pendingCards for this channel are merged before list. When isRefresh is set, list is
     * therefore prepended above them. The parked cards are removed after use, so they merge only
     * once.
     */
    final void mergeCachedArticles(long channelId, ChannelArticleList channelArticleList, boolean isRefresh, List<BaseChannelArticle> list) {
        List<BaseChannelArticle> cachedCards = null;
        // With a null list nothing is merged, and the parked cards stay for a later call.
        if (list != null && this.pendingCards != null) {
            PendingCardMap pendingCardMap = this.pendingCards;
            if (!(pendingCardMap.indexMap == null || pendingCardMap.indexMap.size() <= 0)) {
                cachedCards = pendingCardMap.indexMap.get(channelId);
            }
            if (cachedCards != null && cachedCards.size() > 0) {
                // Parked cards go through the same merge as a normal batch, so on a refresh the
                // batch merged next lands above them: parked P and batch N give N, P, then the
                // older cards.
                mergeArticles(channelId, channelArticleList, isRefresh, cachedCards);
                // The style statistic is reported only for the parked cards, not for list.
                ClientConfigHolder.getInstance().getModelCallback().statLoadCardStyle(channelId, cachedCards);
                PendingCardMap pendingCardMap2 = this.pendingCards;
                if (pendingCardMap2.indexMap != null) {
                    // The entry is removed only after a successful merge; an empty parked list for
                    // the channel stays in the map.
                    pendingCardMap2.indexMap.remove(Long.valueOf(channelId));
                }
            }
        }
        mergeArticles(channelId, channelArticleList, isRefresh, list);
    }

    /**
     * Runs every ArticleBase card in every channel list through resolve again, passing grouped as
     * true when the card has a parentId. The returned card is not stored, so the lists keep the
     * same objects in the same order.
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
