/*
 * Builds the heads-up view in code: a LinearLayout holding a vertical column of title and content
 * text views, plus an image view when the info has a bitmap. The orientation decides whether the
 * picture sits beside the texts or below them. Both layout methods return 0, so the overlay keeps
 * wrap_content height and no side margin. isPostNotificationAfterDismiss returns true, so a
 * dismissed overlay's message still goes on to the notification bar.
 */
package com.uc.base.push.business.headup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.push.NotificationInfo;

/**
 * Heads-up content for plain messages: the message's icon beside its title and text.
 */
public class DefaultHeadsUpContent implements IHeadsUpContainer {
    private final LinearLayout mView;

    public DefaultHeadsUpContent(Context context, NotificationInfo info) {
        this(context, info, LinearLayout.HORIZONTAL);
    }

    /** Horizontal puts the picture beside the texts, vertical puts it below them. */
    DefaultHeadsUpContent(Context context, NotificationInfo info, int orientation) {
        mView = new LinearLayout(context);
        mView.setOrientation(orientation);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(info.mTitle);
        texts.addView(title);
        TextView content = new TextView(context);
        content.setText(info.mContent);
        texts.addView(content);
        if (info.bitmap != null) {
            ImageView picture = new ImageView(context);
            picture.setImageBitmap(info.bitmap);
            mView.addView(picture);
        }
        // With vertical orientation the texts go in at index 0, above the picture; with horizontal
        // they are appended after it.
        mView.addView(texts, orientation == LinearLayout.VERTICAL ? 0 : mView.getChildCount());
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public int getLayoutHeight() {
        return 0;
    }

    @Override
    public int getLayoutMargin() {
        return 0;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public boolean isPostNotificationAfterDismiss() {
        return true;
    }
}
