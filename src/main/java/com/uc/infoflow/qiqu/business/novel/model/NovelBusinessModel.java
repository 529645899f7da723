/*
 * Implements the bookshelf model on top of NovelModel. It checks and completes NovelInfo objects,
 * adds them to or removes them from the shelf, and builds filtered copies of the shelf lists. It
 * turns changes into saves by setting NovelModel's bookshelfDirty and backupDirty flags and then
 * calling scheduleSave or reposting NovelModel's handler tasks. Novels that are not on the shelf
 * go to NovelModel's temporary list. New shelf additions are reported to the modify listeners with
 * code 0 and to one add listener per novel type; top-index changes use code 2. Ids built from name
 * and author come from NovelUtils.md5Join.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.browser.DataService;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.ResponseParser.BookDetailHolder;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.TicketsBean;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class NovelBusinessModel implements INovelModel {
    /**
     * Listeners called by notifyModelModify in registration order, each held once.
     */
    private List modelModifyListeners = new ArrayList();
    /**
     * Maps a novelType to its single add listener; a later setNovelAddListener for the same type
     * replaces the earlier one.
     */
    private HashMap novelAddListeners = new HashMap();
    private NovelModel novelModel;

    public interface INovelAddToShelfListener {
        void onNovelAdd(int novelType, String novelId, String filePath);
    }

    public interface INovelModelModifyListener {
        void onNovelModelModify(int code, String novelId);
    }

    NovelBusinessModel(NovelModel novelModel) {
        this.novelModel = novelModel;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final boolean isNovelInBookshelf(String name, String author) {
        // Builds the same id as getNovelInfo(name, author), but skips the check for both parts
        // being empty.
        return isNovelInBookshelf(NovelUtils.md5Join(name, author));
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final boolean isNovelInBookshelf(String novelId) {
        // Checks the shelf by id through findBookshelfNovelInfo, while the NovelInfo overload
        // below relies on the shelf list's contains and so on NovelInfo equality.
        return this.novelModel.findBookshelfNovelInfo(novelId) != null;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final boolean isNovelInBookshelf(NovelInfo novelInfo) {
        return this.novelModel.getNovelInfoList().contains(novelInfo);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final boolean putNovelInfo(NovelInfo novelInfo) {
        // Rejects null, and rejects a type 0 novel missing its name or id; other types pass this
        // check even without a name.
        if (novelInfo == null || (novelInfo.novelType == 0 && (TextUtils.isEmpty(novelInfo.novelName) || TextUtils.isEmpty(novelInfo.getNovelId())))) {
            return false;
        }
        // A type 2 novel without an id takes the md5 hex of its sourceKey as its id, and is
        // rejected if sourceKey is empty too.
        if (2 == novelInfo.novelType && TextUtils.isEmpty(novelInfo.getNovelId())) {
            if (TextUtils.isEmpty(novelInfo.sourceKey)) {
                return false;
            }
            novelInfo.novelId = NovelUtils.md5Hex(novelInfo.sourceKey);
        }
        // A novel already on the shelf only needs a save; any other novel is added to the
        // temporary list unless that list already contains it.
        if (isInBookshelf(novelInfo)) {
            saveModel();
        } else {
            NovelModel novelModel = this.novelModel;
            if (!novelModel.tempNovelInfos.contains(novelInfo)) {
                novelModel.tempNovelInfos.add(novelInfo);
            }
        }
        // True whenever the checks pass, whether the novel was saved or only kept in the temporary
        // list.
        return true;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final boolean addNovelInfoToBookshelf(NovelInfo novelInfo) {
        return addToBookshelf(novelInfo, true);
    }

    /**
     * Needs an id, and type 0 also needs a title and an author. Returns true only if the novel was
     * newly added. A novel already on the shelf returns false and no listener hears about it.
     * notifyModify controls only the modify notification.
     */
    private boolean addToBookshelf(NovelInfo novelInfo, boolean notifyModify) {
        boolean added = false;
        if (novelInfo != null && !TextUtils.isEmpty(novelInfo.getNovelId()) && (novelInfo.novelType != 0 || (!TextUtils.isEmpty(novelInfo.novelName) && !TextUtils.isEmpty(novelInfo.novelAuthor)))) {
            if (!this.novelModel.isInBookshelf(novelInfo)) {
                // Add time is stored in seconds.
                novelInfo.setLastAddTime(System.currentTimeMillis() / 1000);
                novelInfo.setLastOptTime(novelInfo.lastOptTime);
                // The result comes from NovelModel, so an add it refuses returns false and
                // notifies nobody.
                added = this.novelModel.addNovelInfoToBookshelf(novelInfo);
                if (added && notifyModify) {
                    notifyModelModify(0, novelInfo.getNovelId());
                }
            }
            // The add listener for this novelType is called for new adds even when notifyModify is
            // false.
            if (added && this.novelAddListeners.containsKey(Integer.valueOf(novelInfo.novelType))) {
                ((INovelAddToShelfListener) this.novelAddListeners.get(Integer.valueOf(novelInfo.novelType))).onNovelAdd(novelInfo.novelType, novelInfo.getNovelId(), novelInfo.offlineFilePath);
            }
        }
        return added;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final boolean addNovelInfoToBookshelfWithoutCloudSync(NovelInfo novelInfo) {
        return addToBookshelf(novelInfo, false);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final ArrayList getNovelInfoList(int novelType, String name, String author) {
        return this.novelModel.getNovelInfoList(novelType, name, author);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final NovelInfo getNovelInfo(String name, String author) {
        NovelModel novelModel = this.novelModel;
        // Returns null only when both name and author are empty; with one part empty, md5Join
        // still builds an id from the other.
        if (TextUtils.isEmpty(author) && TextUtils.isEmpty(name)) {
            return null;
        }
        return novelModel.getNovelInfo(NovelUtils.md5Join(name, author));
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final NovelInfo getNovelInfo(String novelId) {
        return this.novelModel.getNovelInfo(novelId);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final boolean isInBookshelf(NovelInfo novelInfo) {
        return this.novelModel.isInBookshelf(novelInfo);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final boolean isInBookShelfByLocalPath(String localPath) {
        List<NovelInfo> list;
        // An empty path never matches, even against a novel whose offlineFilePath is empty.
        if (StringUtils.isEmpty(localPath)) {
            return false;
        }
        synchronized (this.novelModel) {
            // The copy is taken under NovelModel's monitor, so the scan below runs on a snapshot
            // without holding the lock.
            list = getCopyedNovelInfos();
        }
        if (list != null) {
            for (NovelInfo novelInfo : list) {
                if (StringUtils.equals(localPath, novelInfo.offlineFilePath)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void onNovelInfoUpdate(NovelInfo novelInfo) {
        // A novel that is not on the shelf triggers no save.
        if (isNovelInBookshelf(novelInfo)) {
            saveModel();
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void removeLocalNovelInfo(NovelInfo novelInfo, boolean deleteFile) {
        // A null novel or an empty id leaves everything unchanged.
        if (novelInfo != null) {
            String novelId = novelInfo.getNovelId();
            if (!StringUtils.isEmpty(novelId)) {
                // With deleteFile set, the local file is deleted asynchronously for types 1 and 3
                // only.
                // Other types only lose their shelf entry.
                if (deleteFile) {
                    switch (novelInfo.novelType) {
                        case 1:
                        case 3:
                            NovelFileHelper.deleteFileAsync(novelInfo.offlineFilePath);
                            break;
                        default:
                            break;
                    }
                }
                this.novelModel.removeNovelInfo(novelId);
            }
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void removeNovelCacheByBookId(String bookId) {
        // Deletes the book's directory and its download record but keeps its shelf entry.
        if (!StringUtils.isEmpty(bookId)) {
            NovelFileHelper.deleteFileAsync(NovelFileHelper.getNovelDir(bookId));
            NovelDownloadStore.getInstance().removeRecord(bookId);
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void removeNovelInfoByBookId(String bookId, boolean deleteFile) {
        if (!StringUtils.isEmpty(bookId)) {
            // The book's directory is deleted only when deleteFile is set; the shelf entry is
            // removed either way.
            if (deleteFile) {
                NovelFileHelper.deleteFileAsync(NovelFileHelper.getNovelDir(bookId));
            }
            this.novelModel.removeNovelInfo(bookId);
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void removeAllNovelInfo() {
        getCopyedNovelInfos();
        NovelModel novelModel = this.novelModel;
        // Marks shelf and backup dirty, empties both the shelf list and the temporary list under
        // NovelModel's monitor, deletes the backup, then schedules a save.
        novelModel.bookshelfDirty = true;
        novelModel.backupDirty = true;
        synchronized (novelModel) {
            novelModel.removeNovelInfos(novelModel.getNovelInfoList());
            novelModel.removeNovelInfos(novelModel.tempNovelInfos);
        }
        novelModel.deleteBackup();
        novelModel.scheduleSave();
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getSortNovelInfoList() {
        // The no-argument form uses sort type 1, the same list that the type and free-novel
        // filters below start from.
        return this.novelModel.getSortNovelInfoList(1);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getSortNovelInfoList(int sortType) {
        return this.novelModel.getSortNovelInfoList(sortType);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getCopyedNovelInfos() {
        // A new list holding the same NovelInfo objects; it is empty rather than null when the
        // shelf list is null or empty.
        ArrayList arrayList = new ArrayList();
        List novelInfoList = getNovelInfoList();
        if (novelInfoList != null && novelInfoList.size() > 0) {
            arrayList.addAll(novelInfoList);
        }
        return arrayList;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getNovelInfoByType(int novelType) {
        ArrayList arrayList = new ArrayList();
        // Filters the sort type 1 list, so the result keeps that order; null entries are skipped.
        List sortNovelInfoList = getSortNovelInfoList();
        if (sortNovelInfoList != null && sortNovelInfoList.size() != 0) {
            Iterator it = sortNovelInfoList.iterator();
            while (it.hasNext()) {
                NovelInfo novelInfo = (NovelInfo) it.next();
                if (novelInfo != null && novelInfo.novelType == novelType) {
                    arrayList.add(novelInfo);
                }
            }
        }
        return arrayList;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final ArrayList getNovelInfoList() {
        return this.novelModel.getNovelInfoList();
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getTempNovelInfoList() {
        // Returns NovelModel's own list, not a copy, so changes made by the caller change the
        // model.
        return this.novelModel.tempNovelInfos;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void postSave() {
        this.novelModel.bookshelfDirty = true;
        this.novelModel.backupDirty = true;
        this.novelModel.scheduleSave();
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void postClearAndSave() {
        this.novelModel.bookshelfDirty = true;
        this.novelModel.backupDirty = true;
        NovelModel novelModel = this.novelModel;
        // Both save tasks are removed first; then saveBackupTask and deferredTask are posted with
        // no delay, and saveTask is not posted again.
        novelModel.handler.removeCallbacks(novelModel.saveBackupTask);
        novelModel.handler.removeCallbacks(novelModel.saveTask);
        novelModel.handler.postDelayedTask(novelModel.saveBackupTask, 0L);
        novelModel.handler.postDelayedTask(novelModel.deferredTask, 0L);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void postClearExtraNovelData() {
        NovelModel novelModel = this.novelModel;
        // syncTask is removed from the handler and then posted again with no delay.
        novelModel.handler.removeCallbacks(novelModel.syncTask);
        novelModel.handler.postDelayedTask(novelModel.syncTask, 0L);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void postSaveWhenBrowserIsHide() {
        NovelModel novelModel = this.novelModel;
        // Unlike postSave, this sets no dirty flags; it only reposts saveTask with no delay.
        novelModel.handler.removeCallbacks(novelModel.saveTask);
        novelModel.handler.postDelayedTask(novelModel.saveTask, 0L);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void updateNovelCatalogUpdateInfo(List bookDetails) {
        // Null or empty input does nothing. Books that are not found, have no bookDetail, or
        // report no new chapters are skipped.
        if (bookDetails != null && bookDetails.size() != 0) {
            for (BookDetailHolder bookDetailHolder : (List<BookDetailHolder>) bookDetails) {
                NovelInfo novelInfo = getNovelInfo(bookDetailHolder.bookId);
                if (novelInfo != null && bookDetailHolder.bookDetail != null) {
                    int newChapterCount = bookDetailHolder.bookDetail.count;
                    if (newChapterCount > 0) {
                        novelInfo.updateStatus = 2;
                        novelInfo.isShowNew = true;
                        long lastUpdateTime = novelInfo.lastestCatalogUpdateTime;
                        if (lastUpdateTime != 0) {
                            // The interval is the average gap per new chapter since the previous
                            // catalog update. Example: previous time 1000, new time 4000 and count
                            // 3 give (4000 - 1000) / 3 = 1000. When no previous time is recorded
                            // (0), the interval is left as it was.
                            novelInfo.updateInterval = (bookDetailHolder.bookDetail.time - lastUpdateTime) / newChapterCount;
                        }
                        novelInfo.lastestCatalogUpdateTime = bookDetailHolder.bookDetail.time;
                        novelInfo.lastUpdateCatalogChapterName = bookDetailHolder.bookDetail.latestChapter;
                        novelInfo.fileSizeDesc = FileUtils.getFileSizeDesp(bookDetailHolder.bookDetail.fileSize);
                        // Changes to a novel that is not on the shelf stay unsaved here.
                        if (isNovelInBookshelf(novelInfo)) {
                            saveModel();
                        }
                    }
                }
            }
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void onBrowserExiting() {
        NovelModel.onBrowserExiting();
    }

    /**
     * Marks shelf and backup dirty and schedules a save; putNovelInfo, onNovelInfoUpdate and
     * updateNovelCatalogUpdateInfo use it after changing a shelf novel.
     */
    private void saveModel() {
        NovelModel novelModel = this.novelModel;
        novelModel.bookshelfDirty = true;
        novelModel.backupDirty = true;
        novelModel.scheduleSave();
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void setAnchor(int anchor) {
        NovelModel novelModel = this.novelModel;
        // Only a changed anchor marks anything dirty, and then only the shelf, not the backup; a
        // save is scheduled on every call regardless.
        if (novelModel.getAnchor() != anchor) {
            novelModel.anchor = anchor;
            novelModel.bookshelfDirty = true;
        }
        this.novelModel.scheduleSave();
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final int getAnchor() {
        return this.novelModel.getAnchor();
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void resetAllNovelInfoCloudSyncStatus() {
        for (Object novelInfo : this.novelModel.getNovelInfoList()) {
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final NovelInfo getNovelInfoByFP(String fp) {
        // Linear scan that returns the first shelf novel whose fingerprint equals fp, or null.
        for (NovelInfo novelInfo : (ArrayList<NovelInfo>) getNovelInfoList()) {
            if (StringUtils.equals(fp, novelInfo.getFp())) {
                return novelInfo;
            }
        }
        return null;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getUnsyncNovelInfoList() {
        // Always returns a new empty list.
        return new ArrayList();
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final NovelInfo getNovelInfoByLuid(long luid) {
        // Returns the first shelf novel with this luid, or null.
        for (NovelInfo novelInfo : (ArrayList<NovelInfo>) getNovelInfoList()) {
            if (luid == novelInfo.luid) {
                return novelInfo;
            }
        }
        return null;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void handleCloudSyncSuccessful(int i, List list) {
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getCopyedCanSyncNovelInfos() {
        ArrayList arrayList = new ArrayList();
        List novelInfoList = getNovelInfoList();
        if (novelInfoList != null && novelInfoList.size() > 0) {
            Iterator it = novelInfoList.iterator();
            while (it.hasNext()) {
                NovelInfo novelInfo = (NovelInfo) it.next();
                boolean canSync = false;
                if (novelInfo != null) {
                    int novelType = novelInfo.novelType;
                    // Only types 0, 2, 4 and 5 are copied; null entries are left out, as are types
                    // 1 and 3, whose local files removeLocalNovelInfo deletes.
                    if (novelType == 0 || novelType == 2 || novelType == 4 || novelType == 5) {
                        canSync = true;
                    }
                }
                if (canSync) {
                    arrayList.add(novelInfo);
                }
            }
        }
        return arrayList;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void setNovelAddListener(int novelType, INovelAddToShelfListener listener) {
        this.novelAddListeners.put(Integer.valueOf(novelType), listener);
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void setNovelModelModifyListener(INovelModelModifyListener listener) {
        if (!this.modelModifyListeners.contains(listener)) {
            this.modelModifyListeners.add(listener);
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void setNovelsChangedListener(NovelModel.IBookShelfNovelsChangedListener listener) {
        this.novelModel.setNovelsChangedListener(listener);
    }

    private void notifyModelModify(int code, String novelId) {
        // Null entries are skipped.
        for (INovelModelModifyListener iNovelModelModifyListener : (List<INovelModelModifyListener>) this.modelModifyListeners) {
            if (iNovelModelModifyListener != null) {
                iNovelModelModifyListener.onNovelModelModify(code, novelId);
            }
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void setNovelTopIndex(NovelInfo novelInfo, int topIndex) {
        if (novelInfo != null) {
            // Only the modify listeners hear about this change; no save is scheduled here.
            novelInfo.setOnTopIndex(topIndex);
            notifyModelModify(2, novelInfo.getNovelId());
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final TicketsBean getTicketsInfo() {
        return NovelModel.getTicketsInfo();
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final void saveTicketsInfo(TicketsBean ticketsBean) {
        NovelModel novelModel = this.novelModel;
        try {
            // Saved under NovelModel's monitor; an OutOfMemoryError is reported as fatal and
            // swallowed, while other errors propagate to the caller.
            synchronized (novelModel) {
                DataService.save("novel", "novel_ticket", ticketsBean);
            }
        } catch (OutOfMemoryError e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getFreeNovelList() {
        NovelModel novelModel = this.novelModel;
        ArrayList arrayList = new ArrayList();
        // Keeps only novels for which isNewOrLocal holds, in sort type 1 order, skipping null
        // entries.
        List sortNovelInfoList = novelModel.getSortNovelInfoList(1);
        if (sortNovelInfoList.size() != 0) {
            for (NovelInfo novelInfo : (List<NovelInfo>) sortNovelInfoList) {
                if (novelInfo != null && novelInfo.isNewOrLocal()) {
                    arrayList.add(novelInfo);
                }
            }
        }
        return arrayList;
    }

    @Override // com.uc.infoflow.qiqu.business.novel.model.INovelModel
    public final List getNovelListByType(int novelType) {
        NovelModel novelModel = this.novelModel;
        ArrayList arrayList = new ArrayList();
        // Filters the same sort type 1 list as getNovelInfoByType, read from NovelModel directly.
        List sortNovelInfoList = novelModel.getSortNovelInfoList(1);
        if (sortNovelInfoList.size() != 0) {
            Iterator it = sortNovelInfoList.iterator();
            while (it.hasNext()) {
                NovelInfo novelInfo = (NovelInfo) it.next();
                if (novelInfo != null && novelInfo.novelType == novelType) {
                    arrayList.add(novelInfo);
                }
            }
        }
        return arrayList;
    }
}
