package com.uc.infoflow.qiqu.business.wemedia.bean;

/**
 * Plain data holder for one article, its fields named after the JSON keys they come from. The
 * nested Author object holds the article's video fields.
 */
public final class ArticleBean {
    public String xssItemId;
    public String wmId;
    public String updatedAt;
    public long readTimes;
    public String subTitle;
    public String created_at;
    public String id;
    public String publishAt;
    public long pos;
    public long status;
    public long awardTotal;
    public String coverUrl;
    public String wemediaName;
    public long articleCategory;
    public String title;
    public String thumbnailUrl;
    public String category;

    public Author author;

    public static final class Author {
        public String videoId;
        public String videoPlayUrl;
        public long videoDuration;
    }
}
