package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.TicketsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookshelf model. It holds novels on the shelf, a temporary list for novels seen but not shelved,
 * a numeric anchor, ticket data, and listeners for adds and changes. Methods named "Copyed" return
 * new lists that can be changed without touching the model.
 */
public interface INovelModel {
    boolean addNovelInfoToBookshelf(NovelInfo novelInfo);

    /**
     * Adds the novel like addNovelInfoToBookshelf. In NovelBusinessModel the only difference is
     * that modify listeners are not notified.
     */
    boolean addNovelInfoToBookshelfWithoutCloudSync(NovelInfo novelInfo);

    int getAnchor();

    List getCopyedCanSyncNovelInfos();

    List getCopyedNovelInfos();

    List getFreeNovelList();

    NovelInfo getNovelInfo(String str);

    NovelInfo getNovelInfo(String str, String str2);

    NovelInfo getNovelInfoByFP(String str);

    NovelInfo getNovelInfoByLuid(long j);

    List getNovelInfoByType(int i);

    ArrayList getNovelInfoList();

    ArrayList getNovelInfoList(int i, String str, String str2);

    List getNovelListByType(int i);

    List getSortNovelInfoList();

    List getSortNovelInfoList(int i);

    List getTempNovelInfoList();

    TicketsBean getTicketsInfo();

    List getUnsyncNovelInfoList();

    /**
     * The int argument and the list are implementation-defined.
     */
    void handleCloudSyncSuccessful(int i, List list);

    boolean isInBookShelfByLocalPath(String str);

    boolean isInBookshelf(NovelInfo novelInfo);

    boolean isNovelInBookshelf(NovelInfo novelInfo);

    boolean isNovelInBookshelf(String str);

    boolean isNovelInBookshelf(String str, String str2);

    void onBrowserExiting();

    void onNovelInfoUpdate(NovelInfo novelInfo);

    void postClearAndSave();

    void postClearExtraNovelData();

    void postSave();

    void postSaveWhenBrowserIsHide();

    boolean putNovelInfo(NovelInfo novelInfo);

    void removeAllNovelInfo();

    void removeLocalNovelInfo(NovelInfo novelInfo, boolean z);

    void removeNovelCacheByBookId(String str);

    void removeNovelInfoByBookId(String str, boolean z);

    void resetAllNovelInfoCloudSyncStatus();

    void saveTicketsInfo(TicketsBean ticketsBean);

    void setAnchor(int i);

    void setNovelAddListener(int i, NovelBusinessModel.INovelAddToShelfListener iNovelAddToShelfListener);

    void setNovelModelModifyListener(NovelBusinessModel.INovelModelModifyListener iNovelModelModifyListener);

    /** Told when novels come back onto the shelf from its backup. */
    void setNovelsChangedListener(NovelModel.IBookShelfNovelsChangedListener listener);

    void setNovelTopIndex(NovelInfo novelInfo, int i);

    void updateNovelCatalogUpdateInfo(List list);
}
