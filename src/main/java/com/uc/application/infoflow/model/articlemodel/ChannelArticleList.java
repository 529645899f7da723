/*
 * Holds one channel's articles in display order, with lookup maps by id and by parent id plus a
 * list of ids already seen. Trimming removes entries from the end of the list and from these
 * indexes, so they stay consistent with the list.
 */
package com.uc.application.infoflow.model.articlemodel;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelArticleList {
    private static final String TAG = ChannelArticleList.class.getName();
    public BaseChannelArticle channelInfo;
    public List articles = new ArrayList();
    /**
     * Maps article id to article; trimming removes an entry here when its article is dropped from
     * the list.
     */
    HashMap<String, BaseChannelArticle> articlesById = new HashMap<>();
    HashMap<String, List<BaseChannelArticle>> articlesByKey = new HashMap<>();
    List<String> seenIds = new ArrayList<>();

    public final int getArticleCount() {
        return this.articles.size();
    }

    /**
     * The argument is the count to keep: removeCount is size minus it. For example, 30 articles
     * and an argument of 20 give 10 removals taken from the tail. Nothing happens when the list is
     * already at or below the argument.
     */
    public final void removeOldestArticles(int needRemoveCount) {
        int currentSize = this.articles.size();
        int removeCount = currentSize - needRemoveCount;
        if (removeCount > 0) {
            new StringBuilder("Need remove ").append(removeCount).append(" oldest articles!!!");
            for (int i = 0; i < removeCount; i++) {
                BaseChannelArticle oldArticle = (BaseChannelArticle) this.articles.remove(this.articles.size() - 1);
                if (oldArticle != null) {
                    String articleId = oldArticle.getId();
                    if (!TextUtils.isEmpty(articleId)) {
                        this.articlesById.remove(articleId);
                        if (this.seenIds.contains(articleId)) {
                            this.seenIds.remove(articleId);
                        }
                    }
                    String parentId = oldArticle.getParentId();
                    if (!TextUtils.isEmpty(parentId)) {
                        // The group keyed by the parent id is removed as a whole, not just this
                        // article within it.
                        this.articlesByKey.remove(parentId);
                    }
                }
            }
        }
    }

    public final BaseChannelArticle getArticleAt(int position) {
        // Out-of-range positions return null rather than throwing.
        if (position >= 0 && position < this.articles.size()) {
            return (BaseChannelArticle) this.articles.get(position);
        }
        return null;
    }

    /**
     * No duplicate check is made here; LocalArticleLoadTask tests seenIds before it calls this.
     */
    public final void addSeenId(String articleId) {
        this.seenIds.add(articleId);
    }
}
