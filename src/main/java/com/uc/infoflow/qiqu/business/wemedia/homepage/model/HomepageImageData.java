/*
 * Homepage item of type 2; the constructor takes the image URL, then the source name.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageImageData extends HomepageItemData {
    public String imageUrl;

    public HomepageImageData(String str, String str2) {
        super(2);
        this.imageUrl = str;
        this.sourceName = str2;
    }
}
