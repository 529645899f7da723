/*
 * Fetches a chapter's short content over the network and caches it in the novel's local file.
 * fetchContent downloads JSON from the chapter's short-content URL suffix and, when its state is
 * "200", decodes the ChapterContent field by applying rot13 and then Base64. The decoded bytes are
 * written to the per-novel file, and the start and end offsets returned by the write are stored on
 * the chapter. downloadBytes reads a stored slice back through the file helper.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import android.util.Base64;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelRemoteFetcher;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterContentResult;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

import org.json.JSONObject;

public final class NetChapterLoader extends ContentFetcher {
    public NetChapterLoader(String novelId, CatalogItem chapter) {
        super(novelId, chapter);
    }

    @Override
    public final byte[] downloadBytes(String path, int start, int length) {
        // A non-positive length returns null without touching the file; otherwise length bytes are
        // read from start and decoded by the helper.
        return length <= 0 ? null : NovelFileHelper.readDecodedBytes(path, start, length);
    }

    @Override
    public final FetchResult fetchContent(CatalogItem chapter, String novelId, String sourceType) {
        try {
            // Stays null when the chapter is null or has no short-content URL suffix, so the
            // caller gets null instead of a FetchResult.
            FetchResult result = null;
            byte[] content = null;
            FetchResult fetchResult = new FetchResult();
            fetchResult.errorCode = 0;
            if (chapter != null && !TextUtils.isEmpty(chapter.shortContentUrlSuffix)) {
                byte[] downloaded = null;
                try {
                    if (false) {
                        throw (NovelNetworRequestHelper.NetworkException) null;
                    }
                    downloaded = NovelRemoteFetcher.downloadBytes(chapter.shortContentUrlSuffix);
                    if (downloaded != null) {
                        JSONObject jSONObject = new JSONObject(new String(downloaded));
                        // Any state other than "200" leaves content null, and the result then
                        // carries null content with error code 0.
                        if (StringUtils.equals(jSONObject.optString("state"), "200")) {
                            content = Base64.decode(NovelUtils.rot13(jSONObject.optString("ChapterContent")).getBytes(), 0);
                        }
                    }
                } catch (NovelNetworRequestHelper.NetworkException e) {
                    // Network exceptions reach the caller unchanged; every other exception is
                    // handled below.
                    throw e;
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                    // If parsing or decoding fails after a download, the raw downloaded bytes
                    // become the content as they are. If the download itself failed, they are
                    // null.
                    content = downloaded;
                }
                // Null or empty content is not written. When the write returns null or a non-zero
                // error code, the chapter keeps its previous offsets, but the content is still
                // returned.
                if (content != null && content.length > 0) {
                    String filePath = NovelFileHelper.getCtNovelFilePath(novelId);
                    ChapterContentResult writeResult = NovelFileHelper.writeEncodedNovelData(chapter.chapterName, filePath, content);
                    if (writeResult != null && writeResult.errorCode == 0) {
                        chapter.shortStartIndex = writeResult.startIndex;
                        chapter.shortEndIndex = writeResult.endIndex;
                    }
                }
                fetchResult.content = content;
                result = fetchResult;
            }
            return result;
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
