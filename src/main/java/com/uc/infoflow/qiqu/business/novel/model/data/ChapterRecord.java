package com.uc.infoflow.qiqu.business.novel.model.data;

/**
 * Plain holder. novelId stays null and the numbers stay zero until set.
 */
public final class ChapterRecord {
    public String novelId;
    public long time;
    public int type;
    public int count;
    /** Name of the newest chapter and size of the book's content package. */
    public String latestChapter;
    public long fileSize;
}
