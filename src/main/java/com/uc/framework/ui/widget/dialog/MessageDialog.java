package com.uc.framework.ui.widget.dialog;

import android.content.Context;

/**
 * The panel dialog (see PanelDialogBuilder) under the name the module loader uses for its
 * loading message.
 */
public class MessageDialog extends PanelDialogBuilder {
    public MessageDialog(Context context) {
        super(context);
    }
}
