/*
 * A titled window that hosts an AccountMgmtContainerView with avatar and nickname rows. The base
 * class gets its content through createContentView, which creates the container and adds it to
 * baseLayer. The setters forward error tips and the nickname to those rows, so they may only be
 * called after that. Theme changes recolor the container once it exists, and one window state
 * value triggers a statistics report.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

/**
 *个人头像昵称管理窗口
 */
public final class AccountMgmtWindow extends AbstractWindow2 {

    /**
     * Null until createContentView runs; setAvatarText, setNicknameText and setNicknameValue
     * dereference it without a check.
     */
    AccountMgmtContainerView containerView;

    /**
     * 点击监听器
     */
    public interface IAccountMgmtClickListener
            extends AccountMgmtAvatarView.IAccountMgmtAvatarClickListener,
            AccountMgmtNicknameView.IAccountMgmtNickNameClickListener {
    }

    /**
     * Lets one object serve both the avatar and the nickname click interfaces.
     */
    IAccountMgmtClickListener clickListener;

    public AccountMgmtWindow(Context context, IDefaultWindowCallBacks callbacks) {
        super(context, callbacks);
        Theme theme = ThemeManager.getInstance().currentTheme;
        TitleBarParams titleBar = getTitleBar();
        // The title is set only when a title bar exists.
        if (titleBar != null) {
            titleBar.setTitle(Theme.getString(R.string.account_mgmt_window_title));
        }
    }

    /**
     * 在Title bar上点击了处理
     */
    @Override
    public final void onTitleBarActionItemClick(int itemId) {
        super.onTitleBarActionItemClick(itemId);
    }

    public final void setAvatarText(String text) {
        containerView.avatarView.setErrorTip(text);
    }

    public final void setNicknameText(String text) {
        containerView.nicknameView.setErrorTip(text);
    }

    public final void setNicknameValue(String nickname) {
        containerView.nicknameView.setNickname(nickname);
    }

    @Override
    protected final View createContentView() {
        containerView = new AccountMgmtContainerView(getContext());
        // Adds the container to baseLayer itself, as well as returning it to the caller.
        this.baseLayer.addView(containerView, createContentViewParams());
        return containerView;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // containerView can still be null here, so the theme update is skipped until the content
        // view exists.
        if (this.containerView != null) {
            containerView.onThemeChange();
            // The background comes from the current theme and is applied after the rows are
            // recolored.
            this.containerView.setBackgroundColor(ResTools.getColor("default_white"));
        }
    }

    @Override
    protected final void onWindowStateChange(byte type) {
        super.onWindowStateChange(type);
        switch (type) {
            // State value 6 reports a login-edit event with argument 0; every other value only
            // reaches the base class.
            case 6:
                WaStatTracker.getInstance().reportLoginEdit(0);
                break;
        }
    }

    @Override
    public final void notify(NotificationEvent event) {
        super.notify(event);
    }

}
