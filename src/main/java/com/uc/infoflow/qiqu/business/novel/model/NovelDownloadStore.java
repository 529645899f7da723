/*
 * Keeps one shared in-memory list of download records, finds and removes records by an id string,
 * and batches writes of the list. Lookups fill the list from NovelStorage's offline list when it
 * is null or empty. Each removal queues a delayed write through save().
 */
package com.uc.infoflow.qiqu.business.novel.model;

import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelDownloadRecord;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NovelDownloadStore
{
  public List novelRecords = new ArrayList();

  private static NovelDownloadStore instance = null;

  private ThreadManager.RunnableEx pendingSave = null;

  private NovelDownloadStore() {
  }

  public static synchronized NovelDownloadStore getInstance() {
    if (instance == null) {
      instance = new NovelDownloadStore();
    }
    return instance;
  }

  /**
   * Compares the id with each record's title field and removes only the first match. save() is
   * queued even when no record matched.
   */
  public final void removeRecord(String novelId) {
    if (!TextUtils.isEmpty(novelId)) {
      if (this.novelRecords == null) {
        this.novelRecords = new ArrayList();
      }

      int i = -1;
      if ((this.novelRecords != null) && (this.novelRecords.size() > 0))
        for (int j = 0; j < this.novelRecords.size(); j++) {
          if (StringUtils.equals(novelId, ((NovelDownloadRecord)this.novelRecords.get(j)).title)) {
            i = j;
            break;
          }
        }
      if (i >= 0) {
        this.novelRecords.remove(i);
      }
      save();
    }
  }

  /**
   * Compares the id with each record's author field and returns the first match. An empty list is
   * reloaded from storage on every call, so a store with no records reads storage each time.
   */
  public final NovelDownloadRecord findRecord(String novelId) {
    if (TextUtils.isEmpty(novelId)) {
      return null;
    }
    if ((this.novelRecords == null) || (this.novelRecords.size() == 0)) {
      NovelStorage.getInstance();
      this.novelRecords = NovelStorage.loadOfflineList();
    }

    if ((this.novelRecords != null) && (this.novelRecords.size() > 0))
    {
      Iterator iterator = this.novelRecords.iterator();
      while (iterator.hasNext()) {
        NovelDownloadRecord record = (NovelDownloadRecord)iterator.next();
        if (TextUtils.equals(novelId, record.author)) {
          return record;
        }
      }
    }

    return null;
  }

  /**
   * Debounces writes: each call cancels the write still waiting and posts a new OfflineSaveTask
   * 500 ms later. Several removals in quick succession therefore lead to one write.
   */
  public final void save()
  {
    if (this.pendingSave != null) {
      ThreadManager.removeRunnable(this.pendingSave);
      this.pendingSave = null;
    }
    this.pendingSave = new OfflineSaveTask(this);
    ThreadManager.postDelayed(1, this.pendingSave, 500L);
  }
}
