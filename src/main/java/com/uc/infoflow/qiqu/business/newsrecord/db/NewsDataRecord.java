package com.uc.infoflow.qiqu.business.newsrecord.db;

import com.uc.application.infoflow.model.bean.record.BaseArticleRecord;

public final class NewsDataRecord extends BaseArticleRecord {
    public int showType = 0;
    /**
     * Boxed and may be null, and toNewsItem drops such records.
     */
    public Long readTime;
}
