/*
 * An image view that reapplies its image on each theme-change notification. The image is either a
 * resource looked up by drawableName or the drawable last passed to setImageDrawable. It is passed
 * through ResTools.transformDrawable while autoTransform is set.
 */
package com.uc.framework.auto.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public final class ThemeImageView2 extends ImageView implements INotify {
    private Drawable drawable;
    private String drawableName;
    private boolean autoTransform = true;

    public ThemeImageView2(Context context) {
        super(context);
        refreshDrawable();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        refreshDrawable();
    }

    private void refreshDrawable() {
        Drawable d
        = drawableName == null ?
                drawable : ResTools.getDrawable(drawableName);
        if (autoTransform) {
            ResTools.transformDrawable(d);
        }
        // Calls the base method directly, because calling the override would store d and call
        // refreshDrawable again, recursing without end.
        super.setImageDrawable(d);
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (NotificationIds.THEME_CHANGED == event.id) {
            refreshDrawable();
        }
    }
}
