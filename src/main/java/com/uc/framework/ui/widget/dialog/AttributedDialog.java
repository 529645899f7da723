package com.uc.framework.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the app's dialogs: a Dialog with a theme style.
 */
public class AttributedDialog extends Dialog {
    public AttributedDialog(Context context) {
        super(context);
    }

    public AttributedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
