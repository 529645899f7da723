/*
 * Sets up the list page of a video topic on top of the shared channel content tab. The inherited
 * list gets a title header from the topic article, a VideoFooterView, a dark background and a
 * transparent selector. The class also prepares two image option sets and holds the static
 * background color that CoverImageListener applies to the list and sends on for the status bar
 * when the header cover loads.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

public final class VideoListTab extends InfoFlowChannelContentTab {
    public static int baseBgColor;
    /**
     * Both statics start as the theme color constant_dark, which is read once at class load;
     * bgColor is the one that the list and the status bar use.
     */
    public static int bgColor = baseBgColor = ResTools.getColor("constant_dark");
    public DisplayImageOptions imageOptions;
    public DisplayImageOptions fadeOptions;
    IUiObserver uiObserver;
    InfoFlowListView listView;
    SpecialTitleView headerView;
    private VideoFooterView footerView;

    public VideoListTab(Context context, ChannelItem channelItem, String str, IUiObserver iUiObserver, SpecialArticle specialArticle) {
        super(context, -1, channelItem, str, 0, iUiObserver, 66);
        // Both option sets decode as RGB_565 and cache in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        this.imageOptions = builder.build();
        // A fresh builder is used so the network denial stays out of imageOptions. The two option
        // sets differ only in that.
        builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.extraForDownloader(com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader.DENY_NETWORK);
        this.fadeOptions = builder.build();
        this.uiObserver = iUiObserver;
        // The list is the one the content tab built.
        this.listView = this.contentListView;
        // The inherited footer is removed before the VideoFooterView is added at the end of the
        // list.
        this.listView.removeFooter();
        this.headerView = new SpecialTitleView(getContext());
        SpecialTitleView videoHeaderView = this.headerView;
        // specialArticle must be non-null and carry secondary info, because its title becomes the
        // header title and its sort key becomes the description line.
        String title = specialArticle.getSecondaryInfo().title;
        String sortKey = specialArticle.getSortKey();
        videoHeaderView.titleText.setText(title);
        videoHeaderView.descText.setText(sortKey);
        this.listView.setHeaderView(this.headerView);
        this.footerView = new VideoFooterView(getContext(), this.uiObserver);
        this.listView.addFooterView(this.footerView);
        this.listView.setBackgroundColor(bgColor);
        // ColorDrawable(0) is fully transparent, so pressed rows show no highlight.
        this.listView.setSelector(new ColorDrawable(0));
    }
}
