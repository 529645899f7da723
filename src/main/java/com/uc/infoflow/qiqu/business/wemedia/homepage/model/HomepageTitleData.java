/*
 * Homepage item of type 7 whose title and content are final, fixed at construction along with the
 * source name.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageTitleData extends HomepageItemData {
    public final String mContent;
    public final String mTitle;

    public HomepageTitleData(String str, String str2, String str3) {
        super(7);
        this.mTitle = str;
        this.mContent = str2;
        this.sourceName = str3;
    }
}
