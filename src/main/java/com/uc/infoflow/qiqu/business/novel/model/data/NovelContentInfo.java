/*
 * Plain mutable holder for a content item's URL, size, timestamp and three file paths.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

public final class NovelContentInfo {

    public long timestamp;
    public int mSize;
    public String mUrl;
    public String filePath;
    public String localPath;
    public String tempPath;
}
