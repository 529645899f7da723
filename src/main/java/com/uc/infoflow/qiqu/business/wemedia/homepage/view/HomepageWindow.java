/*
 * White full-size loading cover with a 50 dp indicator centred in it. isLoading records whether
 * loading was requested, so the indicator animation can be cancelled on detach or on a
 * foreground-change event carrying false, and restarted on reattach or on an event carrying true
 * only while loading is still requested. It registers itself with the notification center in its
 * constructor.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWindow;

public final class HomepageWindow extends FrameLayout
        implements INotify
{
    /**
     * Set by startLoading and cleared by stopLoading; detaching or a false event cancels the
     * animation but leaves this flag as it is.
     */
    private boolean isLoading;
    private WebWindow loadingIndicator;

    public HomepageWindow(Context context)
    {
        super(context);
        isLoading = false;
        // Shows a 50dp loading indicator centred.
        loadingIndicator = new WemediaWebWindow(this, getContext());
        int i = (int)Utilities.convertDipToPixels(getContext(), 50F);
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(i, i);
        layoutparams.gravity = Gravity.CENTER;
        addView(loadingIndicator, layoutparams);
        onThemeChange();
        NotificationCenter.getInstance().register(this, NotificationIds.APP_FOREGROUND_CHANGED);
    }

    public final void startLoading()
    {
        isLoading = true;
        loadingIndicator.startLoading();
    }

    public final void stopLoading()
    {
        isLoading = false;
        // Only the animation is cancelled; the indicator view stays in place and hideLoading2 in
        // ContentView hides this cover.
        loadingIndicator.animator.cancel();
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        loadingIndicator.animator.cancel();
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Restarts an animation that was cancelled on detach, provided loading was never stopped.
        if(isLoading)
            loadingIndicator.startLoading();
    }

    public final void onThemeChange()
    {
        setBackgroundColor(ResTools.getColor("default_white"));
    }

    @Override
    public final void notify(NotificationEvent notificationevent)
    {
        if(notificationevent.id == NotificationIds.APP_FOREGROUND_CHANGED)
            if(((Boolean)notificationevent.extObj).booleanValue())
            {
                if(isLoading)
                    loadingIndicator.startLoading();
            } else
            {
                loadingIndicator.animator.cancel();
                return;
            }
    }
}
