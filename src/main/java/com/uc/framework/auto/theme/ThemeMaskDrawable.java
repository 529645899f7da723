/*
 * A FontPaint that takes its color from a named theme color and, when maskAlpha is zero or more, a
 * mask color filter from ResTools. Instances come only from create, which sets the name and
 * applies it; theme-change notifications reapply both afterward.
 */
package com.uc.framework.auto.theme;

import android.graphics.ColorFilter;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.FontPaint;

/**
 * 随主题切换更新颜色和遮罩的Drawable
 */
public final class ThemeMaskDrawable extends FontPaint implements INotify {
	private String colorName;
	private float maskAlpha = -1f;

	private ThemeMaskDrawable(){
		NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
	}

	public static ThemeMaskDrawable create(String colorName){
		ThemeMaskDrawable drawable = new ThemeMaskDrawable();
		drawable.colorName = colorName;
		drawable.maskAlpha = -1f;
		drawable.refreshColor();
		return drawable;
	}

	private void refreshColor(){
		if(StringUtils.isNotEmpty(colorName)) {
			this.setColor(ResTools.getColor(colorName));
		}
		
		// Float.compare ranks -0f below 0f and NaN above every value, so -1 and -0 skip the filter
		// while 0, positive values and NaN apply it.
		if(Float.compare(maskAlpha, 0f) >= 0){
			ColorFilter colorFilter = ResTools.createMaskColorFilter(maskAlpha);
			this.setColorFilter(colorFilter);
		}
	}
	
	@Override
    public final void notify(NotificationEvent event) {
        if(NotificationIds.THEME_CHANGED == event.id) {
        	refreshColor();
        }
    }
}
