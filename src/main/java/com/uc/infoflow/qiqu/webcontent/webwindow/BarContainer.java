/*
 * Builds and holds the title bar and bottom toolbar for a web window from a BizCustomConfig. The
 * Factory first rewrites the config's secondary items into a fixed comment, favourite and share
 * set. It then picks a title bar class from the config key, hover mode and network type, and
 * finally sets toolbar and title-bar visibility from the rewritten config. Later theme and
 * menu-type changes go to whichever bars were created, and a null title bar is skipped.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;

import android.view.View;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.playback.AudioPlaybackObserver;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.IconConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class BarContainer {
    public TitleBar titleBar;
    BizCustomConfig config;
    boolean isHover;
    Context mContext;
    private int menuType;
    public BottomToolbar toolbar;
    IUiObserver observer;

    public static final class Factory {
        /**
         * The order matters: the secondary list is rewritten before the visibility checks below
         * read it, so the toolbar follows the rewritten list and not the caller's one. A null
         * config is accepted and yields a plain TitleBar with no title and a hidden toolbar.
         */
        public static BarContainer create(Context context, BizCustomConfig bizCustomConfig, IUiObserver iUiObserver) {
            BarContainer barContainer = new BarContainer();
            barContainer.config = bizCustomConfig;
            barContainer.mContext = context;
            barContainer.observer = iUiObserver;
            BizCustomConfig customConfig = barContainer.config;
            // Zero means the config has no secondary item list, and then the config is left
            // untouched.
            int hasSecondaryItems = (customConfig == null || customConfig.secondaryInfo == null || customConfig.secondaryInfo.items == null) ? 0 : 1;
            if (hasSecondaryItems != 0) {
                ArrayList items = (ArrayList) customConfig.secondaryInfo.items;
                IconConfig[] slots = new IconConfig[4];
                ArrayList rebuiltItems = new ArrayList(4);
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    IconConfig iconConfig = (IconConfig) it.next();
                    // Each add_comment_item found fills all four slots: the item itself, a comment
                    // jump, then new favourite and share items, so if several match, the last one
                    // wins. With no match every slot stays null and the list becomes empty. For
                    // example, [favo_item] rebuilds to [], which later hides the toolbar.
                    if ("add_comment_item".equalsIgnoreCase(iconConfig.jumpTarget)) {
                        slots[0] = iconConfig;
                        slots[1] = IconConfig.createCommentJump();
                        iconConfig = new IconConfig();
                        iconConfig.jumpTarget = "favo_item";
                        slots[2] = iconConfig;
                        iconConfig = new IconConfig();
                        iconConfig.jumpTarget = "share_item";
                        slots[3] = iconConfig;
                    }
                }
                // Copies the filled slots in order; since the slots are filled all together or not
                // at all, the result has either zero or four entries.
                for (int slot = 0; slot < 4; slot++) {
                    if (slots[slot] != null) {
                        rebuiltItems.add(slots[slot]);
                    }
                }
                // The lookup runs while the config still holds its original secondary list. Any
                // item found is appended to the primary items, but only when that list is
                // non-null.
                IconConfig findShareItem = MenuItemFactory.findShareItem(customConfig);
                if (!(findShareItem == null || customConfig == null || findShareItem == null || customConfig.primaryInfo == null || customConfig.primaryInfo.items == null)) {
                    customConfig.primaryInfo.items.add(findShareItem);
                }
                customConfig.secondaryInfo.items = rebuiltItems;
            }
            barContainer.toolbar = new BottomToolbar(barContainer.mContext);
            // Hover mode is on only when the primary display mode equals hover, ignoring case.
            barContainer.isHover = (barContainer.config == null || barContainer.config.primaryInfo == null || !"hover".equalsIgnoreCase(barContainer.config.primaryInfo.displayMode)) ? false : true;
            // Chooses the title bar by key, compared case-sensitively. iflow_wm picks BigTitleBar
            // on Wi-Fi and WemediaTitleBar otherwise, iflow_video_hide leaves no title bar, and
            // novel picks TitleTextBar. Any other key uses hover mode to choose between
            // VideoTitleBar and a plain TitleBar.
            if (barContainer.config == null || !"iflow_wm".equals(barContainer.config.key)) {
                if (barContainer.config == null || !"iflow_video_hide".equals(barContainer.config.key)) {
                    if (barContainer.config == null || !"novel".equals(barContainer.config.key)) {
                        if (barContainer.isHover) {
                            barContainer.titleBar = new VideoTitleBar(barContainer.mContext, barContainer.observer);
                            VideoTitleBar videoTitleBar = (VideoTitleBar) barContainer.titleBar;
                            // Switches the video bar to item index 1 only if it is not there
                            // already, hiding the second title text and showing the more button.
                            if (videoTitleBar.itemIndex != 1) {
                                videoTitleBar.itemIndex = 1;
                                videoTitleBar.titleText2.setVisibility(View.GONE);
                                videoTitleBar.moreButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            barContainer.titleBar = new TitleBar(barContainer.mContext, barContainer.observer);
                            // The plain bar shows the page URL as its title only when the URL is
                            // non-empty.
                            if (barContainer.config != null && !StringUtils.isEmpty(barContainer.config.pageUrl)) {
                                barContainer.titleBar.setTitle(barContainer.config.pageUrl);
                            }
                        }
                    } else {
                        barContainer.titleBar = new TitleTextBar(barContainer.mContext, barContainer.observer);
                    }
                } else {
                    barContainer.titleBar = null;
                }
            } else if (NetworkUtil.isWifiNetwork()) {
                barContainer.titleBar = new BigTitleBar(barContainer.mContext, barContainer.observer);
            } else {
                barContainer.titleBar = new WemediaTitleBar(barContainer.mContext, barContainer.observer);
            }
            // Read after the share lookup above, so it reflects any share item that was appended
            // to the primary items.
            boolean shareVisible = hasShareItem(barContainer.config);
            // The toolbar gets the secondary data and is shown only when a secondary list exists
            // and contains an add_comment_item; in every other case it is set to GONE.
            if (!hasAddCommentItem(barContainer.config) || barContainer.toolbar == null || !hasCommentList(barContainer.config)) {
                if (barContainer.toolbar != null) {
                    barContainer.toolbar.setVisibility(View.GONE);
                }
            } else {
                barContainer.toolbar.setVisibility(View.VISIBLE);
                barContainer.toolbar.setData(barContainer.config.secondaryInfo);
            }
            // Skipped when there is no title bar or no config, so neither the share item
            // visibility nor the config-driven update is applied.
            if (!(barContainer.titleBar == null || barContainer.config == null)) {
                barContainer.titleBar.setItemVisible(100002, shareVisible);
                barContainer.titleBar.updateVisibility(barContainer.config);
            }
            return barContainer;
        }
    }

    // True when the primary bar holds a share item.
    private static boolean hasShareItem(BizCustomConfig bizCustomConfig) {
        if (bizCustomConfig != null && bizCustomConfig.primaryInfo != null && bizCustomConfig.primaryInfo.items != null) {
            Iterator it = bizCustomConfig.primaryInfo.items.iterator();
            while (it.hasNext()) {
                if ("share_item".equalsIgnoreCase(((IconConfig) it.next()).jumpTarget)) {
                    return true;
                }
            }
        }
        return false;
    }

    // True when the secondary bar holds an add-comment item.
    private static boolean hasAddCommentItem(BizCustomConfig bizCustomConfig) {
        if (hasCommentList(bizCustomConfig)) {
            Iterator it = ((ArrayList) bizCustomConfig.secondaryInfo.items).iterator();
            while (it.hasNext()) {
                if ("add_comment_item".equalsIgnoreCase(((IconConfig) it.next()).jumpTarget)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True whenever the config has a non-null secondary item list, including an empty one.
     */
    static boolean hasCommentList(BizCustomConfig bizCustomConfig) {
        return (bizCustomConfig == null || bizCustomConfig.secondaryInfo == null || bizCustomConfig.secondaryInfo.items == null) ? false : true;
    }

    /**
     * Refreshes the toolbar background, then each item icon whose weak reference is not yet
     * cleared, then the audio player panel if present, and finally the title bar.
     */
    public final void onThemeChange() {
        if (this.toolbar != null) {
            BottomToolbar bottomToolbar = this.toolbar;
            bottomToolbar.updateBackground();
            Iterator it = bottomToolbar.mItems.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                if (weakReference.get() != null) {
                    ((MenuItemHolder) weakReference.get()).updateIcon();
                }
            }
            if (bottomToolbar.stats != null) {
                AudioPlaybackObserver audioPlaybackObserver = bottomToolbar.stats;
                if (audioPlaybackObserver.playerPanel != null) {
                    audioPlaybackObserver.playerPanel.onThemeChanged();
                }
            }
        }
        if (this.titleBar != null) {
            this.titleBar.onThemeChange();
        }
    }

    /**
     * Stores the type, and when a title bar exists sets its title for types 1002, 1003 and 1004,
     * with 1002 also showing search. Any other value is only stored.
     */
    public final void setMenuType(int i) {
        this.menuType = i;
        if (this.titleBar != null) {
            if (this.menuType == 1002) {
                this.titleBar.setTitle(ResTools.getUCString(R.string.infoflow_titlebar_subscribtion_plus));
                this.titleBar.showSearch();
            } else if (this.menuType == 1003) {
                this.titleBar.setTitle(ResTools.getUCString(R.string.infoflow_titlebar_my_message_plus));
            } else if (this.menuType == 1004) {
                this.titleBar.setTitle(ResTools.getUCString(R.string.feedback_setting_item));
            }
        }
    }
}
