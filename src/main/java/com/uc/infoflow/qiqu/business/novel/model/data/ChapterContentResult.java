package com.uc.infoflow.qiqu.business.novel.model.data;

public final class ChapterContentResult {
    /**
     * errorCode starts at 1. The indexes start at 0 and message starts as null.
     */
    public int errorCode = 1;

    public int startIndex;
    public int endIndex;

    public String message;

    /** File the content was written to, and what a reader needs to decode it. */
    public String filePath;
    public String key;
    public String iv;
    public String encryptedKey;
    public String contentHash;
}
