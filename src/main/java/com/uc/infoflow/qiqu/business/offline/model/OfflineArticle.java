/*
 * Row object for saved offline articles. OfflineStatusModel fills and reads it, and list views
 * show it through INormalListItem. Most public fields mirror table columns; links is rebuilt from
 * linksJson when that column is loaded.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.infoflow.qiqu.base.view.INormalListItem;

import java.util.ArrayList;
import java.util.List;

public final class OfflineArticle implements INormalListItem {
    public String articleId;
    public long channelId;
    public String originalUrl;
    public String source;
    public String iconUrl;
    public int daoLiu;
    public String commentUrl;
    public int commentCount;
    public String fileName;
    public int downloadState;
    public int readState;
    public String linksJson;
    public List links = new ArrayList();
    public long addTime;
    public String mTitle;
    public int mType;
    public String mUrl;
    /** Feed values kept with the row while it is saved (not columns of the table). */
    public String recoId;
    public long fileSize;
    public long publishTime;
    public int itemType;
    public int styleType;

    @Override
    public final long getItemAddTime() {
        // Integer division drops the last three digits, so a stored addTime of 1500000000123 is
        // reported as 1500000000.
        return this.addTime / 1000;
    }

    @Override
    public final String getItemTitle() {
        return this.mTitle;
    }

    @Override
    public final String getItemSource() {
        return this.source;
    }

    @Override
    public final String getItemIconUrl() {
        return this.iconUrl;
    }

    @Override
    public final int getItemType() {
        return this.mType;
    }

    @Override
    public final boolean isSelected() {
        // Selection is not tracked here: isSelected always returns false and setSelected ignores
        // its argument.
        return false;
    }

    @Override
    public final void setSelected(boolean z) {
    }

    @Override
    public final boolean isBeRead() {
        // Only a readState of exactly 1 counts as read; any other value, including the default 0,
        // is unread.
        return this.readState == 1;
    }
}
