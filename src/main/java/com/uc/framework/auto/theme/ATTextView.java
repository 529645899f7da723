/*
 * A text view whose text color follows a named theme color. It registers for theme-change
 * notifications at construction and re-reads the named color on each one, and setColorName applies
 * a new name at once.
 */
package com.uc.framework.auto.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TextView;

public class ATTextView extends TextView implements INotify {
	private String colorName;

	public ATTextView(Context context) {
		this(context, null);
	}

	public ATTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ATTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refreshColor();
		NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
	}

	public final void setColorName(String colorStr){
		this.colorName = colorStr;
		refreshColor();
	}
	
	/** setColorName under the name the more button uses. */
	public final void setTextColorName(String colorName) {
		setColorName(colorName);
	}

	protected void refreshColor(){
		// A null or empty name leaves the current text color untouched rather than clearing it.
		if(StringUtils.isNotEmpty(colorName)) {
			this.setTextColor(ResTools.getColor(colorName));
		}
	}
	
	@Override
    public void notify(NotificationEvent event) {
		// The base view's own notify runs first, then the color is reapplied.
		super.notify(event);
        if(NotificationIds.THEME_CHANGED == event.id) {
        	refreshColor();
        }
    }
}
