/*
 * Runs chapter content requests one at a time on a single-thread executor. enqueueRequest puts a
 * ContentFetcher into pendingRequests and starts the shared runner when no fetcher is active.
 * fetchChapter reads a chapter from a local file first and fetches it only when that read returns
 * no bytes; both paths end in notifyChapterReceived, which passes the outcome to the callback.
 * chapterFetcher is shared state: while it is non-null, new requests only join the queue, and
 * results reach the callback only while it is non-null.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NovelChapterReqScheduler {
    private static final String TAG = NovelChapterReqScheduler.class.getSimpleName();
    INovelDispatcherServiceCallback dispatcherCallback;
    /**
     * Requests waiting to run; priority requests go to the front.
     */
    LinkedList pendingRequests = new LinkedList();
    private ExecutorService executor = null;
    /**
     * The fetcher now running, or null when idle. enqueueRequest uses it both to skip duplicates
     * of the running request and to decide whether to start the runner.
     */
    ContentFetcher chapterFetcher = null;
    private INovelChapterRequestCallback chapterCallback;
    private Runnable mRunnable = new ChapterRequestRunner(this);

    public interface INovelChapterRequestCallback {
        void onChapterReceived(int status, String chapterId, CatalogItem catalogItem, int contentLength, boolean isCached, byte[] content, boolean fromCache);
    }

    /** Reads the chapter from the local file first and falls back to fetching it. */
    static void fetchChapter(NovelChapterReqScheduler scheduler, String novelId, CatalogItem item, int index) {
        if (item != null) {
            String filePath = item.offlineFilePath;
            // By default the chapter's own offline file is read between indexStart and indexEnd; a
            // NetChapterLoader reads the novel's file at the item's offline offset and length
            // instead.
            int offset = item.indexStart;
            int length = item.indexEnd;
            if (scheduler.chapterFetcher instanceof NetChapterLoader) {
                filePath = NovelFileHelper.getNovelFilePath(novelId);
                offset = item.offlineOffset;
                length = item.offlineLength;
            }
            byte[] content = scheduler.chapterFetcher.downloadBytes(filePath, offset, length);
            // A non-empty local read is reported as status 0 with isCached false.
            if (content != null && content.length > 0) {
                scheduler.notifyChapterReceived(0, novelId, item, index, false, content);
            } else {
                // Status 2 means there is no chapter id to fetch by, or the fetch produced no
                // content; otherwise the status is the fetch result's errorCode.
                int status = 1;
                try {
                    if (TextUtils.isEmpty(item.chapterId)) {
                        status = 2;
                    } else {
                        scheduler.dispatcherCallback.getNovelCatalogService();
                        String sourceUrl = CatalogCacheManager.getOssDomain(novelId);
                        ContentFetcher.FetchResult result = scheduler.chapterFetcher.fetchContent(item, novelId, sourceUrl);
                        if (result != null && result.content != null) {
                            content = result.content;
                            status = result.errorCode;
                        } else {
                            status = 2;
                        }
                    }
                } catch (Exception e) {
                    // a failed fetch keeps the default error status
                }
                // Both the remote path and the failure path report isCached true, with whatever
                // content was obtained, possibly null.
                scheduler.notifyChapterReceived(status, novelId, item, index, true, content);
            }
        }
    }

    public NovelChapterReqScheduler(INovelChapterRequestCallback chapterCallback) {
        this.chapterCallback = chapterCallback;
    }

    final synchronized void submitFetchTask() {
        // A shut-down or terminated executor cannot take tasks, so a new single-thread one
        // replaces it.
        if (this.executor == null || this.executor.isShutdown() || this.executor.isTerminated()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        this.executor.execute(this.mRunnable);
    }

    public static ContentFetcher createChapterFetcher(int novelType, String novelId, CatalogItem catalogItem) {
        // Type 1 gets a SimpleChapterLoader and type 2 a NetChapterLoader; every other type gets a
        // NetworkContentFetcher.
        if (novelType == 1) {
            return new SimpleChapterLoader(novelId, catalogItem);
        }
        if (novelType == 2) {
            return new NetChapterLoader(novelId, catalogItem);
        }
        return new NetworkContentFetcher(novelId, catalogItem);
    }

    public final synchronized boolean enqueueRequest(ContentFetcher fetcher, boolean priority) {
        boolean queued = false;
        if (fetcher != null) {
            synchronized (this.pendingRequests) {
                // A request whose content URL matches the running request is rejected and false is
                // returned. For example, while chapter A runs, enqueueing A again changes nothing,
                // but B is queued. If either side has no catalog item, the request is always
                // accepted.
                if (this.chapterFetcher == null || fetcher.catalogItem == null || this.chapterFetcher.catalogItem == null || !StringUtils.equals(fetcher.catalogItem.getContentUrl(), this.chapterFetcher.catalogItem.getContentUrl())) {
                    // A priority request is removed first, so it is not queued twice, and then
                    // placed at the head; a normal request is appended only if not already queued.
                    if (priority) {
                        this.pendingRequests.remove(fetcher);
                        this.pendingRequests.add(0, fetcher);
                    } else if (!this.pendingRequests.contains(fetcher)) {
                        this.pendingRequests.add(fetcher);
                    }
                    // The runner is submitted only when idle, so no second runner starts while one
                    // fetcher is active.
                    if (this.chapterFetcher == null) {
                        submitFetchTask();
                    }
                    queued = true;
                }
            }
        }
        return queued;
    }

    public final synchronized boolean shutdownExecutor() {
        if (this.executor != null) {
            this.executor.shutdown();
            this.executor = null;
        }
        return false;
    }

    final void notifyChapterReceived(int status, String url, CatalogItem item, int index, boolean isCached, byte[] content) {
        if (this.chapterCallback != null && this.chapterFetcher != null) {
            this.chapterCallback.onChapterReceived(status, url, item, index, isCached, content, true);
        }
    }
}
