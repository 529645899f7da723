/*
 * Static entry point that hands out grid item configs by kind and sends image loading through one
 * shared WemediaImageLoader. Each create method takes a Context and returns a new config on every
 * call, so nothing is cached. Several configs in this package call loadImage here, either with
 * cardImageWidth or with a dimension of their own.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.widget.ImageView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.AbsGridViewBuilder;

public final class WemediaCardFactory {
    /**
     * Screen width minus twice what ResTools.dpToPxF returns for 12, truncated to an int; with a
     * 1080 px screen and 36 for the padding this is 1080 - 72 = 1008. It is fixed when the class
     * first loads.
     */
    static final int cardImageWidth = (int) (HardwareUtil.screenWidth - 2.0F * ResTools.dpToPxF(12.0F));
    /**
     * This single loader serves every loadImage call made through this factory.
     */
    private static WemediaImageLoader imageLoader = new WemediaImageLoader();

    /**
     * The URL, view and width go to the loader unchanged; width is the size the caller wants the
     * image requested at.
     */
    public static void loadImage(String url, ImageView view, int width) {
        imageLoader.display(url, view, width);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageCardConfig(Context context) {
        return new HomepageTextConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageImageTitleConfig(Context context) {
        return new HomepageImageTitleItemConfig(context);
    }

    /**
     * createSectionConfig returns HomepageCardConfig, a different class from the
     * HomepageCardItemConfig that createHomepageCardItemConfig returns.
     */
    public static AbsGridViewBuilder.ItemViewConfig createSectionConfig(Context context) {
        return new HomepageCardConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createBannerConfig(Context context) {
        return new HomepageTagConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageImageConfig(Context context) {
        return new HomepageImageItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageTimeConfig(Context context) {
        return new HomepageTimeItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageCardItemConfig(Context context) {
        return new HomepageCardItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageBannerConfig(Context context) {
        return new HomepageBannerItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createListConfig(Context context) {
        return new HomepageDividerConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createNoteConfig(Context context) {
        return new HomepageBlankConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createStatusConfig(Context context) {
        return new HomepageEmptyConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageWideConfig(Context context) {
        return new HomepageWideItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createVideoConfig(Context context) {
        return new HomepageTitleConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createSubscriptionDetailConfig(Context context) {
        return new SubscriptionDetailItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageHeightConfig(Context context) {
        return new HomepageHeightItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createSubscriptionCardConfig(Context context) {
        return new SubscriptionCardItemConfig(context);
    }
}
