/*
 * A color drawable that takes its color from a named theme color and refreshes it whenever a
 * theme-change notification arrives. The color comes through a ThemeColorResolver, which re-reads
 * the resource only when the theme name has changed, so repeated notifications for the same theme
 * reuse the cached int.
 */
package com.uc.framework.auto.theme;

import android.graphics.drawable.ColorDrawable;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

/**
 * 随主题切换更新颜色的ColorDrawable
 */
public final class ThemeColorDrawable extends ColorDrawable implements INotify {
	private final ThemeColorResolver colorResolver;

    public ThemeColorDrawable(String colorName) {
        super();
        colorResolver=new ThemeColorResolver(colorName);
        refreshColor();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }
    
    @Override
    public final void notify(NotificationEvent event) {
        if(NotificationIds.THEME_CHANGED == event.id) {
        	refreshColor();
        }
    }
    
    private void refreshColor(){
        this.setColor(colorResolver.getColor());
    }
}
