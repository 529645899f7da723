/*
 * Fetches chapter content over the network and stores it in the novel's offline file. fetchContent
 * first reads the item's content URL. On a ChapterNetOssRetryException it retries through
 * downloadFromUrl with the host replaced by serverUrl. A NetworkException from either attempt
 * propagates to the caller. Bytes that arrive are written with NovelFileHelper.writeNovelData, and
 * the item's file path and index range are updated.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterContentResult;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

public final class NetworkContentFetcher extends ContentFetcher {
    public NetworkContentFetcher(String bookId, CatalogItem catalogItem) {
        super(bookId, catalogItem);
    }

    @Override
    public final byte[] downloadBytes(String nativePath, int downIndex, int appType) {
        // Delegates straight to NovelFileHelper.readFileBytes with the same path, index and app
        // type.
        return NovelFileHelper.readFileBytes(nativePath, downIndex, appType);
    }

    @Override
    public final FetchResult fetchContent(CatalogItem item, String novelId, String serverUrl) throws NovelNetworRequestHelper.NetworkException {
        FetchResult result = null;
        // A null item or an empty content URL returns null rather than a FetchResult.
        if (item != null && !TextUtils.isEmpty(item.getContentUrl())) {
            byte[] bytes;
            result = new FetchResult();
            result.errorCode = 0;
            try {
                bytes = NovelNetworRequestHelper.readNovelContent(item.getContentUrl(), true);
            } catch (NovelNetworRequestHelper.NetworkException e) {
                throw e;
            } catch (NovelNetworRequestHelper.ChapterNetOssRetryException e2) {
                try {
                    bytes = downloadFromUrl(item, serverUrl);
                } catch (NovelNetworRequestHelper.NetworkException e3) {
                    throw e3;
                }
            }
            if (bytes == null) {
                // Error code 2 covers a null read from either attempt, including a retry exception
                // that downloadFromUrl caught itself.
                result.errorCode = 2;
            } else {
                // offlineFilePath is set before the write, so it changes even if writeNovelData
                // fails.
                item.offlineFilePath = NovelFileHelper.getNovelFilePath(novelId);
                ChapterContentResult r = NovelFileHelper.writeNovelData(item.chapterId, item.offlineFilePath, bytes);
                if (r != null && r.errorCode == 0) {
                    item.indexStart = r.startIndex;
                    item.indexEnd = r.endIndex;
                }
                // The bytes are returned even when the write fails; only the index range depends
                // on a write result with code 0.
                result.content = bytes;
            }
        }
        return result;
    }

    private static byte[] downloadFromUrl(CatalogItem catalogItem, String host) throws NovelNetworRequestHelper.NetworkException {
        byte[] bytes = null;
        if (catalogItem != null) {
            String url = NovelUtils.replaceHost(catalogItem.getContentUrl(), host);
            // An empty rewritten URL raises NetworkException, which fetchContent passes on.
            if (StringUtils.isEmpty(url)) {
                throw new NovelNetworRequestHelper.NetworkException("url is empty.");
            }
            try {
                // The fallback passes false where the first read passed true, and a second retry
                // exception is handled silently and yields null.
                bytes = NovelNetworRequestHelper.readNovelContent(url, false);
            } catch (NovelNetworRequestHelper.ChapterNetOssRetryException e) {
                ExceptionHandler.processSilentException(e);
            }
        }
        return bytes;
    }
}
