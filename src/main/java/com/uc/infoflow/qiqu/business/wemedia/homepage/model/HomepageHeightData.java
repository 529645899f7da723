/*
 * Homepage item of type 107 whose mHeight stays -1 until assigned.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageHeightData extends HomepageItemData {
    public int mHeight = -1;

    public HomepageHeightData() {
        super(107);
    }
}
