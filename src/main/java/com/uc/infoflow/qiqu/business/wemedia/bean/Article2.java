/*
 * Plain mutable holder for one article: text and picture fields, link, owner and column ids,
 * publish timestamp and position.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

public final class Article2 {
    public String articleTitle; //原文标题
    public String articleSubTitle;
    public String articlePicUrl;
    public String articleUrl; //原文链接
    public int displayType;
    public String objectId;
    public String wmId;// 自媒体id
    public String colId;// 专栏id
    public long publishTime;//发布时间戳
    public long pos;
}
