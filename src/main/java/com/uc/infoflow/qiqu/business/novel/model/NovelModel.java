/*
 * Holds the novel bookshelf as an in-memory list that is loaded lazily from DataService on first
 * access and saved as three lists split by novel type. Changes to the shelf set bookshelfDirty and
 * backupDirty and call scheduleSave, which reposts saveTask on the BackgroundHandler.
 * saveNovelInfos writes the "novel" store and saveBackup writes the "novelbackup" store, each only
 * while its flag is set. A second list holds novels known to lookups but not on the shelf. Both
 * lists are guarded by locking the model instance.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import android.text.TextUtils;

import com.uc.base.data.adapter.DataAdapter;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.browser.DataService;
import com.uc.infoflow.qiqu.business.account.bean.AccountFileStore;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelListBean;
import com.uc.infoflow.qiqu.business.novel.model.data.TicketsBean;
import com.uc.infoflow.qiqu.business.novel.util.BackgroundHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class NovelModel
{
  /**
   * The single model is built when the class loads and is handed out only wrapped in
   * NovelBusinessModel. The private constructor keeps other code from making a second one.
   */
  private static INovelModel instance = new NovelBusinessModel(new NovelModel());
  private final boolean DEBUG = false;
  /**
   * Only entries from the third ("other") stored list are checked against these types. Entries of
   * other types in that list are dropped on load and restore.
   */
  private int[] allowedTypes = { 0, 1, 2, 3, 4, 5 };
  /**
   * The shelf itself. Read and change it only while holding the model's lock.
   */
  ArrayList novelInfos = new ArrayList();
  /**
   * Novels found by lookups that are not on the shelf. Adding one to the shelf takes it out of
   * this list.
   */
  List tempNovelInfos = new ArrayList();
  /** Novels taken off the shelf whose folders the backup task deletes. */
  final List removedNovels = new ArrayList();
  /**
   * Stays -1 until a load reads it from the main stored list. It is written back only with that
   * list.
   */
  int anchor = -1;
  private boolean loaded;
  private Runnable loadTask;
  Runnable saveTask;
  Runnable saveBackupTask = new NovelClearTask(this);
  Runnable deferredTask;
  /**
   * Each flag is cleared before its write starts, so a change made during the write sets it again
   * and leads to another write.
   */
  boolean bookshelfDirty = false;
  boolean backupDirty = false;
  /** Set once the novels kept in the backup have been brought back onto an empty shelf. */
  boolean customNovelsLoaded = false;
  /** Told when novels come onto the shelf other than by an add (a restore from the backup). */
  private IBookShelfNovelsChangedListener novelsChangedListener;
  Runnable syncTask;
  private Comparator primarySortComparator = new NovelInfoProgressComparator(this);

  private Comparator secondarySortComparator = new NovelInfoRecencyComparator(this);
  BackgroundHandler handler;

  /**
   * Restores the bookshelf from the backup and drops the backup if nothing could be restored.
   */
  static void restoreBackupIfNeeded(NovelModel model)
  {
    if (!model.restoreFromBackup()) {
      model.deleteBackup();
    }
  }

  /**
   * Writes the current bookshelf to the backup store when it has changed.
   */
  static void saveBackup(NovelModel model)
  {
    if (model.backupDirty) {
      model.backupDirty = false;
      NovelListBean novelListBean = new NovelListBean();
      NovelListBean extractedList = new NovelListBean();
      NovelListBean otherList = new NovelListBean();
      synchronized (model) {
        Iterator iterator = model.novelInfos.iterator();
        while (iterator.hasNext()) {
          NovelInfo novelInfo = (NovelInfo)iterator.next();
          int novelType = novelInfo.novelType;
          if (novelType == 2)
            extractedList.novelList.add(novelInfo);
          else if ((novelType == 0) || (novelType == 1))
            novelListBean.novelList.add(novelInfo);
          else {
            otherList.novelList.add(novelInfo);
          }
        }
      }
      DataService.save("novelbackup", "novelinfo_backup", novelListBean);
      DataService.save("novelbackup", "novelinfo_backup_extracted", extractedList);
      DataService.save("novelbackup", "novelinfo_ex_backup", otherList);
    }
  }

  private NovelModel()
  {
    // Each task is built once so that the same instance can be removed from the handler before it
    // is posted again.
    this.loadTask = new NovelLoadTask(this);
    this.saveTask = new NovelRefreshTask(this);
    this.deferredTask = new NovelModelReloadTask(this);
    this.loaded = false;
    this.syncTask = new NovelListSyncTask(this);
	
    this.handler = BackgroundHandler.getInstance();
  }

  public static INovelModel getInstance()
  {
    return instance;
  }

  /**
   * Runs the load on the calling thread if the shelf has not been loaded yet. Unlike
   * getNovelInfoList, it neither sets loaded nor takes the lock.
   */
  final int getAnchor() {
    if (!this.loaded) {
      this.loadTask.run();
    }
    return this.anchor;
  }

  /**
   * Moves a novel from the temporary list onto the shelf. It returns false when an equal novel is
   * already on the shelf, and the novel is still taken out of the temporary list in that case.
   */
  public final boolean addNovelInfoToBookshelf(NovelInfo novelInfo)
  {
    synchronized (this) {
      if (this.tempNovelInfos.contains(novelInfo)) {
        this.tempNovelInfos.remove(novelInfo);
      }
      if (!isInBookshelf(novelInfo)) {
        getNovelInfoList().add(novelInfo);
        this.bookshelfDirty = true;
        this.backupDirty = true;
        scheduleSave();
        return true;
      }
      return false;
    }
  }

  /**
   * Returns null when both name and author are empty. Otherwise a novel matches only if type, name
   * and author all match, and TextUtils.equals treats two nulls as equal. For example, name "A"
   * with a null author matches only entries whose author is null. Shelf matches come before
   * temporary ones, so a novel held in both lists appears twice.
   */
  public final ArrayList getNovelInfoList(int novelType, String name, String author)
  {
    if ((TextUtils.isEmpty(author)) && (TextUtils.isEmpty(name)))
    {
      return null;
    }
    ArrayList result;
    Iterator iterator;
    synchronized (this) {
      result = new ArrayList();

      iterator = getNovelInfoList().iterator();

      while (iterator.hasNext()) {
        NovelInfo novelInfo = (NovelInfo)iterator.next();
        if ((novelType == novelInfo.novelType) && (TextUtils.equals(name, novelInfo.novelName)) && (TextUtils.equals(author, novelInfo.novelAuthor)))
        {
          result.add(novelInfo);
        }

      }

      iterator = this.tempNovelInfos.iterator();

      while (iterator.hasNext()) {
        NovelInfo novelInfo = (NovelInfo)iterator.next();
        if ((novelType == novelInfo.novelType) && (TextUtils.equals(name, novelInfo.novelName)) && (TextUtils.equals(author, novelInfo.novelAuthor)))
        {
          result.add(novelInfo);
        }
      }

    }

    return result;
  }

  /**
   * Searches the shelf first, then the temporary list, and returns the first novel whose id equals
   * novelId.
   */
  public final NovelInfo getNovelInfo(String novelId)
  {
    if (!StringUtils.isEmpty(novelId)) {
      synchronized (this) {
        Iterator<NovelInfo> it = getNovelInfoList().iterator();
        while (it.hasNext()) {
          NovelInfo novelInfo = it.next();
          if (novelId.equals(novelInfo.getNovelId())) {
            return novelInfo;
          }
        }
        it = this.tempNovelInfos.iterator();
        while (it.hasNext()) {
          NovelInfo novelInfo = it.next();
          if (novelId.equals(novelInfo.getNovelId())) {
            return novelInfo;
          }
        }
      }
    }
    return null;
  }

  /**
   * Same search as getNovelInfo but limited to the shelf.
   */
  final NovelInfo findBookshelfNovelInfo(String novelId)
  {
    if (!StringUtils.isEmpty(novelId)) {
      synchronized (this) {
        Iterator<NovelInfo> it = getNovelInfoList().iterator();
        while (it.hasNext()) {
          NovelInfo novelInfo = it.next();
          if (novelId.equals(novelInfo.getNovelId())) {
            return novelInfo;
          }
        }
      }
    }
    return null;
  }

  /**
   * Uses NovelInfo equality and takes no lock. Callers that need a stable answer must already hold
   * the model lock, as addNovelInfoToBookshelf does.
   */
  public final boolean isInBookshelf(NovelInfo novelInfo)
  {
    return getNovelInfoList().contains(novelInfo);
  }

  /**
   * The novel may come from either list and is removed from both, together with its download
   * record.
   */
  final NovelInfo removeNovelInfo(String novelId)
  {
    NovelInfo novelInfo = getNovelInfo(novelId);
    if (novelInfo == null)
      return null;
    synchronized (this) {
      this.tempNovelInfos.remove(novelInfo);
      getNovelInfoList().remove(novelInfo);
    }

    NovelDownloadStore.getInstance().removeRecord(novelId);
    this.bookshelfDirty = true;
    this.backupDirty = true;
    // When the last novel goes, deleteBackup also clears backupDirty. The empty shelf is therefore
    // not written as the new backup.
    if (getNovelInfoList().size() == 0) {
      deleteBackup();
    }
    scheduleSave();
    return novelInfo;
  }

  /**
   * Deletes only the main backup entry, which is the file hasBackupFile checks. It also clears
   * backupDirty so that a pending saveBackup skips its write.
   */
  final void deleteBackup()
  {
    new DataService();
    DataAdapter.adapter.delete("novelbackup", "novelinfo_backup");
    this.backupDirty = false;
  }

  /**
   * Drops each novel's download record and deletes its folder in the background, but leaves the
   * shelf untouched. The given list is emptied after the lock is released.
   */
  final void removeNovelInfos(List list) {
    synchronized (this) {
      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
        NovelInfo novelInfo = (NovelInfo)iterator.next();
        NovelDownloadStore.getInstance().removeRecord(novelInfo.getNovelId());
        NovelFileHelper.deleteFileAsync(NovelFileHelper.getNovelDir(novelInfo.getNovelId()));
      }
    }
    list.clear();
  }

  /**
   * Sorts a copy taken under the lock, so the shelf order is never changed. sortType 1 uses
   * primarySortComparator, 2 uses secondarySortComparator, and any other value returns shelf
   * order. A comparator exception is reported, and the copy is returned as far as it got.
   */
  public final List getSortNovelInfoList(int sortType)
  {
    List sortedList = new ArrayList();
    if ((getNovelInfoList() != null) && (getNovelInfoList().size() > 0)) {
      synchronized (this) {
        sortedList.addAll(getNovelInfoList());
      }
    }
    try
    {
      if (sortedList.size() > 0) {
        if (sortType == 1)
          Collections.sort(sortedList, this.primarySortComparator);
        else if (sortType == 2) {
          Collections.sort(sortedList, this.secondarySortComparator);
        }
      }
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
    }
    return sortedList;
  }

  /**
   * Returns the live list, so callers must hold the model lock while iterating. The flag is set
   * before loading so calls made during the load do not start it again, and the queued load is
   * cancelled because it runs here. The first load runs under the model lock, so no other thread
   * adds to the list before the load fills it.
   */
  public final ArrayList getNovelInfoList()
  {
    synchronized (this) {
      if (!this.loaded) {
        this.loaded = true;
        this.handler.removeCallbacks(this.loadTask);
        this.loadTask.run();
      }
    }
    return this.novelInfos;
  }

  public final void scheduleSave()
  {
    // Removing before posting keeps at most one saveTask queued, so bursts of changes are combined
    // into one save.
    this.handler.removeCallbacks(this.saveTask);
    this.handler.postDelayedTask(this.saveTask, 0L);
  }

  /**
   * True while the backup of an empty shelf has not been brought back yet.
   */
  final boolean needLoadCustomNovels()
  {
    return !this.customNovelsLoaded && hasBackupFile();
  }

  /**
   * Brings the backup's novels back onto the shelf and saves them as the shelf.
   */
  final void loadCustomNovels()
  {
    restoreBackupIfNeeded(this);
    this.bookshelfDirty = true;
    scheduleSave();
  }

  /** A second registration replaces the first. */
  final void setNovelsChangedListener(IBookShelfNovelsChangedListener listener)
  {
    this.novelsChangedListener = listener;
  }

  final void notifyDataChanged()
  {
    if (this.novelsChangedListener != null) {
      this.novelsChangedListener.onNovelsChanged();
    }
  }

  /**
   * Only reports a backup when the in-memory shelf is empty. It reads the list directly without
   * triggering a load, and any exception while building the path counts as no backup.
   */
  protected final boolean hasBackupFile()
  {
    if (this.novelInfos.size() == 0) {
      try {
        File backupFile = new File(AccountFileStore.getPath() + "/novelbackup/" + "novelinfo_backup" + ".ucmd2");
        if (backupFile.exists())
          return true;
      }
      catch (Exception e) {
      }
    }
    return false;
  }

  /**
   * Type 2 goes to the extracted list, types 0 and 1 to the main list, and all others to the other
   * list. anchor is stored only with the main list.
   */
  protected final void saveNovelInfos()
  {
    try {
      if (this.bookshelfDirty) {
        this.bookshelfDirty = false;
        NovelListBean novelListBean = new NovelListBean();
        NovelListBean extractedList = new NovelListBean();
        NovelListBean otherList = new NovelListBean();
        synchronized (this) {
          Iterator iterator = this.novelInfos.iterator();
          while (iterator.hasNext()) {
            NovelInfo novelInfo = (NovelInfo)iterator.next();
            int novelType = novelInfo.novelType;
            if (novelType == 2)
              extractedList.novelList.add(novelInfo);
            else if ((novelType == 0) || (novelType == 1))
              novelListBean.novelList.add(novelInfo);
            else {
              otherList.novelList.add(novelInfo);
            }
          }
        }
        novelListBean.anchor = this.anchor;
        DataService.save("novel", "novelinfo", novelListBean);
        DataService.save("novel", "novelinfo_extracted", extractedList);
        DataService.save("novel", "novelinfo_ex", otherList);
      }
    }
    catch (OutOfMemoryError e) {
      ExceptionHandler.processFatalException(e);
    }
  }

  /**
   * Replaces the shelf only when all three stored lists are present; otherwise the shelf is left
   * as it was and false is returned. Entries are added in the order main, extracted, other. Nulls
   * and duplicates by equality are skipped, and other-list entries whose type is not allowed are
   * also skipped, so a type 7 entry is dropped.
   */
  protected final boolean load()
  {
    boolean bool = false;
    try {
      NovelListBean mainList = (NovelListBean)DataService.load("novel", "novelinfo", NovelListBean.class);
      NovelListBean extractedList = (NovelListBean)DataService.load("novel", "novelinfo_extracted", NovelListBean.class);
      NovelListBean otherList = (NovelListBean)DataService.load("novel", "novelinfo_ex", NovelListBean.class);
      if ((mainList != null) && (extractedList != null) && (otherList != null)) {
        this.novelInfos.clear();
        for (NovelInfo novelInfo : (ArrayList<NovelInfo>)mainList.novelList)
          if ((novelInfo != null) && (!this.novelInfos.contains(novelInfo))) {
            this.novelInfos.add(novelInfo);
          }
        for (NovelInfo novelInfo : (ArrayList<NovelInfo>)extractedList.novelList) {
          if ((novelInfo != null) && (!this.novelInfos.contains(novelInfo)))
            this.novelInfos.add(novelInfo);
        }
        for (NovelInfo novelInfo : (ArrayList<NovelInfo>)otherList.novelList) {
          if ((novelInfo != null) && (isAllowedType(novelInfo.novelType)) && (!this.novelInfos.contains(novelInfo)))
            this.novelInfos.add(novelInfo);
        }
        this.anchor = mainList.anchor;
        bool = true;
      }
    } catch (DataService.QuakeException e) {
    }

    return bool;
  }

  /**
   * Linear scan of allowedTypes: 3 gives true and 6 gives false.
   */
  private boolean isAllowedType(int noveltype) {
    boolean bool = false;
    for (int i = 0; i < this.allowedTypes.length; i++) {
      if (this.allowedTypes[i] == noveltype) {
        bool = true;
        break;
      }
    }
    return bool;
  }

  /**
   * Sets loaded first so a later getNovelInfoList does not run loadTask over the restored shelf.
   * It returns true only if at least one novel came back. The anchor is not restored.
   */
  final boolean restoreFromBackup()
  {
    boolean bool = false;
    this.loaded = true;
    try {
      NovelListBean mainList = (NovelListBean)DataService.load("novelbackup", "novelinfo_backup", NovelListBean.class);
      NovelListBean extractedList = (NovelListBean)DataService.load("novelbackup", "novelinfo_backup_extracted", NovelListBean.class);
      NovelListBean otherList = (NovelListBean)DataService.load("novelbackup", "novelinfo_ex_backup", NovelListBean.class);
      // If any backup list is missing, the shelf is not touched and false is returned, so
      // restoreBackupIfNeeded then deletes the backup.
      if ((mainList != null) && (extractedList != null) && (otherList != null)) {
        synchronized (this) {
        this.novelInfos.clear();
        for (NovelInfo novelInfo : (ArrayList<NovelInfo>)mainList.novelList)
          if ((novelInfo != null) && (!this.novelInfos.contains(novelInfo)))
            this.novelInfos.add(novelInfo);
        for (NovelInfo novelInfo : (ArrayList<NovelInfo>)extractedList.novelList) {
          if ((novelInfo != null) && (!this.novelInfos.contains(novelInfo)))
            this.novelInfos.add(novelInfo);
        }
        for (NovelInfo novelInfo : (ArrayList<NovelInfo>)otherList.novelList) {
          if ((novelInfo != null) && (isAllowedType(novelInfo.novelType)) && (!this.novelInfos.contains(novelInfo))) {
            this.novelInfos.add(novelInfo);
          }
        }
        bool = this.novelInfos.size() > 0;
        }
      }
    }
    catch (DataService.QuakeException e) {
    }
    return bool;
  }
	
  public static void onBrowserExiting() {}
  
  
  /**
   * 获取到消费券的详细信息
   */
  public static TicketsBean getTicketsInfo(){
	  // A QuakeException from the load gives null, so callers must handle a null result.
	  try {
		  TicketsBean ticketsBean = (TicketsBean)DataService.load("novel", "novel_ticket", TicketsBean.class);
		  return ticketsBean;
	} catch (DataService.QuakeException e) {
		
	}
	return null;
	  
  }

  public static abstract interface IBookShelfNovelsChangedListener
  {
    public abstract void onNovelsChanged();
  }
}
