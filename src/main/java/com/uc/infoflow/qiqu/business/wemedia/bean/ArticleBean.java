package com.uc.infoflow.qiqu.business.wemedia.bean;

/**
 * Plain data holder for one article. Author fields may also be repeated in the nested Author
 * object.
 */
public final class ArticleBean {
    public String articleUrl;
    public String authorName;
    public String avatarUrl;
    public long commentCount;
    public String coverUrl;
    public String created_at;
    public String id;
    public String imageUrl;
    public long pos;
    public long publishTime;
    public long readCount;
    public String sourceUrl;
    public String wemediaName;
    public long updateTime;
    public String title;
    public String summary;
    public String category;

    public Author author;

    public static final class Author {
        public String authorName;
        public String avatarUrl;
        public long followerCount;
    }
}
