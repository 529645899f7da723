/*
 * Downloads a chapter's full content from its content URL and caches it in the novel's local file.
 * fetchContent fetches the bytes and writes them to the per-novel file through
 * writeEncodedNovelData. It then records that file path and the start and end indexes returned by
 * the write on the chapter. downloadBytes reads a stored slice back, decoded by the file helper.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelRemoteFetcher;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterContentResult;

public final class SimpleChapterLoader extends ContentFetcher {
    public SimpleChapterLoader(String novelId, CatalogItem chapter) {
        super(novelId, chapter);
    }

    @Override
    public final byte[] downloadBytes(String path, int start, int length) {
        // Any length, zero or negative included, goes straight to the helper, unlike the
        // short-content loader, which returns null for those.
        return NovelFileHelper.readDecodedBytes(path, start, length);
    }

    @Override
    public final FetchResult fetchContent(CatalogItem chapter, String novelId, String sourceType) {
        try {
            byte[] fetchChapterContent = null;
            FetchResult fetchResult = new FetchResult();
            fetchResult.errorCode = 0;
            // A null chapter or an empty content URL makes the method return null instead of a
            // FetchResult.
            if (chapter != null && !TextUtils.isEmpty(chapter.getContentUrl())) {
                try {
                    if (false) {
                        throw (NovelNetworRequestHelper.NetworkException) null;
                    }
                    fetchChapterContent = NovelRemoteFetcher.fetchChapterContent(chapter.getContentUrl());
                } catch (NovelNetworRequestHelper.NetworkException e) {
                    // Network exceptions reach the caller; any other failure is reported and
                    // leaves the content null.
                    throw e;
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
                // The file path is set on the chapter only when non-empty bytes arrived. A failed
                // write keeps that path but leaves the old indexes.
                if (fetchChapterContent != null && fetchChapterContent.length > 0) {
                    chapter.offlineFilePath = NovelFileHelper.getSgNovelFilePath(novelId);
                    ChapterContentResult writeResult = NovelFileHelper.writeEncodedNovelData(chapter.chapterName, chapter.offlineFilePath, fetchChapterContent);
                    if (writeResult != null && writeResult.errorCode == 0) {
                        chapter.indexStart = writeResult.startIndex;
                        chapter.indexEnd = writeResult.endIndex;
                    }
                }
                // The content is returned with error code 0 even when the write failed or nothing
                // was downloaded.
                fetchResult.content = fetchChapterContent;
            } else {
                fetchResult = null;
            }
            return fetchResult;
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
