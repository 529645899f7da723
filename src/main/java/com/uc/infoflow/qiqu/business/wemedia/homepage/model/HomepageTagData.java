/*
 * Homepage item of type 3 with text, image URL and source name; startOffset and endOffset stay 0
 * until assigned.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageTagData extends HomepageItemData {
    public int endOffset;
    public String imageUrl;
    public String mText;
    public int startOffset;

    public HomepageTagData(String str, String str2, String str3) {
        super(3);
        this.mText = str;
        this.imageUrl = str2;
        this.sourceName = str3;
    }
}
