/*
 * Data holder for one push notification on its way to display; PushContext reads its code,
 * persistence, container type, custom view and source message when it shows and tracks it.
 */
package com.uc.base.push;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.view.View;

public final class NotificationInfo {
    //图片
    public Bitmap bitmap;
    //标题
    public String mTitle;
    //内容
    public String mContent;
    //消息编号
    int mCode;
    //是否持久
    boolean persistent;
    //容器类样式
    int containerType;
    //调用点击事件
    PendingIntent contentIntent;
    //用于统计
    PushMessage pushMessage;
    Builder builder;
    //自定义视图
    View customView;

    /**
     * A new info is non-persistent with container type 0, so PushContext uses the default content
     * and a 4000 ms auto-dismiss unless these are changed.
     */
    public NotificationInfo() {
        persistent = false;
        containerType = 0;
    }

    /**
     * The builder only creates a fresh NotificationInfo when it is constructed.
     */
    public final static class Builder {
        NotificationInfo info;

        public Builder() {
            info = new NotificationInfo();
        }
    }
}
