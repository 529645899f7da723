/*
 * Homepage item of type 4; the constructor takes the text, then the source name.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageTextData extends HomepageItemData {
    public String mText;

    public HomepageTextData(String str, String str2) {
        super(4);
        this.mText = str;
        this.sourceName = str2;
    }
}
