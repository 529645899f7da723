/*
 * Shows text in one typeface shared by all instances, or in the platform default when
 * useCustomTypeface is false, and re-applies it on each TYPEFACE_CHANGED notification. Each
 * constructor calls init, which applies the typeface and registers the view with the notification
 * center once per instance.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public class TextView extends android.widget.TextView implements INotify {
    private boolean useCustomTypeface = true;
    private boolean registered = false;
    /**
     * Static, so one value serves every instance the next time applyTypeface runs.
     */
    private static Typeface sharedTypeface = null;

    public TextView(Context context) {
        super(context);
        init();
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        applyTypeface();
        if (!registered && useCustomTypeface) {
            NotificationCenter.getInstance().register(this, NotificationIds.TYPEFACE_CHANGED);
            registered = true;
        }
    }

    private void applyTypeface() {
        if (useCustomTypeface) {
            setTypeface(sharedTypeface);
        } else {
            setTypeface(null);
        }
    }

    @Override
    public void notify(NotificationEvent notification) {
        if (notification.id == NotificationIds.TYPEFACE_CHANGED) {
            applyTypeface();
        }
    }

}
