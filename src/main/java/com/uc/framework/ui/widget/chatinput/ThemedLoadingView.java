/*
 * Tab item showing a 32dp network image, centered with 10dp side margins, whose background marks
 * the selected state. The constructor lays out the icon, applies the current theme, and registers
 * for THEME_CHANGED so notify can re-theme the icon later. setProgress stores the progress and
 * calls updateBackground, which reads the inherited selected flag: gray when selected, transparent
 * otherwise.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class ThemedLoadingView extends TabItemBase implements INotify {
    NetImageWrapper iconView;

    public ThemedLoadingView(Context context) {
        super(context);
        initLayout();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    private void initLayout() {
        // 17 is Gravity.CENTER, used here and for the icon below.
        setGravity(17);
        this.iconView = new NetImageWrapper(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(32.0F), ResTools.dpToPxI(32.0F));
        layoutParams.gravity = 17;
        layoutParams.leftMargin = ResTools.dpToPxI(10.0F);
        layoutParams.rightMargin = ResTools.dpToPxI(10.0F);
        addView(this.iconView, layoutParams);
        // Called here so the icon gets the current theme before any notification arrives.
        onThemeChanged();
    }

    /**
     * Progress is stored but only changes the background, which depends on the selected state.
     */
    @Override
    public final void setProgress(float progress) {
        this.progress = progress;
        updateBackground();
    }

    public final void updateBackground() {
        if (this.selected) {
            setBackgroundColor(ResTools.getColor("default_background_gray"));
        } else {
            // Color 0 is fully transparent.
            setBackgroundColor(0);
        }
    }

    private void onThemeChanged() {
        if (this.iconView != null) {
            this.iconView.onThemeChange();
        }
    }

    @Override // com.uc.framework.core.INotify
    public final void notify(NotificationEvent notificationEvent) {
        // Null events and other notification ids are ignored.
        if (notificationEvent != null && notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }
}
