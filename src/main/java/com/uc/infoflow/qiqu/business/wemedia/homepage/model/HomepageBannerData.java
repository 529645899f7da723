/*
 * Homepage item of type 103 whose itemCount stays -1 until assigned; rightMargin starts at 0.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageBannerData extends HomepageItemData {
    public int itemCount = -1;
    public int rightMargin;

    public HomepageBannerData() {
        super(103);
    }
}
