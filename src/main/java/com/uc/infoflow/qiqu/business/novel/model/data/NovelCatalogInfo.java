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
}
