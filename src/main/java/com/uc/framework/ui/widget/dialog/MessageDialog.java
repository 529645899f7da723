package com.uc.framework.ui.widget.dialog;

import android.content.Context;

/**
 * The plain dialog the module loader keeps for its loading message; the loader dismisses it once
 * the module is ready.
 */
public class MessageDialog extends AttributedDialog {
    public MessageDialog(Context context) {
        super(context);
    }
}
