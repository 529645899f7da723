/*
 * Plain chapter holder whose title and url start non-null, as empty strings.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

public final class ChapterInfo {
    public String title = "";
    public String url = "";

    private int mType = 0;
}
