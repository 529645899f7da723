/*
 * A second static factory for grid item configs, with its own WemediaImageLoader apart from the
 * one in WemediaCardFactory. Each create method returns a new config. createObservedConfig is the
 * only one that also takes an IUiObserver, and it hands that observer to the config it builds.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.widget.ImageView;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class WemediaGridFactory {
    /**
     * This instance is not shared with WemediaCardFactory, so images loaded here and there go
     * through separate loader objects.
     */
    private static WemediaImageLoader imageLoader = new WemediaImageLoader();

    public static void loadImage(String url, ImageView view, int width) {
        imageLoader.display(url, view, width);
    }

    public static AbsGridViewBuilder.ItemViewConfig createHomepageBannerCopyConfig(Context context) {
        return new HomepageBannerCopyItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createObservedConfig(Context context, IUiObserver observer) {
        return new SubscriptionRankConfig(context, observer);
    }

    public static AbsGridViewBuilder.ItemViewConfig createSubscriptionTitleConfig(Context context) {
        return new SubscriptionTitleItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createPanelConfig(Context context) {
        return new SubscriptionCheckConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createTabConfig(Context context) {
        return new SubscriptionFooterConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createSubscriptionGridConfig(Context context) {
        return new SubscriptionGridItemConfig(context);
    }

    public static AbsGridViewBuilder.ItemViewConfig createUnitConfig(Context context) {
        return new SubscriptionPanelConfig(context);
    }
}
