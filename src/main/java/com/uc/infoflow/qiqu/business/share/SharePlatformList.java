package com.uc.infoflow.qiqu.business.share;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

import java.util.ArrayList;

/**
 * The share platforms the app offers (the ids ShareResultHandler and ShareItem know, plus the
 * system share sheet "more_share_platform", type 2: sent as the system's ACTION_SEND), titled from
 * the menu strings, with the menu's icons.
 */
public final class SharePlatformList {
    private static final String[] IDS = {"WechatFriends", "WechatTimeline", "QQ", "Qzone", "SinaWeibo",
            "DingDing", "ClipBoard", "more_share_platform"};
    private static final int[] TITLES = {R.string.infoflow_menu_wechat, R.string.infoflow_menu_wechatlines,
            R.string.infoflow_menu_qq, R.string.infoflow_menu_qzone, R.string.infoflow_menu_weibo,
            R.string.infoflow_menu_dingding, R.string.infoflow_menu_copy, R.string.infoflow_menu_more};
    private static final String[] ICONS = {"infoflow_menu_wechat.png", "infoflow_menu_wechatlines.png",
            "infoflow_menu_qq.png", "infoflow_menu_qzone.png", "infoflow_menu_weibo.png", "infoflow_menu_dingding.png",
            "infoflow_menu_copy.png", "infoflow_menu_more.png"};

    /** A new list of all platforms, in menu order. */
    public final ArrayList buildPlatformList() {
        ArrayList list = new ArrayList(IDS.length);
        for (int i = 0; i < IDS.length; i++) {
            ShareItem item = new ShareItem();
            item.id = IDS[i];
            item.title = Theme.getString(TITLES[i]);
            item.icon = ResTools.getXxhdpiDrawable(ICONS[i]);
            item.type = "more_share_platform".equals(IDS[i]) ? 2 : 0;
            list.add(item);
        }
        return list;
    }

    /** The platform with this id, or null when the app has none. */
    public final ShareItem findPlatform(String id) {
        for (Object item : buildPlatformList()) {
            if (((ShareItem) item).id.equals(id)) {
                return (ShareItem) item;
            }
        }
        return null;
    }
}
