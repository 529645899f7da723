/*
 * Contract through which XmlyCard drives its inner widget: it sets the observer, binds and unbinds
 * data, relays theme changes and commands, and calls onSwitchToPlay before starting playback.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public interface IXmlyCardBaseWidget {
    void bind(int i, BaseChannelArticle baseChannelArticle);

    void onSwitchToPlay();

    void onThemeChanged();

    boolean processCommand(int i, ActionParams actionParams, ActionParams actionParams2);

    void setUiObserver(IUiObserver iUiObserver);

    void unbind();
}
