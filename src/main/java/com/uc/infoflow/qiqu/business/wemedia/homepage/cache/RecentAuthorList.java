/*
 * Keeps an ordered list of author ids. The list is read at construction from one device-store
 * string of comma-separated ids, and save writes it back in the same form, with each id followed
 * by a comma.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.base.util.string.StringUtils;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.List;

public final class RecentAuthorList {
    public List authorIds = new ArrayList();

    public RecentAuthorList() {
        loadIds(DeviceStore.getStringValue("E76849A08DB3CAD04A3D00EB54832770"));
    }

    private void loadIds(String str) {
        // String.split drops trailing empty strings and the empty check skips any others, so
        // "a,b," loads as two ids.
        for (String str2 : str.split(",")) {
            if (!StringUtils.isEmpty(str2)) {
                this.authorIds.add(str2);
            }
        }
    }

    public final void save() {
        StringBuilder builder = new StringBuilder();
        for (String str : (List<String>) this.authorIds) {
            builder.append(str);
            builder.append(",");
        }
        DeviceStore.setStringValue("E76849A08DB3CAD04A3D00EB54832770", builder.toString());
    }
}
