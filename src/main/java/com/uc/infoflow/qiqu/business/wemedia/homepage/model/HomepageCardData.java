/*
 * Homepage item of type 6 that holds a title, subtitle, image URL and source name, which the
 * constructor takes in that order.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageCardData extends HomepageItemData {
    public String imageUrl;
    public String mTitle;
    public String subtitle;

    public HomepageCardData(String str, String str2, String str3, String str4) {
        super(6);
        this.mTitle = str;
        this.subtitle = str2;
        this.imageUrl = str3;
        this.sourceName = str4;
    }

    @Override
    public String toString() {
        // The text is labelled TitleImageSubtitleData and leaves out sourceName and the base
        // item's fields.
        return "TitleImageSubtitleData{mImageUri='" + this.imageUrl + '\'' + ", mTitle='" + this.mTitle + '\'' + ", mSubtitle='" + this.subtitle + '\'' + '}';
    }
}
