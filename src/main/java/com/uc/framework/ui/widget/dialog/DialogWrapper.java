/*
 * Holds a PanelDialogBuilder as a BaseDialog and ties it to theme notices: show applies the
 * current theme, shows the dialog, then registers for THEME_CHANGED, and dismiss unregisters, so
 * each show should pair with a dismiss. Listener setters write straight into the dialog's
 * package-visible fields.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public abstract class DialogWrapper implements INotify {
    public BaseDialog dialog;
    public Context mContext;
    public LinearLayout.LayoutParams contentParams;
    private LinearLayout.LayoutParams buttonParams;

    private DialogWrapper(Context context) {
        mContext = context;
        dialog = new PanelDialogBuilder(context);
        // contentParams and buttonParams point at the dialog's own param objects, so editing them
        // changes the dialog's layout params too.
        contentParams = dialog.buttonLayoutParams;
        buttonParams = dialog.bottomLayoutParams;
    }

    public DialogWrapper(Context context, byte i) {
        this(context);
    }

    public void onThemeChange() {
        dialog.onThemeChange();
    }
    
    @Override
    public void notify(NotificationEvent notificationevent) {
        if (notificationevent.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
    
    public void show() {
        onThemeChange();
        dialog.show();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public void dismiss() {
        dialog.dismiss();
        NotificationCenter.getInstance()
                .unregister(this, NotificationIds.THEME_CHANGED);
    }
    
    public final void setOrientationListener(IOrientationChangeListener iorientationchangelistener) {
        dialog.orientationListener = iorientationchangelistener;
    }
    
    public final void setClickListener(IDialogOnClickListener idialogonclicklistener) {
        dialog.clickListener = idialogonclicklistener;
    }
    
    public final DialogWrapper setMessage(CharSequence message) {
        // The message goes into a new text content block through setTitleText.
        dialog.addTextContent().setTitleText(message);
        return this;
    }
}
