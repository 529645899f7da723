/*
 * Turns a feed response into offline downloads. Each parsed article must pass two checks on its
 * type and the controller's flags, and must have a non-empty cache key. It is then saved with its
 * ajax content and queued as an OfflineDownloadTask on the thread pool, and each of its media
 * images is handed to the image loader. The number of queued articles is reported at the end.
 * Network errors are ignored. An exception while walking the articles is swallowed, and the
 * articles queued before it stay queued, but no count is reported.
 */
package com.uc.infoflow.qiqu.business.offline;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.offline.model.OfflineDownloadTask;
import com.uc.infoflow.qiqu.business.offline.model.WebContentOfflineLoader;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.util.base.thread.ThreadManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

final class OfflineResponseListener
    implements ResponseListener
{
    final OfflineController controller;

    OfflineResponseListener(OfflineController offlineController)
    {
        controller = offlineController;
    }

    /**
     * Failures are dropped: nothing is queued or reported.
     */
    @Override
    public final void onErrorResponse(NetworkError error)
    {
    }

    @Override
    public final void onResponse(NetworkResponse response)
    {
        // Parsing happens outside the try, so an exception here is not caught by the handler
        // below.
        MixArticleResult result = ChannelJsonUtil.parseFeed((JSONObject)response.json, true);
        try
        {
            Map articles = result.body.getArticleMap();
            Set keys = articles.keySet();
            int queued = 0;
            for(Iterator iterator = keys.iterator(); iterator.hasNext();)
            {
                String key = (String)iterator.next();
                ArticleData article = (ArticleData)articles.get(key);
                // Only articles with daoliuType 0 or marked isWemedia get past this check; e.g.
                // daoliuType 2 with isWemedia false is skipped.
                if(article.daoliuType != 0 && !article.isWemedia)
                    continue;
                // skip article kinds whose offline download is switched off
                if(article.isWemedia && !controller.regionChanged || article.daoliuType == 0 && !controller.languageChanged)
                    continue;
                WebContentOfflineLoader.getInstance();
                // Articles without a cache key are skipped and not counted; the key is built again
                // below for the download task.
                if(!StringUtils.isNotEmpty(WebContentOfflineLoader.buildCacheKey(article)))
                    continue;
                // The count is of articles sent to download, not images, and it is the value
                // reported at the end.
                queued++;
                OfflineController.saveArticle(article);
                OfflineController.saveAjaxContent(article);
                WebContentOfflineLoader loader = WebContentOfflineLoader.getInstance();
                String cacheKey = WebContentOfflineLoader.buildCacheKey(article);
                ThreadManager.execute(new OfflineDownloadTask(loader, article, cacheKey));
                if(article.mediaList != null)
                {
                    for(Iterator mediaIterator = article.mediaList.iterator(); mediaIterator.hasNext();)
                    {
                        ArticleLink link = (ArticleLink)mediaIterator.next();
                        // Each media link's URL is resolved and passed to the image loader with
                        // the link's own width and height and no target view.
                        String imageUrl = NetworkUtil.resolveUrl(link.url);
                        InfoFlowImageLoader.getInstance().display(imageUrl, new ImageSize(link.width, link.height), InfoFlowImageLoader.defaultOptions, null, 1);
                    }
                }
            }
            WaStatTracker.getInstance();
            WaStatTracker.reportOfflineDown(queued);
        }
        catch(Exception e)
        {
            ExceptionHandler.processSilentException(e);
        }
    }
}
