package com.uc.infoflow.qiqu.business.qiqu.model;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the qiqu channel configs: the tab bar entrance ("qiqu_tabbar_entrance") and the qiqu
 * window's own channels ("qiqu_special_channels").
 */
public final class ChannelParser {
    private ChannelParser() {
    }

    /** Title and icon of the qiqu entrance in the channel tab bar. */
    public static final class ChannelInfo {
        public String title;
        public String iconUrl;
    }

    /** Entrance from {title, icon_url}; null when the config is empty, bad or lacks a title. */
    public static ChannelInfo parseChannelInfo(String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            ChannelInfo info = new ChannelInfo();
            info.title = json.optString("title");
            info.iconUrl = json.optString("icon_url");
            return StringUtils.isEmpty(info.title) ? null : info;
        } catch (Exception e) {
            return null;
        }
    }

    /** Channels from an array of {id, name, icon_url}; null when the config is empty or bad. */
    public static List getSpecialChannels() {
        String value = ConfigHelper.getString("qiqu_special_channels");
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(value);
            List channels = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                ChannelItem item = new ChannelItem();
                item.id = json.optLong("id");
                item.name = json.optString("name");
                item.url = json.optString("icon_url");
                channels.add(item);
            }
            return channels;
        } catch (Exception e) {
            return null;
        }
    }
}
