/*
 * A themed button that takes its background and text colours from named selectors in the current
 * theme, sets its text size from a dimension resource and uses a typeface shared by all instances.
 * Every constructor except the one given initNow false runs init. init applies these settings and
 * registers once for typeface-change notifications, and notify answers them by reapplying the
 * typeface.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public class Button extends android.widget.Button implements INotify
{

    private static Typeface sharedTypeface;
    protected String backgroundSelector;
    protected String textColorSelector;
    private boolean useCustomTypeface;
    private boolean registered;

    public Button(Context context)
    {
        super(context);
        useCustomTypeface = true;
        registered = false;
        init();
    }

    public Button(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        useCustomTypeface = true;
        registered = false;
        init();
    }

    public Button(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        useCustomTypeface = true;
        registered = false;
        init();
    }

    public Button(Context context, boolean initNow)
    {
        super(context, null, 0);
        useCustomTypeface = true;
        registered = false;
        // 17 is the gravity value that centres text both ways; init runs only when initNow is
        // true, so with false no selectors, theme, typeface or registration are set up.
        setGravity(17);
        if(initNow)
            init();
    }

    private void init()
    {
        setBackgroundSelector("button_bg_selector.xml");
        setTextColorSelector("button_text_color_selector.xml");
        // Unit 0 means the size from getDimension is taken as raw pixels.
        setTextSize(0, getResources().getDimension(R.dimen.common_button_text_size));
        applyTheme();
        applyTypeface();
        // The registered flag keeps one instance from registering twice.
        if(!registered && useCustomTypeface)
        {
            NotificationCenter.getInstance().register(this, NotificationIds.TYPEFACE_CHANGED);
            registered = true;
        }
    }

    private void applyTypeface()
    {
        if(useCustomTypeface)
        {
            setTypeface(sharedTypeface);
            return;
        } else
        {
            setTypeface(null);
            return;
        }
    }

    public void notify(NotificationEvent event)
    {
        if(event.id == NotificationIds.TYPEFACE_CHANGED)
            applyTypeface();
    }

    public final void applyTheme()
    {
        // Reads the drawable for the stored selector name from the current theme; the text colour
        // is replaced only when a state list comes back, so a missing selector keeps the previous
        // colours.
        setBackgroundDrawable(ThemeManager.getInstance().currentTheme.getDrawable(backgroundSelector));
        ColorStateList colorList = Theme.getColorStateList(textColorSelector);
        if(colorList != null)
            setTextColor(colorList);
    }

    public final void setBackgroundSelector(String string)
    {
        // Null or empty names are ignored and the previous selector stays; setTextColorSelector
        // rejects only empty names, and a null argument there throws on length.
        if(string != null && string.length() > 0)
            backgroundSelector = string;
    }

    public final void setTextColorSelector(String s)
    {
        if(s.length() > 0)
            textColorSelector = s;
    }

    public final void onThemeChange()
    {
        applyTheme();
    }

}
