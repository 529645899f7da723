/*
 * Holds a media account profile filled by the detail parser. The buttons and columns lists are
 * created on first add, and the int flags read from JSON are exposed as booleans.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

import com.uc.base.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class WemediaProfile {
    public String avatarUrl;
    public List buttons;
    public List columns;
    public String contact;
    public int defaultFlag;
    public int followed;
    public long followedTime;
    public String homepageUrl;
    public String introduction;
    public String location;
    public int status;
    public String userId;
    public String wmId;
    public String wmName;
    public String welcome;

    public final boolean hasBasicInfo() {
        // True only when wmId, welcome and wmName are all non-empty; if any one of them is empty,
        // the result is false.
        return (StringUtils.isEmpty(this.wmId) || StringUtils.isEmpty(this.welcome) || StringUtils.isEmpty(this.wmName)) ? false : true;
    }

    public final void addButton(MenuButton menuButton) {
        if (this.buttons == null) {
            this.buttons = new ArrayList();
        }
        this.buttons.add(menuButton);
    }

    public final boolean isDefault() {
        // Only exactly 1 counts as the default, so 0, 2 or -1 all read as false.
        return this.defaultFlag == 1;
    }

    public final boolean isFollowed() {
        // Set from metadata "is_followed" by the detail parser; only 1 counts, and any other value
        // reads as not followed.
        return this.followed == 1;
    }

    public final void addColumn(Column column) {
        if (this.columns == null) {
            this.columns = new ArrayList();
        }
        this.columns.add(column);
    }

    public final String toString() {
        // Prints buttons and columns through their lists' own toString. It leaves out wmId,
        // homepageUrl, defaultFlag and followedTime.
        return "SubscriberInfo{avatar_url='" + this.avatarUrl + '\'' + ", contact='" + this.contact + '\'' + ", introduction='" + this.introduction + '\'' + ", is_followed=" + this.followed + ", location='" + this.location + '\'' + ", status=" + this.status + ", user_id='" + this.userId + '\'' + ", welcome='" + this.welcome + '\'' + ", wm_name='" + this.wmName + '\'' + ", buttons=" + this.buttons + ", columns=" + this.columns + '}';
    }
}
