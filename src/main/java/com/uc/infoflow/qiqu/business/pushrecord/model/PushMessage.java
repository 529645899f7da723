/*
 * One push record as read from and written to the push message table, shaped for the shared list
 * item interface; selection lives only in memory, while the other fields map to table columns.
 */
package com.uc.infoflow.qiqu.business.pushrecord.model;

import com.uc.infoflow.qiqu.base.view.INormalListItem;

/**
 * 推送消息基础数据模型
 */
public final class PushMessage implements INormalListItem {
    /**
     * Not stored, since PushMessageTable has no column for it, so a record loaded from the table
     * starts unselected.
     */
    private boolean selected;

    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 消息文件中的图片地址
     */
    public String iconUrl;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 消息标题
     */
    public String title;

    /**
     * 消息链接地址
     */
    public String url;

    /**
     * 消息时间
     */
    public long time;

    /**
     * 消息阅读状态
     */
    public int readState;

    @Override
    public final long getItemAddTime() {
        // Integer division by 1000 drops the last three digits; for example, time 1700123 gives
        // 1700.
        return time / 1000;
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    @Override
    public final String getItemTitle() {
        return title;
    }

    /**
     * 获取消息来源
     *
     * @return 消息来源
     */
    @Override
    public final String getItemSource() {
        // Push records carry no source, so the list always receives the same empty string.
        return "";
    }

    /**
     * 获取缩略图地址
     *
     * @return 缩略图地址
     */
    @Override
    public final String getItemIconUrl() {
        return iconUrl;
    }

    /**
     * 获取列表项类型
     *
     * @return 列表项类型
     */
    @Override
    public final int getItemType() {
        // Every push record reports the same item type, 0.
        return 0;
    }

    /**
     * 判断当前列表项是否被选中
     *
     * @return 列表项是否被选中
     */
    @Override
    public final boolean isSelected() {
        return selected;
    }

    /**
     * 设置列表项的选中状态
     *
     * @param z 列表项是否被选中
     */
    @Override
    public final void setSelected(boolean z) {
        selected = z;
    }

    /**
     * 列表项是否已经阅读
     *
     * @return 列表项是否已经阅读
     */
    @Override
    public final boolean isBeRead() {
        // Only readState 1 counts as read; 0 or any other value counts as unread.
        return readState == 1;
    }
}
