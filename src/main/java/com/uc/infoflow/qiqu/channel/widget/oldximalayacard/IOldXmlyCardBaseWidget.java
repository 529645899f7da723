/*
 * Contract for a card widget that a host attaches to a UI observer, binds to a channel article and
 * later unbinds, and that reacts to theme, playback-switch and command calls.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * 老喜马拉雅卡片接口
 */
public interface IOldXmlyCardBaseWidget {
    /**
     * 设置UI事件监听
     */
    void setUiObserver(IUiObserver observer);

    void bind(int channelId, BaseChannelArticle bean);

    void unbind();

    void onThemeChanged();

    /**
     * 播放就切换效果
     */
    void onSwitchToPlay();

    boolean processCommand(int command, ActionParams params, ActionParams result);
}
