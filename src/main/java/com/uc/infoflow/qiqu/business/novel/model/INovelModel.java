/*
 * Defines the novel bookshelf model. It covers finding novels by id, by name and author, or by
 * other keys, and getting sorted or filtered shelf lists. It also covers adding and removing shelf
 * entries, scheduling saves, ticket data, and registering listeners. NovelBusinessModel implements
 * it by delegating to NovelModel. NovelModel holds the shelf list, a temporary list of novels not
 * on the shelf, and the dirty flags and handler tasks that drive saving.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.TicketsBean;

import java.util.ArrayList;
import java.util.List;

public interface INovelModel {
    boolean addNovelInfoToBookshelf(NovelInfo novelInfo);

    /**
     * In NovelBusinessModel this behaves like addNovelInfoToBookshelf without the modify
     * notification; the per-type add listener still fires.
     */
    boolean addNovelInfoToBookshelfWithoutCloudSync(NovelInfo novelInfo);

    int getAnchor();

    List getCopyedCanSyncNovelInfos();

    List getCopyedNovelInfos();

    List getFreeNovelList();

    NovelInfo getNovelInfo(String novelId);

    /**
     * NovelBusinessModel looks the novel up by the id NovelUtils.md5Join builds from name and
     * author, and returns null only when both are empty.
     */
    NovelInfo getNovelInfo(String name, String author);

    NovelInfo getNovelInfoByFP(String fp);

    NovelInfo getNovelInfoByLuid(long luid);

    List getNovelInfoByType(int novelType);

    ArrayList getNovelInfoList();

    ArrayList getNovelInfoList(int novelType, String name, String author);

    List getNovelListByType(int novelType);

    List getSortNovelInfoList();

    List getSortNovelInfoList(int sortType);

    List getTempNovelInfoList();

    TicketsBean getTicketsInfo();

    List getUnsyncNovelInfoList();

    void handleCloudSyncSuccessful(int i, List list);

    boolean isInBookShelfByLocalPath(String localPath);

    boolean isInBookshelf(NovelInfo novelInfo);

    boolean isNovelInBookshelf(NovelInfo novelInfo);

    boolean isNovelInBookshelf(String novelId);

    boolean isNovelInBookshelf(String name, String author);

    void onBrowserExiting();

    void onNovelInfoUpdate(NovelInfo novelInfo);

    void postClearAndSave();

    void postClearExtraNovelData();

    void postSave();

    void postSaveWhenBrowserIsHide();

    boolean putNovelInfo(NovelInfo novelInfo);

    void removeAllNovelInfo();

    void removeLocalNovelInfo(NovelInfo novelInfo, boolean deleteFile);

    void removeNovelCacheByBookId(String bookId);

    void removeNovelInfoByBookId(String bookId, boolean deleteFile);

    void resetAllNovelInfoCloudSyncStatus();

    void saveTicketsInfo(TicketsBean ticketsBean);

    void setAnchor(int anchor);

    void setNovelAddListener(int novelType, NovelBusinessModel.INovelAddToShelfListener listener);

    void setNovelModelModifyListener(NovelBusinessModel.INovelModelModifyListener iNovelModelModifyListener);

    /** Told when novels come back onto the shelf from its backup. */
    void setNovelsChangedListener(NovelModel.IBookShelfNovelsChangedListener listener);

    void setNovelTopIndex(NovelInfo novelInfo, int topIndex);

    void updateNovelCatalogUpdateInfo(List bookDetails);
}
