/*
 * A full-width divider, 8 dp tall, painted in the theme's default_background_gray. It takes its
 * color in the constructor and again on each THEME_CHANGED notification from the
 * NotificationCenter it registers with.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;

public final class DividerView extends View implements INotify {

    public DividerView(Context context) {
        super(context);
        // -1 is MATCH_PARENT; the height is 8 dp converted to pixels.
        setLayoutParams(new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(8.0f)));
        onThemeChange();
        NotificationCenter.getInstance().register((INotify) this, NotificationIds.THEME_CHANGED);
    }

    private void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_background_gray"));
    }

    public final void notify(NotificationEvent notificationEvent) {
        // Other event ids are ignored.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
}
