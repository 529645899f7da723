/*
 * Keeps, per channel id, a JSON array of vote-card articles taken from
 * InfoFlowChannelArticleModel, plus the model article count seen when that array was last built or
 * extended. getArticlesAfter checks that pair with isCacheUpToDate, then either filters the cached
 * array by stored index or rebuilds it through fillCache; appendArticles extends it with newly
 * loaded batches. buildArticleJson turns one article into the object both paths store.
 * updateVoteStatus and updateFavoriteType edit those stored objects in place, so batches already
 * returned by appendArticles see the edits. One lazily created instance holds both maps.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.Comment;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.jsinject.JSApiParams;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QiquArticleCache
{
    public JSApiParams apiParams;
    /**
     * Maps a channel id (a boxed Long) to a JSONArray of objects from buildArticleJson, in model
     * order, with ineligible articles left out.
     */
    private ConcurrentHashMap articlesByChannel;
    /**
     * Maps a channel id to its count. Each full fill sets it to the model's article count, and
     * each appended batch adds its size.
     */
    private ConcurrentHashMap articleCountsByChannel;
    private static QiquArticleCache instance;

    private QiquArticleCache()
    {
        articlesByChannel = new ConcurrentHashMap();
        articleCountsByChannel = new ConcurrentHashMap();
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static QiquArticleCache getInstance()
    {
        if (instance == null)
            instance = new QiquArticleCache();
        return instance;
    }

    // 缓存条数未变且该文章仍在所给位置时，缓存可直接使用
    private boolean isCacheUpToDate(long channelInfoId, int position, String articleId)
    {
        // Without a cached array the cache counts as stale. The count check uses Integer.equals,
        // so a channel with no recorded count also fails it, and any exception from the model
        // lookups is swallowed and yields false, forcing a rebuild. Example: a cached count of 20,
        // a model count of 20 and the article found at 7 for position=7 give true; a model count
        // of 25 gives false.
        if ((JSONArray)articlesByChannel.get(channelInfoId) != null)
            try
            {
                if ((Integer.valueOf(InfoFlowChannelArticleModel.getInstance().getArticleCount(channelInfoId)).equals(articleCountsByChannel.get(channelInfoId))) && (InfoFlowChannelArticleModel.getInstance().indexOfArticle(channelInfoId, articleId) == position))
                    return true;
            }
            catch (Exception e)
            {
            }
        return false;
    }

    /**
     * Returns the cached articles positioned after position. When the cache is stale it rebuilds
     * from position+1 and returns the rebuilt cached array itself, not a filtered copy.
     */
    public final JSONArray getArticlesAfter(long channelInfoId, int position, String articleId)
    {
        // Read before the check; when isCacheUpToDate returns true the array was non-null at that
        // moment, so the filter branch can iterate it.
        JSONArray array = (JSONArray)articlesByChannel.get(channelInfoId);
        JSONArray resultArray = new JSONArray();

        if (!isCacheUpToDate(channelInfoId, position, articleId))
        {
            // Rebuilding drops everything up to position, so the rebuilt array already holds only
            // later articles and needs no filtering.
            fillCache(channelInfoId, position);
            resultArray = (JSONArray)articlesByChannel.get(channelInfoId);
        }
        else
        {
            // Filters on the stored "index" rather than on array position, because the array skips
            // articles that are not vote cards. Example: with cached indices 3, 7 and 12 and
            // position=7, only the item with index 12 is returned. Entries without "index" are
            // skipped.
            for (int j = 0; j < array.length(); j++)
            {
                try
                {
                    if (array.getJSONObject(j).getInt("index") > position)
                        resultArray.put(array.get(j));
                    
                }catch (JSONException e){};
            }
        }
        return resultArray;
    }

    /**
     * Replaces the channel's array with every eligible article from position+1 to the end, so
     * earlier positions are dropped. Example: position=4 with 10 articles scans positions 5 to 9.
     */
    private void fillCache(long channelInfoId, int position)
    {
        JSONArray articleArray = new JSONArray();
        int index = position + 1;
        // The model count is re-read on every pass. If position+1 is already at or past it, the
        // array stays empty but is still stored.
        while (index < InfoFlowChannelArticleModel.getInstance().getArticleCount(channelInfoId))
        {
            BaseChannelArticle channelArticle = InfoFlowChannelArticleModel.getInstance().getArticleAt(channelInfoId, index);
            if ((channelArticle instanceof Article))
            {
                Article article = (Article)channelArticle;
                // Only articles with vote info and one of the five vote card types are cached.
                // Other articles are skipped, so cached entries carry their model position in the
                // "index" field rather than matching their array position.
                if ((article.getInfo().voteInfo != null) && ((article.getCardType() == CardTypes.idConst24) || (article.getCardType() == CardTypes.idConst25) || (article.getCardType() == CardTypes.idConst27) || (article.getCardType() == CardTypes.idConst26) || (article.getCardType() == CardTypes.idConst28)))
                {
                    JSONObject articleObject = buildArticleJson((Article) channelArticle);
                    // buildArticleJson returns null on any exception, and such articles are left
                    // out.
                    if (articleObject != null)
                        articleArray.put(articleObject);
                }
            }
            index++;
        }
        // The stored count is the whole model count, not the number of cached items, because that
        // is what isCacheUpToDate compares. Example: 10 model articles, position=4 and 2 eligible
        // cards give a count of 10 and an array of 2.
        articleCountsByChannel.put(channelInfoId, Integer.valueOf(InfoFlowChannelArticleModel.getInstance().getArticleCount(channelInfoId)));
        articlesByChannel.put(channelInfoId, articleArray);
    }

    /**
     * Builds the JSON object for one article; any exception while filling it returns null instead
     * of a partial object.
     */
    public static JSONObject buildArticleJson(Article article)
    {
        JSONObject articleObject = new JSONObject();
        try
        {
            articleObject.put("id", article.getId());
            // itemType is "1" for four of the five eligible card types. idConst27 and any other
            // type get "0" and the four-counter qiqu_info branch below.
            String itemType = "0";
            if ((article.getCardType() == CardTypes.idConst24) || (article.getCardType() == CardTypes.idConst25) || (article.getCardType() == CardTypes.idConst26) || (article.getCardType() == CardTypes.idConst28))
                itemType = "1";
            articleObject.put("itemType", itemType);
            articleObject.put("cid", article.channelId);
            // index is looked up in the model by channel and id at build time; getArticlesAfter
            // later compares it with position.
            articleObject.put("index", InfoFlowChannelArticleModel.getInstance().indexOfArticle(article.channelId, article.getId()));
            articleObject.put("original_url", article.getInfo().originalUrl);
            articleObject.put("title", article.getSecondaryInfo().title);
            articleObject.put("summary", article.getInfo().summary);
            articleObject.put("sourcesName", article.getInfo().sourceName);
            boolean isFavo = false;
            String tempId = "";
            if (article != null)
                tempId = article.getId();
            if (StringUtils.isNotEmpty(tempId))
            {
                FavoriteModel.getInstance();
                // favoType is "1" only when FavoriteModel reports the id as a favorite; an empty
                // id stays "0".
                isFavo = FavoriteModel.isFavoriteId(tempId);
            }
            articleObject.put("favoType", isFavo ? "1" : "0");
            // An article without a first image gets an empty iconUrl rather than no key.
            articleObject.put("iconUrl", Article.getFirstImage(article.getInfo()) == null ? "" : Article.getFirstImage(article.getInfo()).url);
            JSONObject qiquInfoObject = new JSONObject();
            // qiqu_info is attached before it is filled. The outer object holds the same instance,
            // so the later putOpt calls show up in it.
            articleObject.put("qiqu_info", qiquInfoObject);
            if (StringUtils.equals(itemType, "1"))
            {
                articleObject.put("avatarUrl", article.getInfo().editorIcon);
                articleObject.put("name", article.getSecondaryInfo().editorNickname);
                articleObject.put("updateTime", article.getGrabTime());
                // The stored subscribe record for this article decides the local vote: a level1 of
                // 1 counts as support, 2 as oppose, and no record as neither.
                GeneralData voteItem = SubscribeRecordStore.getInstance().getEntry(2, article.getId());
                int tmpVal =  0;
                if (article.getInfo().voteInfo == null)
                    tmpVal = 0;
                else
                    tmpVal = article.getInfo().voteInfo.likeCnt;
                // The local vote is added on top of the server count. Example: likeCnt 5,
                // dislikeCnt 3 and a record with level1 1 give support 6 with status "1", and
                // oppose 3 with status "0".
                qiquInfoObject.putOpt("qiqu_vote_support", ((voteItem != null) && (voteItem.level1 == 1) ? 1 : 0) + tmpVal);
                qiquInfoObject.putOpt("qiqu_vote_support_status", ((voteItem != null) && (voteItem.level1 == 1)) ? "1" : "0");
                if (article.getInfo().voteInfo == null)
                    tmpVal = 0;
                else
                    tmpVal = article.getInfo().voteInfo.dislikeCnt;
                qiquInfoObject.putOpt("qiqu_vote_oppose", ((voteItem != null) && (voteItem.level1 == 2) ? 1 : 0) + tmpVal);
                qiquInfoObject.putOpt("qiqu_vote_oppose_status", ((voteItem != null) && (voteItem.level1 == 2)) ? "1" : "0");
                JSONArray cmtArray = new JSONArray();
                if (article.getInfo().hotCmts != null)
                    for (Comment cmt : (List<Comment>) article.getInfo().hotCmts)
                    {
                        JSONObject commentObject = new JSONObject();
                        // putOpt leaves out keys whose value is null, so missing comment fields
                        // are simply absent from the object.
                        commentObject.putOpt("content", cmt.content);
                        commentObject.putOpt("faceimg", cmt.avatar);
                        commentObject.putOpt("nick_name", cmt.nickName);
                        commentObject.putOpt("op_mark", cmt.opMark);
                        commentObject.putOpt("op_mark_icon", cmt.opMarkIcon);
                        commentObject.putOpt("id", cmt.id);
                        commentObject.putOpt("hotScore", cmt.hotScore);
                        commentObject.putOpt("upCnt", cmt.upCount);
                        commentObject.putOpt("replyCnt", cmt.replyCount);
                        cmtArray.put(commentObject);
                    }
                articleObject.put("hot_cmts", cmtArray);
                articleObject.put("commentNum", article.getInfo().commentCount);
                if (article.getInfo().images != null)
                {
                    JSONArray imageArray = new JSONArray();
                    Iterator imageIterator = article.getInfo().images.iterator();
                    while (imageIterator.hasNext())
                    {
                        ArticleImageItem image = (ArticleImageItem)imageIterator.next();
                        JSONObject imageObject = new JSONObject();
                        imageObject.putOpt("url", image.url);
                        imageObject.putOpt("width", image.width);
                        imageObject.putOpt("height", image.height);
                        imageObject.putOpt("type", image.type);
                        imageArray.put(imageObject);
                    }
                    articleObject.put("images", imageArray);
                }
                if (article.getInfo().videos != null)
                {
                    JSONArray videoArray = new JSONArray();
                    Iterator videoIterator = article.getInfo().videos.iterator();
                    while (videoIterator.hasNext())
                    {
                        VideoItem video = (VideoItem)videoIterator.next();
                        JSONObject videoObject = new JSONObject();
                        videoObject.putOpt("video_id", video.videoId);
                        videoObject.putOpt("url", video.url);
                        videoObject.putOpt("view_cnt", video.viewCount);
                        videoObject.putOpt("length", video.length);
                        videoObject.putOpt("channel_play", video.channelPlay);
                        JSONObject posterObject = new JSONObject();
                        videoObject.putOpt("poster", posterObject);
                        // A video without a poster throws here. The outer catch then turns the
                        // whole result into null, so the article is dropped from the cache.
                        posterObject.putOpt("url", video.poster.url);
                        posterObject.putOpt("width", video.poster.width);
                        posterObject.putOpt("height", video.poster.height);
                        posterObject.putOpt("type", video.poster.type);
                        videoArray.put(videoObject);
                    }
                    articleObject.put("videos", videoArray);
                }
            } else
            {
                // Without vote info each of the four counters is 0. Their status fields are always
                // "0" here, since no local record is consulted.
                qiquInfoObject.putOpt("qiqu_vote_ai", article.getInfo().voteInfo != null ? article.getInfo().voteInfo.qiquVoteAi : 0);
                qiquInfoObject.putOpt("qiqu_vote_ai_status", "0");
                qiquInfoObject.putOpt("qiqu_vote_diao", article.getInfo().voteInfo != null ? article.getInfo().voteInfo.qiquVoteDiao : 0);
                qiquInfoObject.putOpt("qiqu_vote_diao_status", "0");
                qiquInfoObject.putOpt("qiqu_vote_keng", article.getInfo().voteInfo != null ? article.getInfo().voteInfo.qiquVoteKeng : 0);
                qiquInfoObject.putOpt("qiqu_vote_keng_status", "0");
                qiquInfoObject.putOpt("qiqu_vote_jian", article.getInfo().voteInfo != null ? article.getInfo().voteInfo.qiquVoteJian : 0);
                qiquInfoObject.putOpt("qiqu_vote_jian_status", "0");
            }
        } catch (Exception e)
        {
            articleObject = null;
        }
        return articleObject;
    }

    /**
     * Adds the eligible articles of a newly loaded batch to the channel's cached array and returns
     * only those new objects. A null list returns null and changes nothing.
     */
    public final JSONArray appendArticles(long channelInfoId, List cacheArticlesList)
    {
        if (cacheArticlesList == null)
            return null;
        Object channelArray = null;
        // Creates an empty array for a channel that was never filled, so a batch can arrive before
        // any getArticlesAfter call.
        if (articlesByChannel.get(channelInfoId) == null)
            articlesByChannel.put(channelInfoId, new JSONArray());
        channelArray = articlesByChannel.get(channelInfoId);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < cacheArticlesList.size(); i++)
        {
            BaseChannelArticle channelArticle = (BaseChannelArticle)cacheArticlesList.get(i);
            if ((channelArticle instanceof Article))
            {
                Article article = (Article)channelArticle;
                if ((article.getInfo().voteInfo != null) && ((article.getCardType() == CardTypes.idConst24) || (article.getCardType() == CardTypes.idConst25) || (article.getCardType() == CardTypes.idConst27) || (article.getCardType() == CardTypes.idConst26) || (article.getCardType() == CardTypes.idConst28)))
                {
                    JSONObject articleObject = buildArticleJson(article);
                    if (articleObject != null)
                    {
                        // The same object goes into both arrays, so later edits by
                        // updateVoteStatus or updateFavoriteType are visible through the returned
                        // batch too.
                        jsonArray.put(articleObject);
                        ((JSONArray)channelArray).put(articleObject);
                    }
                }
            }
        }
        Integer prevCount = (Integer)articleCountsByChannel.get(channelInfoId);
        // The count grows by the whole batch size, ineligible articles included, so it stays
        // comparable with the model count used by isCacheUpToDate. Example: a previous count of 10
        // and a batch of 6 with 2 vote cards give a count of 16 and 2 appended objects. With no
        // previous count it starts from 0.
        articleCountsByChannel.put(channelInfoId, Integer.valueOf((prevCount == null ? 0 : prevCount.intValue()) + cacheArticlesList.size()));
        return jsonArray;
    }

    /**
     * Marks the first cached article whose id matches case-insensitively: voteType "1" sets the
     * support status, "0" sets the oppose status, and any other value changes nothing. The counts
     * are not touched, and nothing happens when the channel has no array or no id matches.
     */
    public final void updateVoteStatus(long channelInfoId, String articleId, String voteType)
    {
        JSONArray array = (JSONArray)articlesByChannel.get(channelInfoId);
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
                try
                {
                    // An item that raises JSONException, such as one without qiqu_info, is skipped
                    // and the search goes on.
                    JSONObject item = (JSONObject)array.get(i);
                    if (StringUtils.equalsIgnoreCase(item.optString("id"), articleId))
                    {
                        JSONObject object2 = (JSONObject)item.get("qiqu_info");
                        if (StringUtils.equals("1", voteType))
                        {
                            object2.putOpt("qiqu_vote_support_status", "1");
                            return;
                        }
                        if (StringUtils.equals("0", voteType))
                        {
                            object2.putOpt("qiqu_vote_oppose_status", "1");
                            return;
                        }
                        return;
                    }
                }
                catch (JSONException e)
                {
                }
        }
    }

    /**
     * Sets favoType, stored as given, on the first cached article whose id matches
     * case-insensitively. A channel without an array, or without a match, is left unchanged.
     */
    public final void updateFavoriteType(long channelInfoId, String articleId, String favoriteType)
    {
        JSONArray array = (JSONArray)articlesByChannel.get(channelInfoId);
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
                try
                {
                    JSONObject item = (JSONObject)array.get(i);
                    if (StringUtils.equalsIgnoreCase(item.optString("id"), articleId))
                    {
                        item.put("favoType", favoriteType);
                        return;
                    }
                }
                catch (JSONException e)
                {
                }
        }
    }
}
