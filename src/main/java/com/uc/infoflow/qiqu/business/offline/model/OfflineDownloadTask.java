/*
 * Background job that fetches one article for offline reading. It downloads the article page into
 * the offline cache under the key given to the constructor. For we-media articles it also
 * downloads the ajax URL built from the wemedia_ajax_url parameter into the ajax cache, keyed by
 * the MD5 of that URL. downloadFile stores headers for that ajax request too. Both steps go
 * through WebContentOfflineLoader.downloadFile, which skips a download whose cached file already
 * exists.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;

public final class OfflineDownloadTask implements Runnable {
    final WebContentOfflineLoader loader;
    final ArticleData article;
    final String cacheKey;

    public OfflineDownloadTask(WebContentOfflineLoader loader, ArticleData articleData, String cacheKey) {
        this.loader = loader;
        this.article = articleData;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        WebContentOfflineLoader loader = this.loader;
        ArticleData article = this.article;
        String cacheKey = this.cacheKey;
        // A null article skips both downloads.
        if (article != null) {
            loader.downloadFile(cacheKey, 1001, article.url);
        }
        loader = this.loader;
        ArticleData ajaxArticle = this.article;
        if (ajaxArticle != null && ajaxArticle.isWemedia) {
            // Re-reading the template each run repeats the steps of getAjaxUrl. No ajax request is
            // made when the article URL carries no wm_aid value.
            loader.wemediaAjaxUrl = UcParamService.getInstance().getUcParam("wemedia_ajax_url");
            String extractWmAid = WebContentOfflineLoader.extractWmAid(ajaxArticle);
            if (StringUtils.isNotEmpty(extractWmAid)) {
                String ajaxUrl = loader.wemediaAjaxUrl.replace("{$}", extractWmAid);
                // Keying by the MD5 of the ajax URL lets readHeaders(ajaxUrl) and
                // openStream(ajaxUrl) find these files, since both hash their argument the same
                // way.
                loader.downloadFile(Md5Utils.encode(ajaxUrl), 1002, ajaxUrl);
            }
        }
    }
}
