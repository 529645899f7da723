/*
 * Receives NotificationEvent objects; the theme widgets here implement it to refresh on theme
 * changes.
 */
package com.uc.framework.core;

/**
 * 消息通知处理目标
 *
 */
public interface INotify {
    void notify(NotificationEvent event);
}
