/*
 * Homepage item of type 5 with a title and image URL; the constructor takes the title, image URL,
 * then source name.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageImageTitleData extends HomepageItemData {
    public String imageUrl;
    public String mTitle;

    public HomepageImageTitleData(String str, String str2, String str3) {
        super(5);
        this.mTitle = str;
        this.imageUrl = str2;
        this.sourceName = str3;
    }
}
