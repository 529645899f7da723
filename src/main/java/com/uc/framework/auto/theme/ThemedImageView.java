package com.uc.framework.auto.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

/**
 * Image view whose picture follows the theme: each drawable is transformed for the current theme
 * when it is set and again on each theme change.
 */
public class ThemedImageView extends ImageView implements INotify {
    public ThemedImageView(Context context) {
        super(context);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            ResTools.transformDrawable(drawable);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void notify(NotificationEvent event) {
        if (NotificationIds.THEME_CHANGED == event.id && getDrawable() != null) {
            ResTools.transformDrawable(getDrawable());
            invalidate();
        }
    }
}
