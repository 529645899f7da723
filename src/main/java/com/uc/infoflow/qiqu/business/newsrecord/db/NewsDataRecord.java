/*
 * Feed NewsItem plus a show type, default 0, and a boxed read time.
 */
package com.uc.infoflow.qiqu.business.newsrecord.db;

import com.uc.application.infoflow.model.bean.json.NewsItem;

public final class NewsDataRecord extends NewsItem {
    public int showType = 0;
    public Long readTime;
}
