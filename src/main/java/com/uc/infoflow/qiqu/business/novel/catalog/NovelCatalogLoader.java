/*
 * Queues catalog download requests for novels and runs them through a single background thread.
 * loadCatalog looks up the novel, builds a request with createTask and hands it to addTask.
 * addTask removes duplicates by request URL. A new URL is queued and the shared runnable is
 * submitted to a single-thread executor, which is created on first use. A URL that is already
 * queued only gains the extra request id. The listener interface reports catalog data or an error
 * code for a novel, together with the list of request ids.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.controllers.NovelActivityTracker;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NovelCatalogLoader
{
  INovelCatalogLoader listener = null;
  private Runnable mRunnable = new CatalogLoaderRunnable(this);
  CatalogRequest pendingTask = null;
  private ExecutorService executor = null;
  ArrayList tasks = new ArrayList();

  public NovelCatalogLoader(INovelCatalogLoader listener)
  {
    this.listener = listener;
  }

  public final void loadCatalog(String novelId, int loadType)
  {
    NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
    if (novelInfo != null)
    {
      // loadType is used both as the request type and as the request id. If createTask returns
      // null, addTask ignores the request.
      addTask(createTask(novelId, loadType, 0, "", "", "", 0L, 0), loadType);
    }
  }

  public final void addTask(CatalogRequest request, int requestId)
  {
    int index = 0;
    // The lock covers the queue scan, the insert and the lazy creation of the executor, so two
    // callers cannot both queue the same URL.
    synchronized (this)
    {
      if (request != null)
      {
        NovelActivityTracker.markActive();
        String url = request.getRequestUrl();
        // look for a queued request with the same url
        while (true)
        {
          if (index >= this.tasks.size())
          {
            index = -1;
            break;
          }
          CatalogRequest queued = (CatalogRequest)this.tasks.get(index);
          if (queued != null)
          {
            String queuedUrl = queued.getRequestUrl();
            // A queued request with an empty URL never matches, so it is never merged with a new
            // one.
            if ((!TextUtils.isEmpty(queuedUrl)) && (StringUtils.equals(url, queuedUrl)))
              break;
          }
          index++;
        }
        if (index < 0)
        {
          // A type-0 request goes in at index 0, ahead of everything already queued. Other types
          // are appended at the end.
          if (request.requestType == 0)
            this.tasks.add(0, request);
          else
            this.tasks.add(request);
          if (this.executor == null)
            this.executor = Executors.newSingleThreadExecutor();
          // Each newly queued request submits the same Runnable instance to the executor once
          // more.
          this.executor.execute(this.mRunnable);
        }
        else
        {
          ((CatalogRequest)this.tasks.get(index)).addRequestId(requestId);
        }
      }
    }
  }

  /**
   * Returns null when the novel is unknown or its novelType is not 4. For type 4 it builds a
   * RemoteCatalogTask with the novel's catalogUrl.
   */
  public static CatalogRequest createTask(String bookId, int requestType, int additionalFlag, String origin, String author, String chapterTitle, long chapterIndex, int expectedCount)
  {
    NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(bookId);
    // only novels of source type 4 get a catalog request
    return novelInfo == null ? null
        : novelInfo.novelType == 4 ? new RemoteCatalogTask(bookId, requestType, additionalFlag, origin, author, chapterTitle, chapterIndex, novelInfo.catalogUrl, expectedCount)
        : null;
  }

  public static abstract interface INovelCatalogLoader
  {
    public abstract void onNovelNetCatalogError(ArrayList requestIds, String novelId, int errorCode);

    public abstract void onNovelNetCatalogReceived(ArrayList requestIds, String novelId, NovelCatalogData catalogData);
  }
}
