/*
 * One entry in a share list: title, platform id, type, icon and the Intent to fire. The static
 * checks compare an id with fixed platform names.
 */
package com.uc.infoflow.qiqu.business.share.export;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 分享内容 id 、icon 等信息
 *
 */
public final class ShareItem {

    public String title;
    public String id;
    public int type = 0;
    public Drawable icon;
    public Intent intent;

    public ShareItem() {

    }

    public static boolean isSinaWeibo(String id) {
        return "SinaWeibo".equals(id);
    }

    public static boolean isWechatFriends(String id) {
        return "WechatFriends".equals(id);
    }

    public static boolean isWechatTimeline(String id) {
        return "WechatTimeline".equals(id);
    }

    public static boolean isClipBoard(String id) {
        return "ClipBoard".equals(id);
    }

    @Override
    public String toString() {
        return "title = "
                + title
                + " type = "
                + type + " id = " + id;
    }

    /**
     * Two items are equal only when both ids are non-empty and match. An item with a null or empty
     * id never equals any item.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ShareItem) {
            ShareItem item = (ShareItem) o;
            return !TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(id) && item.id.equals(id);
        }
        return false;
    }

    /**
     * hashCode is derived from id, kept in step with equals on id.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
