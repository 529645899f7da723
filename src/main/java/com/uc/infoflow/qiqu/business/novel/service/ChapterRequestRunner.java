/*
 * Runs queued chapter requests one at a time for NovelChapterReqScheduler. Under the
 * pendingRequests lock it takes the head request as chapterFetcher, unless the queue is empty or
 * another fetch is already running. It fetches outside the lock, then removes the request, clears
 * chapterFetcher and asks the scheduler to submit the next task.
 */
package com.uc.infoflow.qiqu.business.novel.service;

final class ChapterRequestRunner implements Runnable {
    final NovelChapterReqScheduler scheduler;

    ChapterRequestRunner(NovelChapterReqScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        synchronized (this.scheduler.pendingRequests) {
            if (this.scheduler.pendingRequests.isEmpty() || this.scheduler.chapterFetcher != null) {
                // A non-null chapterFetcher means another runner owns the current fetch, so
                // returning keeps to one fetch at a time.
                return;
            }
            this.scheduler.chapterFetcher = (ContentFetcher) this.scheduler.pendingRequests.getFirst();
        }
        // The fetch runs without the lock so new requests can be queued meanwhile.
        NovelChapterReqScheduler.fetchChapter(this.scheduler, this.scheduler.chapterFetcher.bookId, this.scheduler.chapterFetcher.catalogItem, this.scheduler.chapterFetcher.status);
        synchronized (this.scheduler.pendingRequests) {
            this.scheduler.pendingRequests.remove(this.scheduler.chapterFetcher);
            this.scheduler.chapterFetcher = null;
        }
        // Submitting again keeps the chain going until the queue is empty.
        this.scheduler.submitFetchTask();
    }
}
