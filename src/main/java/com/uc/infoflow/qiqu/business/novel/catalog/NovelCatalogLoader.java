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
  /**
   * Created on the first newly queued request; its single thread runs queued requests one after
   * another.
   */
  private ExecutorService executor = null;
  ArrayList tasks = new ArrayList();

  public NovelCatalogLoader(INovelCatalogLoader paramINovelCatalogLoader)
  {
    this.listener = paramINovelCatalogLoader;
  }

  public final void loadCatalog(String paramString, int paramInt)
  {
    // Unknown novels are ignored; createTask also yields null for other source types, which
    // addTask drops.
    NovelInfo localNovelInfo = NovelModel.getInstance().getNovelInfo(paramString);
    if (localNovelInfo != null)
    {
      addTask(createTask(paramString, paramInt, 0, "", "", "", 0L, 0), paramInt);
    }
  }

  public final void addTask(CatalogRequest paramCatalogRequest, int paramInt)
  {
    int i = 0;
    // Search and insert share one lock, so this method never queues the same URL twice.
    synchronized (this)
    {
      if (paramCatalogRequest != null)
      {
        NovelActivityTracker.markActive();
        String str1 = paramCatalogRequest.getRequestUrl();
        // look for a queued request with the same url
        while (true)
        {
          if (i >= this.tasks.size())
          {
            i = -1;
            break;
          }
          CatalogRequest localCatalogRequest = (CatalogRequest)this.tasks.get(i);
          if (localCatalogRequest != null)
          {
            String str2 = localCatalogRequest.getRequestUrl();
            // Queued entries with an empty URL never match.
            if ((!TextUtils.isEmpty(str2)) && (StringUtils.equals(str1, str2)))
              break;
          }
          i++;
        }
        // For a duplicate URL nothing is queued or run; the caller's id is attached to the
        // existing request instead.
        if (i < 0)
        {
          // Type 0 goes to the front of the list, ahead of waiting requests.
          if (paramCatalogRequest.requestType == 0)
            this.tasks.add(0, paramCatalogRequest);
          else
            this.tasks.add(paramCatalogRequest);
          if (this.executor == null)
            this.executor = Executors.newSingleThreadExecutor();
          this.executor.execute(this.mRunnable);
        }
        else
        {
          ((CatalogRequest)this.tasks.get(i)).addRequestId(paramInt);
        }
      }
    }
  }

  /**
   * Returns null when the novel is unknown or its source type is not 4.
   */
  public static CatalogRequest createTask(String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3, String paramString4, long paramLong, int paramInt3)
  {
    NovelInfo localNovelInfo = NovelModel.getInstance().getNovelInfo(paramString1);
    // only novels of source type 4 get a catalog request
    return localNovelInfo == null ? null
        : localNovelInfo.novelType == 4 ? new RemoteCatalogTask(paramString1, paramInt1, paramInt2, paramString2, paramString3, paramString4, paramLong, localNovelInfo.catalogUrl, paramInt3)
        : null;
  }

  public static abstract interface INovelCatalogLoader
  {
    public abstract void onNovelNetCatalogError(ArrayList paramArrayList, String paramString, int paramInt);

    public abstract void onNovelNetCatalogReceived(ArrayList paramArrayList, String paramString, NovelCatalogData paramNovelCatalogData);
  }
}
