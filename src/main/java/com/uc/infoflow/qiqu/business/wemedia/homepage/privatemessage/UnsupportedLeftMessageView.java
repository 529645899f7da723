/*
 * Received-side row for a message type that cannot be shown. It puts a left icon into the content
 * frame and always displays a fixed compatibility hint instead of the message text. Padding is set
 * in the constructor and again on each theme change, leaving a 34dp left gap for the icon, which
 * sits 12dp from the left.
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

public final class UnsupportedLeftMessageView extends ReceivedMessageView {
    /**
     * This field is set after the superclass constructor returns, so the onThemeChange call made
     * from MessageItemView's constructor runs while it is still null.
     */
    private ImageView iconView = new ImageView(getContext());

    public UnsupportedLeftMessageView(Context context, IUiObserver uiObserver, PrivateMessage privateMessage) {
        super(context, uiObserver, privateMessage);
        this.iconView.setImageDrawable(ResTools.getDrawable("icon_message_unsupport_left.svg"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = 19;
        lp.leftMargin = (int) Utilities.convertDipToPixels(getContext(), 12.0F);
        this.contentView.setText(ResTools.getUCString(R.string.wemedia_compatible_hint));
        this.contentView.setPadding((int) Utilities.convertDipToPixels(getContext(), 34.0F), (int) Utilities.convertDipToPixels(getContext(), 8.0F), (int) Utilities.convertDipToPixels(getContext(), 12.0F), (int) Utilities.convertDipToPixels(getContext(), 8.0F));
        this.contentFrame.addView(this.iconView, lp);
        onThemeChange();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Reapplies the same padding as the constructor after the superclass theme update.
        this.contentView.setPadding((int) Utilities.convertDipToPixels(getContext(), 34.0F), (int) Utilities.convertDipToPixels(getContext(), 8.0F), (int) Utilities.convertDipToPixels(getContext(), 12.0F), (int) Utilities.convertDipToPixels(getContext(), 8.0F));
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
        // Overwrites the content text that super.updateMessage set from the message, so a reused
        // row keeps showing the hint.
        this.contentView.setText(ResTools.getUCString(R.string.wemedia_compatible_hint));
    }
}
