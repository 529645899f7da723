/*
 * A checkbox that uses the typeface shared by all its instances. init applies it at construction
 * and registers once for typeface-change notifications, and notify reapplies it whenever that
 * notification arrives.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public class CheckBox extends android.widget.CheckBox implements INotify
{
    private static Typeface sharedTypeface;
    private boolean useCustomTypeface;
    private boolean registered;

    public CheckBox(Context context)
    {
        super(context);
        useCustomTypeface = true;
        registered = false;
        init();
    }

    public CheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        useCustomTypeface = true;
        registered = false;
        init();
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        useCustomTypeface = true;
        registered = false;
        init();
    }

    private void init()
    {
        applyTypeface();
        // useCustomTypeface is set true before each init call, so every constructor registers, and
        // the registered flag blocks a second registration.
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
}
