/*
 * Runs once a batch article request has answered. It copies each returned article into the
 * favorite with the same key, turns the article's images into a serialized PictureInfo list and
 * strikes matched keys from the task's outstanding list. Favorites still outstanding are then
 * deleted, image loads are scheduled for every favorite, the list is saved as synced and the
 * callback hears success. Finally requestMissingArticles is called again to fetch the next batch.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.infoflow.qiqu.business.favorite.FavoriteSerializer;
import com.uc.infoflow.qiqu.business.favorite.export.FavoriteContent;
import com.uc.infoflow.qiqu.business.picview.infoflow.PictureInfo;

import java.util.ArrayList;
import java.util.List;

final class ArticleMergeTask implements Runnable {
    final FavoriteFetchTask fetchTask;
    final NetworkResponse response;

    ArticleMergeTask(FavoriteFetchTask favoriteFetchTask, NetworkResponse networkResponse) {
        this.fetchTask = favoriteFetchTask;
        this.response = networkResponse;
    }

    @Override
    public final void run() {
        // The response payload is used as a list of Article; matched articles are removed from it
        // so later favorites scan a shorter list.
        List articles = (List) this.response.json;
        for (FavoriteItem item : (List<FavoriteItem>) this.fetchTask.list) {
            for (Article article : (List<Article>) articles) {
                // A favorite matches when its key equals the article id, and it takes only the
                // first such article.
                if (TextUtils.equals(item.getKey(), article.getId())) {
                    ArticleInfo info = new ArticleInfo();
                    info.fillFromArticle(article);
                    item.detail.article = info;
                    FavoriteContent content = item.detail;
                    List pictureInfoList;
                    // An article without images gives a null picture list, and that null is what
                    // serializeList receives.
                    if (article != null && article.getInfo().images != null && !article.getInfo().images.isEmpty()) {
                        pictureInfoList = new ArrayList();
                        for (ArticleImageItem imageItem : (List<ArticleImageItem>) article.getInfo().images) {
                            if (imageItem != null) {
                                PictureInfo pictureInfo = new PictureInfo();
                                pictureInfo.url = imageItem.url;
                                pictureInfo.description = imageItem.description;
                                pictureInfo.width = imageItem.width;
                                pictureInfo.height = imageItem.height;
                                pictureInfo.type = imageItem.type;
                                pictureInfoList.add(pictureInfo);
                            }
                        }
                    } else {
                        pictureInfoList = null;
                    }

                    content.imageList = FavoriteSerializer.serializeList(pictureInfoList);

                    // Removing the key is what separates answered favorites from those left in
                    // otherList after both loops.
                    this.fetchTask.otherList.remove(item.getKey());
                    articles.remove(article);
                    // The break right after articles.remove leaves the inner for-each, so its
                    // iterator over the just-modified list is never advanced again.
                    break;
                }
            }
        }

        // Favorites whose article was not returned are dropped
        if (!this.fetchTask.otherList.isEmpty()) {
            for (String key : (List<String>) this.fetchTask.otherList) {
                this.fetchTask.manager.dbHolder.deleteFavorite(key);
            }
        }

        for (FavoriteItem item : (List<FavoriteItem>) this.fetchTask.list) {
            this.fetchTask.manager.scheduleImageLoad(item);
        }

        this.fetchTask.manager.dbHolder.saveSyncedItems(this.fetchTask.list);
        this.fetchTask.callback.onResult(true, null);
        // The chained call asks for the next batch of up to 15 favorites lacking a url key. The
        // callback can therefore fire once per batch, and once more when none remain.
        FavoriteContentManager.requestMissingArticles(this.fetchTask.manager, this.fetchTask.callback);
    }
}
