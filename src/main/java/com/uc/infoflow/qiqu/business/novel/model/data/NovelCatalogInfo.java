package com.uc.infoflow.qiqu.business.novel.model.data;

/**
 * Plain holder; nothing validates or fills these fields here.
 */
public final class NovelCatalogInfo {

    public String novelId;
    public String novelName;
    public String sourceName;
    public String sourceUrl;
    public String coverUrl;
    public String chapterName;
    public long lastUpdateTime;
    public String bookAuthor;
    /** Key and id of the newest chapter, and how many chapters the catalog has. */
    public String contentKey;
    public String lastChapterId;
    public int totalCount;
    /** Source the catalog comes from, and the book's id there. */
    public String sourceId;
    public String sourceBookId;
}
