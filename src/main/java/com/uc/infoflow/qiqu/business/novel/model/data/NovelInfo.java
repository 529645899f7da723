/*
 * Adds runtime behavior to the stored novel fields of NovelInfoBean: a derived novel id, a display
 * name, conversion of the reading position to and from CatalogItem, offline-file checks and type
 * predicates. The name, author and type setters mark dataModified, while the time, top-index and
 * reading-position setters mark timeModified, which keeps content changes apart from reordering.
 * The reading position lives in the inherited readingInfo bean. Each getReadingInfo call copies it
 * into a new CatalogItem, so edits to that copy take effect only after setCatalogInfo or
 * updateReadingInfo stores them back.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class NovelInfo extends NovelInfoBean {

    private boolean dataModified;
    private boolean timeModified;
    private int lastState;

    /** Id of the content source the book is read from, and the book's id at that source. */
    public String sourceId;
    public String sourceBookId;
    /** Key the novel id is derived from when a source hands no id. */
    public String sourceKey;
    /** Bit 1: the book has pay information to show. */
    public int flags;
    public String payInfo;
    public String contentInfo;
    /** Catalog state of the book's download: 0 not loaded, 1 complete. */
    public int catalogState;
    public int catalogStatus;
    public int reloadFlag;
    public int sourceRemindFlag;
    public boolean needsSave;
    public String packageSize;
    public String progressText;
    public String fileSizeDesc;
    public String hostUrl;

    public final boolean hasContentInfo() {
        return !TextUtils.isEmpty(contentInfo);
    }

    public final boolean isCatalogLoaded() {
        // Any non-zero state counts as loaded, not only the value 1.
        return catalogState != 0;
    }

    /** A novel without an id can't be read or stored. */
    public final boolean isInvalid() {
        // Goes through getNovelId, so a book that has a name or author but no id gets an id
        // derived and stored here and is then valid. Only a book with no id, no name and no author
        // is invalid.
        return TextUtils.isEmpty(getNovelId());
    }

    public NovelInfo() {
        dataModified = false;
        timeModified = false;
        lastState = -1;
    }

    @Override
    public final String getNovelId() {
        // When the stored id is empty but a name or author exists, an id is derived from both with
        // md5Join and written into novelId, so it is kept and later serialized under id 19. An
        // existing id is never replaced, even if the name changes later.
        if (StringUtils.isEmpty(super.getNovelId()) && (!StringUtils.isEmpty(super.novelAuthor) || !StringUtils.isEmpty(super.novelName))) {
            novelId = NovelUtils.md5Join(novelName, novelAuthor);
        }
        return super.getNovelId();
    }

    public final String getDisplayName() {
        String s = novelName;
        // Only type 2 books with no name fall back: first to the chapter name of the reading
        // position, otherwise to sitename. Every other type returns the name as stored, which may
        // be null or empty.
        if (novelType == 2 && TextUtils.isEmpty(s)) {
            final CatalogItemBean catalogItemBean = readingInfo;
            if (catalogItemBean != null) {
                s = catalogItemBean.chapterName;
            } else {
                s = sitename;
            }
        }
        return s;
    }

    public final CatalogItem getReadingInfo() {
        // Builds a new CatalogItem on each call, copying every stored reading field, and returns
        // null when no position is stored. Field names differ between the two types; for example
        // itemIndex maps to chapterOrder and cdnUrl to contentUrlSuffix.
        final CatalogItemBean readingInfoBean = this.readingInfo;
        CatalogItem catalogItem;
        if (readingInfoBean == null) {
            catalogItem = null;
        } else {
            catalogItem = new CatalogItem();
            catalogItem.contentUrlSuffix = readingInfoBean.cdnUrl;
            catalogItem.chapterId = readingInfoBean.chapterId;
            catalogItem.chapterName = readingInfoBean.chapterName;
            catalogItem.contentKey = readingInfoBean.contentKey;
            catalogItem.expiredTime = readingInfoBean.expiredTime;
            catalogItem.indexEnd = readingInfoBean.indexEnd;
            catalogItem.indexStart = readingInfoBean.indexStart;
            catalogItem.chapterOrder = readingInfoBean.itemIndex;
            catalogItem.offlineFilePath = readingInfoBean.offlineFilePath;
            catalogItem.readingIndex = readingInfoBean.readingIndex;
            catalogItem.chapterUpdateTime = readingInfoBean.updateTime;
            catalogItem.shortStartIndex = readingInfoBean.shortCtIndexStart;
            catalogItem.shortEndIndex = readingInfoBean.shortCtIndexEnd;
            catalogItem.shortContentUrlSuffix = readingInfoBean.shortCtUrl;
        }
        return catalogItem;
    }

    public final void setCatalogInfo(CatalogItem catalogItem) {
        // Null clears the reading position without touching timeModified, whereas storing a
        // position marks it.
        if (catalogItem == null) {
            readingInfo = null;
        } else {
            final CatalogItemDefaultBean readingInfo = new CatalogItemDefaultBean();
            readingInfo.cdnUrl = catalogItem.getContentUrl();
            readingInfo.chapterId = catalogItem.chapterId;
            readingInfo.chapterName = catalogItem.chapterName;
            readingInfo.contentKey = catalogItem.contentKey;
            readingInfo.expiredTime = catalogItem.expiredTime;
            readingInfo.indexEnd = catalogItem.indexEnd;
            readingInfo.indexStart = catalogItem.indexStart;
            readingInfo.itemIndex = catalogItem.chapterOrder;
            readingInfo.offlineFilePath = catalogItem.offlineFilePath;
            readingInfo.readingIndex = catalogItem.readingIndex;
            readingInfo.updateTime = catalogItem.chapterUpdateTime;
            readingInfo.shortCtUrl = catalogItem.shortContentUrlSuffix;
            readingInfo.shortCtIndexStart = catalogItem.shortStartIndex;
            readingInfo.shortCtIndexEnd = catalogItem.shortEndIndex;
            // A new bean is built and swapped in, so a CatalogItem taken earlier from
            // getReadingInfo keeps its old values.
            super.readingInfo = readingInfo;
            timeModified = true;
        }
    }

    public final void updateReadingInfo(CatalogItem catalogItem) {
        // Logs the previous operation time before it is replaced.
        Log.d("NovelInfo", "setReadingInfo, name:" + novelName + ",mLastOptTime:" + lastOptTime);
        // Operation time is kept in whole seconds; for example, 1,700,000,123,456 ms is stored as
        // 1,700,000,123.
        setLastOptTime(System.currentTimeMillis() / 1000L);
        setCatalogInfo(catalogItem);
    }

    public final boolean isOfflineContentReady() {
        boolean result = true;
        // Ready only when offlineStatus is 3, a path is set and the file exists. If the status is
        // 3 and a path is set but the file is gone, the status is reset to 1 and false is
        // returned, so later checks no longer see the book as downloaded.
        if (3 == offlineStatus && !StringUtils.isEmpty(offlineFilePath)) {
            if (!new File(offlineFilePath).exists()) {
                offlineStatus = 1;
                Log.d("NovelInfo", "isOfflineMainContent, file not exist");
            } else {
                return result;
            }
        }
        result = false;

        return result;
    }

    public final boolean isOfflineReady() {
        // Status 2 counts as ready without any file check. Otherwise it needs status 3 and an
        // existing file, checked without the status reset that isOfflineContentReady performs.
        return 2 == offlineStatus || isOfflineFileExists();
    }

    public final boolean isOfflineFileExists() {
        return 3 == offlineStatus && !StringUtils.isEmpty(offlineFilePath) && new File(offlineFilePath).exists();
    }

    public final boolean hasChapterIndex() {
        // Builds two CatalogItem copies. An index of 0 counts; only a negative index or a missing
        // position gives false.
        return getReadingInfo() != null && getReadingInfo().readingIndex >= 0;
    }

    @Override
    public final String toString() {
        // Stored times are in seconds and are scaled by 1000 for Date. The time elapsed since
        // lastOptTime and updateInterval go through the same date pattern, so 90 seconds prints as
        // the epoch moment plus 90 seconds in the local time zone.
        final long mRequestUpdateTime = novelRequestUpdateTime;
        final long mLastestCatalogUpdateTime = lastestCatalogUpdateTime;
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String requestText = simpleDateFormat.format(new Date(mRequestUpdateTime * 1000L));
        final String catalogUpdateText = simpleDateFormat.format(new Date(mLastestCatalogUpdateTime * 1000L));
        final String optIntervalText = simpleDateFormat.format(new Date((System.currentTimeMillis() / 1000L - lastOptTime) * 1000L));
        final String updateIntervalText = simpleDateFormat.format(new Date(updateInterval * 1000L));
        final StringBuilder sb = new StringBuilder();
        sb.append(novelName);
        sb.append(" lastRequestTime : ");
        sb.append(requestText);
        sb.append(" lastUpdateTime : ");
        sb.append(catalogUpdateText);
        sb.append(" optInterval : ");
        sb.append(optIntervalText);
        sb.append(" updateInterval : ");
        sb.append(updateIntervalText);
        return sb.toString();
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        // Equality rests only on the novel id, and two null ids count as equal. Because getNovelId
        // can derive and store an id, comparing may set novelId on either object.
        if (this != o) {
            if (o == null) {
                result = false;
            } else if (getClass() != o.getClass()) {
                result = false;
            } else {
                final NovelInfo novelInfo = (NovelInfo)o;
                if (getNovelId() == null) {
                    if (novelInfo.getNovelId() != null) {
                        result = false;
                    }
                } else if (!getNovelId().equals(novelInfo.getNovelId())) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public final String getFp() {
        // Never returns null: a missing fp becomes an empty string.
        String fp = super.getFp();
        if (fp == null) {
            fp = "";
        }
        return fp;
    }

    @Override
    public final void setNovelType(int novelType) {
        // Marks dataModified only on a real change, unlike the name and author setters, which mark
        // it on every call.
        if (novelType != super.novelType) {
            super.setNovelType(novelType);
            dataModified = true;
        }
    }

    @Override
    public final void setNovelName(String novelName) {
        super.setNovelName(novelName);
        dataModified = true;
    }

    @Override
    public final void setNovelAuthor(String novelAuthor) {
        super.setNovelAuthor(novelAuthor);
        dataModified = true;
    }

    @Override
    public final void setLastAddTime(long lastAddTime) {
        super.setLastAddTime(lastAddTime);
        timeModified = true;
    }

    @Override
    public final void setLastOptTime(long lastOptTime) {
        super.setLastOptTime(lastOptTime);
        timeModified = true;
    }

    @Override
    public final void setOnTopIndex(int onTopIndex) {
        super.setOnTopIndex(onTopIndex);
        timeModified = true;
    }

    @Override
    public final void setCoverImageUrl(String coverImageUrl) {
        String s = coverImageUrl;
        // Every type except 4 has its URL passed through applyHighQualityImage first. The check
        // uses the type at the time of the call, so setting the type after the cover does not redo
        // the rewrite.
        if (novelType != 4) {
            s = NovelUtils.applyHighQualityImage(coverImageUrl);
        }
        super.setCoverImageUrl(s);
    }

    public final boolean isUpdatable() {
        // Type 7 counts as both updatable and completed.
        return novelType == 4
                || novelType == 7
                || novelType == 5;
    }

    public final boolean isCompleted() {
        return novelType == 6
                || novelType == 7;
    }

    public final boolean isNewOrLocal() {
        return novelType == 0
                || novelType == 2;
    }
}
