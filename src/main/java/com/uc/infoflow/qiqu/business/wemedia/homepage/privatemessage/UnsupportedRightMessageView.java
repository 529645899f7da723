/*
 * Sent-side row for a message type that cannot be shown. It puts a right-style icon into the
 * content frame, 7dp from the left, and always displays a fixed compatibility hint instead of the
 * message text. Padding of 29dp left and 17dp right with 8dp top and bottom is set in the
 * constructor and again on each theme change. updateMessage also refreshes the send status.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;

public final class UnsupportedRightMessageView extends SentMessageView {
    /**
     * This field is set after the superclass constructor returns, so the onThemeChange call made
     * from MessageItemView's constructor runs while it is still null.
     */
    private ImageView iconView = new ImageView(getContext());

    public UnsupportedRightMessageView(Context context, IUiObserver uiObserver, PrivateMessage privateMessage) {
        super(context, uiObserver, privateMessage);
        this.iconView.setImageDrawable(ResTools.getDrawable("icon_message_unsupport_right.svg"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = 19;
        lp.leftMargin = (int) Utilities.convertDipToPixels(getContext(), 7.0F);
        this.contentView.setText(ResTools.getUCString(R.string.wemedia_compatible_hint));
        this.contentView.setPadding((int) Utilities.convertDipToPixels(getContext(), 29.0F), (int) Utilities.convertDipToPixels(getContext(), 8.0F), (int) Utilities.convertDipToPixels(getContext(), 17.0F), (int) Utilities.convertDipToPixels(getContext(), 8.0F));
        this.contentFrame.addView(this.iconView, lp);
        onThemeChange();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Reapplies the same padding as the constructor after the superclass theme update.
        this.contentView.setPadding((int) Utilities.convertDipToPixels(getContext(), 29.0F), (int) Utilities.convertDipToPixels(getContext(), 8.0F), (int) Utilities.convertDipToPixels(getContext(), 17.0F), (int) Utilities.convertDipToPixels(getContext(), 8.0F));
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // Theme change events rerun onThemeChange.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }

    @Override
    public final void updateMessage(PrivateMessage privateMessage, boolean z, String str, String str2) {
        super.updateMessage(privateMessage, z, str, str2);
        // SentMessageView's updateStatus runs on the new message before the hint replaces the
        // content text that super.updateMessage set.
        updateStatus(privateMessage);
        this.contentView.setText(ResTools.getUCString(R.string.wemedia_compatible_hint));
    }
}
