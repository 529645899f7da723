/*
 * A plain view whose background is a caller-supplied drawable, passed through
 * ResTools.transformDrawable each time it is applied. It registers for theme-change notifications
 * at construction. On each one it transforms and reapplies the same drawable object, so the
 * background follows the theme without the caller supplying a new one.
 */
package com.uc.framework.auto.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public class ThemeImageView extends View implements INotify {
    private Drawable background;

    public ThemeImageView(Context context) {
        super(context);
        refreshBackground();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public final void setThemeBackground(Drawable background) {
        this.background = background;
        refreshBackground();
    }

    /** setThemeBackground under the name the card buttons use. */
    public final void setIconDrawable(Drawable drawable) {
        setThemeBackground(drawable);
    }

    /** setThemeBackground under the name the more button uses. */
    public final void setDrawable(Drawable drawable) {
        setThemeBackground(drawable);
    }

    private void refreshBackground() {
        // A null drawable is skipped, so passing null keeps the previous background instead of
        // clearing it; the constructor's call is a no-op for the same reason.
        if (null != background) {
            ResTools.transformDrawable(background);
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    public void notify(NotificationEvent event) {
        if (NotificationIds.THEME_CHANGED == event.id) {
            refreshBackground();
        }
    }
}
