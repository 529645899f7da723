/*
 * Static builders for the menu entry lists: share targets, page actions, and actions for a content
 * type. Each list is a new ArrayList of MenuItemTag objects that hold a label string and a themed
 * drawable. Entries are gated by UcParamService params and by WebView.getCoreType(). List order is
 * the order of the add calls. findShareItem looks up the share entry in a BizCustomConfig's
 * secondary item list.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.IconConfig;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.Iterator;

public final class MenuItemFactory {
    public static ArrayList getShareMenuItems() {
        ArrayList menuItems = new ArrayList();
        // The wechat, wechat-lines and dingding entries are added when either check holds, the
        // literal check or the enable_change_pkgname_login param being exactly "1".
        if (StringUtils.isEmpty("qiqu") || "1".equals(UcParamService.getInstance().getUcParam("enable_change_pkgname_login"))) {
            MenuItemTag wechatTag = new MenuItemTag();
            wechatTag.label = "wechat_share";
            wechatTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_wechat.png", "constant_green");
            menuItems.add(wechatTag);
            MenuItemTag wechatLinesTag = new MenuItemTag();
            wechatLinesTag.label = "wechatlines_share";
            wechatLinesTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_wechatlines.png", "constant_green");
            menuItems.add(wechatLinesTag);
            MenuItemTag dingdingTag = new MenuItemTag();
            dingdingTag.label = "dingding_share";
            dingdingTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_dingding.png", "constant_blue");
            menuItems.add(dingdingTag);
        }
        MenuItemTag qqTag = new MenuItemTag();
        qqTag.label = "qq_share";
        qqTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_qq.png", "constant_blue");
        menuItems.add(qqTag);
        MenuItemTag qZoneTag = new MenuItemTag();
        qZoneTag.label = "qzone_share";
        qZoneTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_qzone.png", "constant_yellow");
        menuItems.add(qZoneTag);
        // Weibo needs the same gate as the group above plus enable_sina_weibo equal to "1". With
        // both params "1" the list has seven entries: wechat, wechatlines, dingding, qq, qzone,
        // weibo, more. When neither gate holds, only qq, qzone and more remain.
        if ((StringUtils.isEmpty("qiqu") || "1".equals(UcParamService.getInstance().getUcParam("enable_change_pkgname_login"))) && "1".equals(UcParamService.getInstance().getUcParam("enable_sina_weibo"))) {
            MenuItemTag weiboTag = new MenuItemTag();
            weiboTag.label = "weibo_share";
            weiboTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_weibo.png", "constant_red");
            menuItems.add(weiboTag);
        }
        MenuItemTag moreTag = new MenuItemTag();
        moreTag.label = "more";
        moreTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_more.png", "default_grayblue");
        menuItems.add(moreTag);
        return menuItems;
    }

    /**
     * Always adds copy and favo, then nightmode unless the core type is 2; fave only swaps favo's
     * icon to the yellow selected one, and its label stays "favo".
     */
    public static ArrayList getPageMenuItems(boolean fave) {
        ArrayList menuItems = new ArrayList();
        MenuItemTag copyTag = new MenuItemTag();
        copyTag.label = "copy";
        copyTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_copy.png", "default_grayblue");
        menuItems.add(copyTag);
        MenuItemTag faveTag = new MenuItemTag();
        faveTag.label = "favo";
        if (fave) {
            faveTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_collect_select.png", "constant_yellow");
        } else {
            faveTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_collect.png", "default_grayblue");
        }
        menuItems.add(faveTag);
        if (WebView.getCoreType() != 2) {
            MenuItemTag nightmodeTag = new MenuItemTag();
            nightmodeTag.label = "nightmode";
            nightmodeTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_nightmode.png", "default_grayblue");
            menuItems.add(nightmodeTag);
        }
        return menuItems;
    }

    /**
     * Copy and favo are added only for infoType 0, nightmode unless the core type is 2, and
     * save_pic always last. For example, infoType 3 on core type 2 yields only save_pic, while
     * infoType 0 on any other core yields four entries.
     */
    public static ArrayList getMenuItemsFor(int infoType, boolean fave) {
        ArrayList menuItems = new ArrayList();
        if (infoType == 0) {
            MenuItemTag copyTag = new MenuItemTag();
            copyTag.label = "copy";
            copyTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_copy.png", "default_grayblue");
            menuItems.add(copyTag);
            MenuItemTag favoTag = new MenuItemTag();
            favoTag.label = "favo";
            if (fave) {
                favoTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_collect_select.png", "constant_yellow");
            } else {
                favoTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_collect.png", "default_grayblue");
            }
            menuItems.add(favoTag);
        }
        if (WebView.getCoreType() != 2) {
            MenuItemTag nightModeTag = new MenuItemTag();
            nightModeTag.label = "nightmode";
            nightModeTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_nightmode.png", "default_grayblue");
            menuItems.add(nightModeTag);
        }
        MenuItemTag saveTag = new MenuItemTag();
        saveTag.label = "save_pic";
        saveTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_pic_save.png", "default_grayblue");
        menuItems.add(saveTag);
        return menuItems;
    }

    /**
     * Returns the first entry whose jumpTarget equals "share_item" ignoring case. Returns null
     * when the config, its secondaryInfo or its item list is null, or when no entry matches.
     */
    static IconConfig findShareItem(BizCustomConfig bizCustomConfig) {
        if (bizCustomConfig == null || bizCustomConfig.secondaryInfo == null || bizCustomConfig.secondaryInfo.items == null) {
            return null;
        }
        Iterator it = bizCustomConfig.secondaryInfo.items.iterator();
        while (it.hasNext()) {
            IconConfig icv = (IconConfig) it.next();
            if ("share_item".equalsIgnoreCase(icv.jumpTarget)) {
                return icv;
            }
        }
        return null;
    }
}
