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

/**
 * Handles the offline feed. Each eligible article gets its page queued for download and its images
 * requested, and the number queued is reported.
 */
final class OfflineResponseListener
    implements ResponseListener
{
    final OfflineController controller;

    OfflineResponseListener(OfflineController offlinecontroller)
    {
        controller = offlinecontroller;
    }

    /**
     * Errors are dropped: nothing is retried or reported.
     */
    @Override
    public final void onErrorResponse(NetworkError networkerror)
    {
    }

    @Override
    public final void onResponse(NetworkResponse networkresponse)
    {
        MixArticleResult mixarticleresult = ChannelJsonUtil.parseFeed((JSONObject)networkresponse.json, true);
        try
        {
            // Any exception from here on, including a missing body, is handled silently and
            // reportOfflineDown is skipped.
            Map map = mixarticleresult.body.getArticleMap();
            Set set = map.keySet();
            int i = 0;
            for(Iterator iterator = set.iterator(); iterator.hasNext();)
            {
                String s = (String)iterator.next();
                ArticleData articledata = (ArticleData)map.get(s);
                // Only articles with daoliuType 0 or wemedia articles go further.
                if(articledata.daoliuType != 0 && !articledata.isWemedia)
                    continue;
                // skip article kinds whose offline download is switched off
                if(articledata.isWemedia && !controller.regionChanged || articledata.daoliuType == 0 && !controller.languageChanged)
                    continue;
                WebContentOfflineLoader.getInstance();
                // Articles without an offline url are skipped and not counted.
                if(!StringUtils.isNotEmpty(WebContentOfflineLoader.buildCacheKey(articledata)))
                    continue;
                // Counts only articles that actually get a download task, which is the number
                // reported below.
                i++;
                // Article and images are prepared before the download task is queued.
                OfflineController.saveArticle(articledata);
                OfflineController.saveAjaxContent(articledata);
                WebContentOfflineLoader webcontentofflineloader = WebContentOfflineLoader.getInstance();
                String s1 = WebContentOfflineLoader.buildCacheKey(articledata);
                ThreadManager.execute(new OfflineDownloadTask(webcontentofflineloader, articledata, s1));
                if(articledata.mediaList != null)
                {
                    for(Iterator iterator1 = articledata.mediaList.iterator(); iterator1.hasNext();)
                    {
                        ArticleLink articlelink = (ArticleLink)iterator1.next();
                        String s2 = NetworkUtil.resolveUrl(articlelink.url);
                        // Each image url is resolved first, then requested at the width and height
                        // the article declares.
                        InfoFlowImageLoader.getInstance().display(s2, new ImageSize(articlelink.width, articlelink.height), InfoFlowImageLoader.defaultOptions, null, 1);
                    }
                }
            }
            WaStatTracker.getInstance();
            WaStatTracker.reportOfflineDown(i);
        }
        catch(Exception exception)
        {
            ExceptionHandler.processSilentException(exception);
        }
    }
}
