/*
 * Holds the in-memory article lists of every feed channel and moves articles into them from the
 * local database and from network requests. Database work is queued as Message objects on
 * ChannelDatabase's handler, and network work is queued on NetworkRequestQueue; both return at
 * once. The static handle* methods take the results once they arrive, update channelDataStore
 * where needed, and report to an IInfoFlowChannelArticleDataCallback. The channel id and type
 * travel with each request in a ResponseMeta built by buildResponse. Callers pair retain and
 * release per channel so that lists nobody shows are trimmed or cleared, and inTransaction defers
 * that until endTransaction.
 */
package com.uc.application.infoflow.model.articlemodel;

import android.os.Message;
import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.articlemodel.Response.ResponseMeta;
import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelVideoTag;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.bean.json.ExtraInfo;
import com.uc.application.infoflow.model.bean.tag.TagArticleResult;
import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.database.ChannelDbRequest;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.network.request.ArticleListRequest;
import com.uc.application.infoflow.model.network.request.ConstellationRequest;
import com.uc.application.infoflow.model.network.request.RelatedLogRequest;
import com.uc.application.infoflow.model.network.request.SearchRequest;
import com.uc.application.infoflow.model.network.request.UrlRequest;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.ArticleConverter;
import com.uc.application.infoflow.model.util.TimeUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoFlowChannelArticleModel {
    private static final String TAG = InfoFlowChannelArticleModel.class.getName();
    /**
     * Told the channel id after recycleIfUnused trims or clears a list; when null, recycling
     * happens without notice.
     */
    public IInfoFlowArticleDataRecycleCallback recycleCallback;
    /**
     * Per-channel article lists looked up by id or by key; every read and write in this class goes
     * through it.
     */
    public ArticleListManager channelDataStore = new ArticleListManager();
    /**
     * findArticle checks this first through findCurrentArticle, so it can be found even when it is
     * in no channel list.
     */
    public BaseChannelArticle currentArticle = null;
    public long cacheLimit = 100L;
    /**
     * Channel id to the number of retains by showing callers; retain and release only ever write
     * values of zero or more.
     */
    private HashMap mainRefCounts = new HashMap<>();
    /**
     * Same counts as mainRefCounts but for callers that are not showing; only decides between
     * trimming and clearing in recycleIfUnused.
     */
    private HashMap otherRefCounts = new HashMap<>();
    /**
     * While true, release updates counts without recycling; endTransaction sets it back to false
     * and rechecks every tracked channel at once.
     */
    public boolean inTransaction = false;

    // Called when the local database lookup finished; falls back to the network when nothing was cached.
    static void handleLocalArticlesLoaded(InfoFlowChannelArticleModel model, int count, long startTime,
            ChannelArticleRequestParam param, boolean requestIfEmpty, IInfoFlowChannelArticleDataCallback callback) {
        // A positive count answers with a LOCAL success, lastIndex -1 and the time spent since
        // startTime. With count 0 and requestIfEmpty set, no answer is given here: the same
        // callback goes to requestChannelArticles and gets the network result instead.
        if (count > 0) {
            if (callback != null) {
                callback.onChannelArticleDataCallback(param.channelId,
                        InfoFlowResponse.ofSuccess(InfoFlowNetConstDef.ChannelMethodType.LOCAL, count, true, -1,
                        System.currentTimeMillis() - startTime, param.channelType));
            }
        } else if (requestIfEmpty) {
            model.requestChannelArticles(param, callback);
        } else if (callback != null) {
            callback.onChannelArticleDataCallback(param.channelId,
                    InfoFlowResponse.ofSuccess(InfoFlowNetConstDef.ChannelMethodType.LOCAL, count, true, -1,
                    System.currentTimeMillis() - startTime, param.channelType));
        }
    }

    /**
     * Appends a tag search result to the channel named by result.channelKey and reports it as a
     * HISTORY page with hasMore false and channel id -1. A null or empty result still reports a
     * zero-count success; with null it uses lastIndex -1 and channel type 0.
     */
    static void handleTagArticlesLoaded(InfoFlowChannelArticleModel model, TagArticleResult result,
            IInfoFlowChannelArticleDataCallback callback) {
        if (result != null && !result.isEmpty()) {
            ArticleListManager store = model.channelDataStore;
            if (!result.isEmpty()) {
                String channelKey = result.channelKey;
                ChannelArticleList channelData = store.getChannelStateByKey(result.channelKey);
                for (Article article : (ArrayList<Article>) result.data.articles) {
                    // Drop the tag that points back to the channel the articles are shown in.
                    if (article.getInfo().tags != null && !article.getInfo().tags.isEmpty()) {
                        Iterator iterator = article.getInfo().tags.iterator();
                        // The loop breaks right after removing, so the iterator is never advanced
                        // over the changed collection and only the first tag that matches the
                        // channel is dropped.
                        while (iterator.hasNext()) {
                            ChannelVideoTag tag = (ChannelVideoTag) iterator.next();
                            if (TextUtils.equals(tag.channelKey, channelKey)) {
                                article.getInfo().tags.remove(tag);
                                break;
                            }
                        }
                    }
                    BaseChannelArticle card = ArticleConverter.getInstance().resolve(article, false);
                    channelData.articles.add(card);
                }
            }
            if (callback != null) {
                InfoFlowNetConstDef.ChannelMethodType type = InfoFlowNetConstDef.ChannelMethodType.HISTORY;
                // The count reported is the number of raw articles in the result, read from
                // result.data, not a count of cards added to the channel.
                int count = result.data.articles == null ? 0 : result.data.articles.size();
                int lastIndex = result.lastIndex;
                int channelType = result.channelType;
                String extra = result.data.extra;
                callback.onChannelArticleDataCallback(-1L,
                        new InfoFlowResponse(InfoFlowResponse.StateCode.OK, type, count, false, lastIndex, 0L,
                        channelType, extra));
            }
        } else if (callback != null) {
            callback.onChannelArticleDataCallback(-1L,
                    InfoFlowResponse.ofSuccess(InfoFlowNetConstDef.ChannelMethodType.HISTORY, 0, false,
                    result == null ? -1 : result.lastIndex, 0L, result == null ? 0 : result.channelType));
        }
    }

    // Keeps a single constellation card at the head of the channel.
    static void replaceConstellationCard(InfoFlowChannelArticleModel model, ConstellationArticle article,
            long channelId) {
        // The article is stored only if the converter can resolve it. Each existing
        // ConstellationArticle is removed with iterator.remove during the walk, which avoids
        // changing the list behind the iterator, and then the new one goes to index 0.
        if (article != null && ArticleConverter.getInstance().resolve(article, false) != null) {
            ChannelArticleList channelData = model.channelDataStore.getChannelStateById(channelId);
            channelData.articlesById.put(article.getId(), article);
            List articlesList = channelData.articles;
            Iterator iterator = articlesList.iterator();
            while (iterator.hasNext()) {
                if ((BaseChannelArticle) iterator.next() instanceof ConstellationArticle) {
                    iterator.remove();
                }
            }
            articlesList.add(0, article);
        }
    }

    /**
     * A non-empty mix result hands its ids to the database and leaves the callback to
     * ChannelArticleLoadTask. An empty or null result answers at once with a zero-count success.
     * meta.sequence carries the channel id and meta.pageSize the channel type, as set in
     * buildResponse.
     */
    static void handleMixArticlesLoaded(InfoFlowChannelArticleModel model, MixArticleResult result,
            ResponseMeta meta, IInfoFlowChannelArticleDataCallback callback) {
        if (result != null && result.body != null && result.body.getItemCount() > 0) {
            // The pull-down hint cover is passed on only for NEW requests, not for pages loaded
            // further down.
            if (meta.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW) {
                ClientConfigHolder.getInstance().getModelCallback().onReceivePullDownHint(result.body.cover);
            }
            List items = result.body.getIds();
            ChannelDatabase database = ChannelDatabase.getInstance();
            ChannelArticleLoadTask insertCallback = new ChannelArticleLoadTask(model, result, meta, callback);
            ChannelDbRequest req = new ChannelDbRequest();
            req.callback = insertCallback;
            req.items = items;
            Message msg = Message.obtain();
            // Articles are written on the database handler's thread with message code 4. The
            // callback is handed to ChannelArticleLoadTask rather than called here.
            msg.what = 4;
            msg.obj = req;
            database.handler.sendMessage(msg);
        } else if (callback != null) {
            callback.onChannelArticleDataCallback(meta.sequence, InfoFlowResponse.ofSuccess(meta.methodType, 0,
                    meta.hasMore, meta.lastIndex, meta.timestamp, meta.pageSize));
        }
    }

    /**
     * Error code -1002 is reported as an empty success and every other code as an error, both
     * built from the ResponseMeta stored in response.data. With no callback or no meta, nothing is
     * reported.
     */
    static void handleRequestError(NetworkError response, IInfoFlowChannelArticleDataCallback callback) {
        if (callback != null) {
            ResponseMeta meta = (ResponseMeta) response.data;
            if (meta != null) {
                if (response.errorCode == -1002) {
                    callback.onChannelArticleDataCallback(meta.sequence,
                            InfoFlowResponse.ofSuccess(meta.methodType, 0, meta.hasMore, meta.lastIndex,
                            meta.timestamp, meta.pageSize));
                } else {
                    callback.onChannelArticleDataCallback(meta.sequence,
                            InfoFlowResponse.ofError(response, meta.methodType, meta.hasMore, meta.lastIndex,
                            meta.timestamp, meta.pageSize));
                }
            }
        }
    }

    /**
     * Tag search failures follow the same rule as handleRequestError, but take lastIndex from the
     * TagArticleResult in response.data and always report channel id -1 and HISTORY with hasMore
     * false.
     */
    static void handleTagRequestFailed(NetworkError response, IInfoFlowChannelArticleDataCallback callback,
            int channelType) {
        if (callback != null) {
            TagArticleResult result = (TagArticleResult) response.data;
            if (result != null) {
                if (response.errorCode == -1002) {
                    callback.onChannelArticleDataCallback(-1L,
                            InfoFlowResponse.ofSuccess(InfoFlowNetConstDef.ChannelMethodType.HISTORY, 0, false,
                            result.lastIndex, 0L, channelType));
                } else {
                    callback.onChannelArticleDataCallback(-1L,
                            InfoFlowResponse.ofError(response, InfoFlowNetConstDef.ChannelMethodType.HISTORY,
                            false, result.lastIndex, 0L, channelType));
                }
            }
        }
    }

    /**
     * The JVM creates the instance the first time SingletonHolder is used, and class
     * initialisation is thread-safe, so no locking is needed here.
     */
    public static InfoFlowChannelArticleModel getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A missing or negative count starts again at 1; otherwise it goes up by one. For example, 2
     * becomes 3.
     */
    public final void retain(long channelId, boolean isCallerIsShowing) {
        Map refCounts = isCallerIsShowing ? this.mainRefCounts : this.otherRefCounts;
        Integer refCount = (Integer) refCounts.get(Long.valueOf(channelId));
        if (refCount == null || refCount.intValue() < 0) {
            refCounts.put(Long.valueOf(channelId), Integer.valueOf(1));
        } else {
            refCounts.put(Long.valueOf(channelId), Integer.valueOf(refCount.intValue() + 1));
        }
    }

    /**
     * Counts never drop below 0: a missing count or one of 1 or less becomes 0, and 3 becomes 2.
     * Outside a transaction the channel is checked for recycling at once.
     */
    public final void release(long channelId, boolean isCallerIsShowing) {
        Map refCounts = isCallerIsShowing ? this.mainRefCounts : this.otherRefCounts;
        Integer refCount = (Integer) refCounts.get(Long.valueOf(channelId));
        if (refCount == null || refCount.intValue() <= 1) {
            refCounts.put(Long.valueOf(channelId), Integer.valueOf(0));
        } else {
            refCounts.put(Long.valueOf(channelId), Integer.valueOf(refCount.intValue() - 1));
        }
        if (!this.inTransaction) {
            recycleIfUnused(channelId);
        }
    }

    /**
     * Acts only when no showing caller holds the channel (main count missing or <= 0). If other
     * callers still hold it, only its newest 20 articles are kept; otherwise the list is
     * cleared. In both cases recycleCallback is told.
     */
    private void recycleIfUnused(long channelId) {
        Integer otherRefCount = (Integer) this.otherRefCounts.get(Long.valueOf(channelId));
        Integer mainRefCount = (Integer) this.mainRefCounts.get(Long.valueOf(channelId));
        // Example: a main count of 0 and an other count of 2 trim the list; a main count of 0 and
        // a missing other count clear it. A main count of 1 or more leaves it unchanged.
        if (mainRefCount == null || mainRefCount.intValue() <= 0) {
            if (otherRefCount != null && otherRefCount.intValue() > 0) {
                this.channelDataStore.applyStateFlag(channelId, 20);
            } else {
                clearChannel(channelId);
            }
            if (this.recycleCallback != null) {
                this.recycleCallback.onChannelArticleDataRecycled(channelId);
            }
        }
    }

    /**
     * Released channels keep a 0 entry, so they are checked again here each time. A channel
     * present in both maps is checked twice, and recycleCallback can then fire twice for it.
     */
    public final void endTransaction() {
        this.inTransaction = false;
        for (Long channelId : (Set<Long>) this.otherRefCounts.keySet()) {
            recycleIfUnused(channelId);
        }
        for (Long channelId : (Set<Long>) this.mainRefCounts.keySet()) {
            recycleIfUnused(channelId);
        }
    }

    /**
     * Only posts message code 3 to the database handler and returns. LocalArticleLoadTask gets the
     * rows and the time taken before posting, so the elapsed time it reports includes the wait in
     * the handler queue.
     */
    public final void loadArticlesFromDb(ChannelArticleRequestParam channelArticleRequestParam, boolean isTimeQuery, IInfoFlowChannelArticleDataCallback callback) {
        long beforeRequestTime = System.currentTimeMillis();
        ChannelDatabase database = ChannelDatabase.getInstance();
        long channelId = channelArticleRequestParam.channelId;
        LocalArticleLoadTask loadTask = new LocalArticleLoadTask(this, channelArticleRequestParam, beforeRequestTime, isTimeQuery, callback);
        ChannelDbRequest req = new ChannelDbRequest();
        req.callback = loadTask;
        req.channelId = channelId;
        req.payload = -1;
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = req;
        database.handler.sendMessage(msg);
    }

    /**
     * Returns -1 for a channel the store does not return, which keeps it apart from a known but
     * empty channel (0).
     */
    public final int getArticleCount(long cid) {
        ChannelArticleList channelData = getChannelData(cid);
        if (channelData == null) {
            return -1;
        }
        return channelData.getArticleCount();
    }

    /**
     * Any article returned is stamped through setFetchTime, which gets the channel id. Null comes
     * back for an unknown channel or for whatever the list returns null for.
     */
    public final BaseChannelArticle getArticleAt(long cid, int index) {
        ChannelArticleList channelData = getChannelData(cid);
        if (channelData == null) {
            return null;
        }
        BaseChannelArticle result = channelData.getArticleAt(index);
        if (result != null) {
            result.setFetchTime(cid);
        }
        return result;
    }

    /**
     * The first article whose id equals the given id, ignoring case, gives the index. Null entries
     * are skipped, and an unknown channel, an empty id or no match give -1.
     */
    public final int indexOfArticle(long cid, String id) {
        ChannelArticleList list = getChannelData(cid);
        if (list == null) {
            return -1;
        }
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < list.articles.size(); i++) {
                if (list.articles.get(i) != null && id.equalsIgnoreCase(((BaseChannelArticle) list.articles.get(i)).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * currentArticle wins even when it is not in channel cid. The search below then compares ids
     * with case, unlike indexOfArticle, and returns the first match or null.
     */
    public final BaseChannelArticle findArticle(long cid, String id) {
        BaseChannelArticle result = null;
        BaseChannelArticle temp = findCurrentArticle(id);
        if (temp != null) {
            return temp;
        }
        ChannelArticleList list = getChannelData(cid);
        if (list == null || TextUtils.isEmpty(id)) {
            return null;
        }
        Iterator it = list.articles.iterator();
        while (true) {
            if (it.hasNext()) {
                temp = (BaseChannelArticle) it.next();
                if (temp != null && id.equals(temp.getId())) {
                    result = temp;
                    break;
                }
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * An Article also matches when its URL contains the id anywhere. For example, id "abc" matches
     * a URL containing "abc". A null id or no current article gives null.
     */
    public final BaseChannelArticle findCurrentArticle(String id) {
        if (this.currentArticle != null && id != null) {
            if (id.equals(this.currentArticle.getId())) {
                return this.currentArticle;
            }
            if ((this.currentArticle instanceof Article) && ((Article) this.currentArticle).getUrl().contains(id)) {
                return this.currentArticle;
            }
        }
        return null;
    }

    public final void clearChannel(long channelId) {
        ArticleListManager.clearChannelState(channelDataStore.getChannelStateById(channelId));
    }

    /**
     * With no more pages, a page size under 10 and a card id other than 100000, an ExtraInfo with
     * count 20 is posted as code 21. Every other case posts the articles as code 20, where tags
     * are not sent. Example: hasMore false and pageSize 5 post code 21, while pageSize 10 posts
     * code 20.
     */
    public static void saveArticles(long infoFlowCardId, boolean hasMore, int pageSize, List articles, List tags) {
        if (!hasMore && pageSize < 10 && infoFlowCardId != 100000L) {
            ExtraInfo extra = new ExtraInfo();
            extra.publishTime = infoFlowCardId;
            extra.count = 20;
            extra.images = articles;
            extra.tags = tags;
            ChannelDatabase database = ChannelDatabase.getInstance();
            Message msg = Message.obtain();
            msg.what = 21;
            msg.obj = extra;
            database.handler.sendMessage(msg);
        } else {
            ChannelDatabase database = ChannelDatabase.getInstance();
            Message msg = Message.obtain();
            msg.what = 20;
            ChannelDbRequest req = new ChannelDbRequest();
            req.payload = articles;
            req.channelId = infoFlowCardId;
            msg.obj = req;
            database.handler.sendMessage(msg);
        }
    }

    /**
     * Removes the article with this id from every channel list in the store, one entry at a time.
     */
    public final void refreshAllChannels(String articleId) {
        Iterator it = this.channelDataStore.channelStates.iterator();
        while (it != null && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ArticleListManager.removeArticleById((ChannelArticleList) entry.getValue(), articleId);
        }
    }

    /**
     * The article is added only when the list already has at least one entry; for an empty or null
     * list the call changes nothing.
     */
    public final void insertArticleAtHead(long channelId, BaseChannelArticle article) {
        List articlesList = this.channelDataStore.getChannelStateById(channelId).articles;
        if (articlesList != null && articlesList.size() > 0) {
            articlesList.add(0, article);
        }
    }

    /**
     * Removes only the first article whose card type matches. Example: types [3, 5, 5] with
     * cardType 5 remove index 1 and leave [3, 5].
     */
    public final void removeArticle(long channelId, int cardType) {
        int deleteIndex = -1;
        List articlesList = this.channelDataStore.getChannelStateById(channelId).articles;
        if (articlesList != null && articlesList.size() > 0) {
            int i = 0;
            while (true) {
                if (i < articlesList.size()) {
                    if (cardType != ((BaseChannelArticle) articlesList.get(i)).getCardType()) {
                        i++;
                    } else {
                        deleteIndex = i;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (deleteIndex >= 0) {
                articlesList.remove(deleteIndex);
            }
        }
    }

    /**
     * Returns whether a request was submitted. It stays false when a full or unknown channel is
     * answered at once with an empty HISTORY success.
     */
    public final boolean requestChannelArticles(ChannelArticleRequestParam param, IInfoFlowChannelArticleDataCallback listener) {
        boolean submitted = false;
        // The value from findChannelId is stored in beforeTime and compared against -1 and the
        // channel id further down, when choosing how to record the refresh time.
        param.beforeTime = InfoFlowChannelModel.getInstance().findChannelId(param.channelId);
        switch (param.fromCode) {
            // Tag searches skip refresh-time updates and the fullness check, and their results go
            // through ChannelArticleResponseListener.
            case TAG: {
                SearchRequest request = SearchRequest.create(new ChannelArticleResponseListener(this, param, listener), param.tag, param.sourceType, param.sourceLabel);
                submitted = NetworkRequestQueue.getInstance().submit(request);
                break;
            }
            // The refresh time or channel order is recorded before the fullness check, so it is
            // updated even when no request follows.
            case SPECIALREQUEST: {
                if (param.specialMethodType == InfoFlowNetConstDef.SpecialMethodType.HISTORY) {
                    param.methodType = InfoFlowNetConstDef.ChannelMethodType.NEW;
                }
                if (param.channelType == 2) {
                    ChannelListModel.getInstance().updateChannelOrder(param.channelId, TimeUtils.currentTimeSeconds());
                } else {
                    InfoFlowChannelModel.getInstance().setRefreshTime(param.channelId, TimeUtils.currentTimeSeconds());
                }
                // A channel counts as full at 500 articles or when unknown. The listener gets zero
                // articles with hasMore taken from param.isAuto, a load-more stat is sent, and
                // nothing is requested.
                if (isChannelFull(param.channelId)) {
                    if (listener != null) {
                        listener.onChannelArticleDataCallback(param.channelId, new InfoFlowResponse(InfoFlowResponse.StateCode.OK, InfoFlowNetConstDef.ChannelMethodType.HISTORY, 0, param.isAuto, -1, 0L, param.channelType));
                    }
                    ClientConfigHolder.getInstance().getModelCallback().statLoadMore(param.channelId, param.channelType);
                    break;
                }
                // fillRequestParams must run before buildResponse, because the meta copies the
                // URL-encoded cityName it sets.
                fillRequestParams(param);
                ResponseMeta meta = buildResponse(param);
                param.data = meta;
                long beforeRequestTime = System.currentTimeMillis();
                submitted = new InfoFlowMixArticleRequest().requestChannelArticles(param, new MixArticleRequestCallback(this, meta, beforeRequestTime, listener));
                break;
            }
            default: {
                // New-item requests only record when the channel was refreshed. Only other
                // requests, which load older pages, are stopped by the 500-article limit.
                if (param.isNewMethod()) {
                    if (param.channelType == 2) {
                        ChannelListModel.getInstance().updateChannelOrder(param.channelId, TimeUtils.currentTimeSeconds());
                    } else if (param.channelType == 1002) {
                        ClientConfigHolder.getInstance().getModelCallback().sendCommand(1, param.channelId, TimeUtils.currentTimeSeconds());
                    } else if (param.beforeTime != -1L && param.beforeTime != param.channelId) {
                        InfoFlowChannelModel.getInstance().saveRefreshTime(param.beforeTime, param.channelId, TimeUtils.currentTimeSeconds());
                    } else {
                        InfoFlowChannelModel.getInstance().setRefreshTime(param.channelId, TimeUtils.currentTimeSeconds());
                    }
                } else if (isChannelFull(param.channelId)) {
                    if (listener != null) {
                        listener.onChannelArticleDataCallback(param.channelId, new InfoFlowResponse(InfoFlowResponse.StateCode.OK, InfoFlowNetConstDef.ChannelMethodType.HISTORY, 0, param.isAuto, -1, 0L, param.channelType));
                    }
                    ClientConfigHolder.getInstance().getModelCallback().statLoadMore(param.channelId, param.channelType);
                    break;
                }
                fillRequestParams(param);
                ResponseMeta meta = buildResponse(param);
                param.data = meta;
                long beforeRequestTime = System.currentTimeMillis();
                // Unlike the special-request branch, results here go through
                // ArticleRequestCallback rather than MixArticleRequestCallback.
                submitted = new InfoFlowMixArticleRequest().requestChannelArticles(param, new ArticleRequestCallback(this, meta, beforeRequestTime, listener));
                break;
            }
        }
        return submitted;
    }

    /**
     * Fills the request's query fields from client config. Only channel 200 gets a city name,
     * URL-encoded with the one-argument URLEncoder.encode, which uses the platform's default
     * charset. New requests ask for 20 items and all others for 10.
     */
    private static void fillRequestParams(ChannelArticleRequestParam channelArticleRequestParam) {
        String cityName = null;
        if (channelArticleRequestParam.channelId == 200) {
            cityName = InfoFlowChannelModel.getInstance().getChannelListCacheKey();
        }
        String test = cityName;
        if (!TextUtils.isEmpty(test)) {
            String test2 = URLEncoder.encode(test);
            channelArticleRequestParam.cityName = test2;
        }
        channelArticleRequestParam.contentRatio = ClientConfigHolder.getInstance().getModelCallback().getContentRatio();
        channelArticleRequestParam.noOp = ClientConfigHolder.getInstance().config.utdid;
        channelArticleRequestParam.count = channelArticleRequestParam.isNewMethod() ? 20 : 10;
        channelArticleRequestParam.refresh = ClientConfigHolder.getInstance().isUnionFreeState();
        String userTag = ClientConfigHolder.getInstance().getEncodeUserTag();
        if (!TextUtils.isEmpty(userTag)) {
            channelArticleRequestParam.userTag = userTag;
        }
        // One timestamp is used both for param.time and for the signature, so the two always
        // agree.
        long time = System.currentTimeMillis();
        channelArticleRequestParam.time = time;
        if ("1".equals(ClientConfigHolder.getInstance().config.userTag)) {
            channelArticleRequestParam.putParam("sp_gz=", "1");
        }
        if (ClientConfigHolder.getInstance().config.signEnabled) {
            StringBuilder originSgin = new StringBuilder();
            // The signature is the MD5 of "_tm=<time>&rds=<rds>", run through
            // encryptBase64UrlEncode. For example, time 1000 and rds "x" give "_tm=1000&rds=x"
            // before hashing.
            originSgin.append("_tm=").append(time).append("&rds=").append(ClientConfigHolder.getInstance().config.rds);
            String sgin = ClientConfigHolder.getInstance().getModelCallback().encryptBase64UrlEncode(TimeUtils.MD5(originSgin.toString().getBytes()));
            channelArticleRequestParam.putParam("ssign=", sgin);
        }
        if (channelArticleRequestParam.channelType == 2) {
            channelArticleRequestParam.putParam("tab=", "video");
        }
        if (ClientConfigHolder.getInstance().config.pUserEnabled) {
            channelArticleRequestParam.putParam("puser=", 1);
        }
        String[] ac_params = ClientConfigHolder.getInstance().config.extraHeaders;
        // At least two entries are needed, and only the second is sent, encoded as acid.
        if (ac_params != null && ac_params.length > 1) {
            channelArticleRequestParam.putParam("acpf=", "uc");
            channelArticleRequestParam.putParam("acid=", ClientConfigHolder.getInstance().getModelCallback().encryptBase64UrlEncode(ac_params[1]));
        }
        if (channelArticleRequestParam.channelId == 681723207) {
            // For this one channel, a school value read from the string store, with an empty
            // default, is added only when it is non-empty.
            String school = ClientConfigHolder.getInstance().getModelCallback().getStringValue("148D83E6A50C803971B6C5915C21FB5D", "");
            if (!TextUtils.isEmpty(school)) {
                channelArticleRequestParam.putParam("school=", school);
            }
        }
    }

    /**
     * Passes no listener, so the caller learns only whether the queue accepted the request.
     */
    public static boolean requestArticleByUrl(String url) {
        UrlRequest request = UrlRequest.create(url, NetworkRequestBuilder.defaultIfNull(ApiRequest.getInstance()), null);
        return NetworkRequestQueue.getInstance().submit(request);
    }

    public final boolean requestArticles(String articleId, IInfoFlowArticleDataCallback listener) {
        return requestArticlesWithTimeout(articleId, listener, false, -1L);
    }

    /**
     * The timeout goes both to ArticleDetailListener and to the request. requestArticles passes -1
     * and false.
     */
    public final boolean requestArticlesWithTimeout(String articleId, IInfoFlowArticleDataCallback listener, boolean isShareType, long timeout) {
        ApiRequest api = ApiRequest.getInstance();
        ArticleDetailListener detailListener = new ArticleDetailListener(this, false, listener, timeout);
        ArticleListRequest request = ArticleListRequest.create(articleId, NetworkRequestBuilder.defaultIfNull(api), detailListener, timeout);
        return NetworkRequestQueue.getInstance().submit(request);
    }

    public static boolean requestArticlesByIds(List idsList) {
        RelatedLogRequest request = RelatedLogRequest.create(idsList, NetworkRequestBuilder.defaultIfNull(ApiRequest.getInstance()), null);
        return NetworkRequestQueue.getInstance().submit(request);
    }

    public final ChannelArticleList getChannelData(long channelId) {
        return this.channelDataStore.getChannelStateById(channelId);
    }

    /**
     * A null channel is treated as full, so requests for channels the store does not return are
     * answered without going to the network.
     */
    private boolean isChannelFull(long channelId) {
        ChannelArticleList channelData = getChannelData(channelId);
        return channelData == null || channelData.getArticleCount() >= 500;
    }

    /**
     * Always returns a new list, empty for a null or empty key, channel 0 or an unknown channel.
     * It holds the Article entries whose parentId equals the key, in list order.
     */
    public final List findArticlesByKey(long channelId, String key) {
        List result = new ArrayList<>();
        if (key == null || key.equals("") || channelId == 0) {
            return result;
        }
        ChannelArticleList channel = getChannelData(channelId);
        if (channel == null) {
            return result;
        }
        for (BaseChannelArticle tmp : (List<BaseChannelArticle>) channel.articles) {
            if ((tmp instanceof Article) && ((Article) tmp).getInfo().parentId != null && ((Article) tmp).getInfo().parentId.equals(key)) {
                result.add(tmp);
            }
        }
        return result;
    }

    /**
     * The result reaches ChannelArticleRefreshListener with the given article and callBack;
     * whether the queue accepted the request is not reported.
     */
    public final void refreshArticleList(long channelOrderId, String uid, boolean isNeedMoreAstro, ConstellationArticle article, IUpdateListViewCallBack callBack) {
        ChannelArticleRefreshListener refreshListener = new ChannelArticleRefreshListener(this, isNeedMoreAstro, channelOrderId, article, callBack);
        ConstellationRequest request = ConstellationRequest.createConstellation(uid, isNeedMoreAstro, NetworkRequestBuilder.defaultIfNull(ApiRequest.getInstance()), refreshListener);
        NetworkRequestQueue.getInstance().submit(request);
    }

    /**
     * The handlers echo these fields back to the caller: sequence carries the channel id, pageSize
     * the channel type, hasMore the isAuto flag and lastIndex the request index.
     */
    private static ResponseMeta buildResponse(ChannelArticleRequestParam channelArticleRequestParam) {
        ResponseMeta meta = new ResponseMeta();
        meta.lastIndex = channelArticleRequestParam.requestIndex;
        meta.hasMore = channelArticleRequestParam.isAuto;
        meta.pageSize = channelArticleRequestParam.channelType;
        meta.sourceTag = channelArticleRequestParam.cityName;
        meta.sequence = channelArticleRequestParam.channelId;
        meta.methodType = channelArticleRequestParam.methodType;
        return meta;
    }

    public final ChannelArticleList getChannelByKey(String key) {
        return this.channelDataStore.getChannelStateByKey(key);
    }

    /**
     * Passed through refreshArticleList to ChannelArticleRefreshListener, which handles the
     * constellation response.
     */
    public interface IUpdateListViewCallBack {
        void onNetError();

        void updateListView();
    }

    /**
     * Holds the one shared instance, created when the class is first used.
     */
    private static final class SingletonHolder {
        private static final InfoFlowChannelArticleModel instance = new InfoFlowChannelArticleModel();
    }
}
