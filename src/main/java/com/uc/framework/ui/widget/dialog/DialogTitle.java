package com.uc.framework.ui.widget.dialog;

/**
 * The title row styles of a dialog.
 */
public final class DialogTitle {
    /** Default is a plain title; Confirm marks a yes/no question. */
    public enum DialogTitleType {
        Default,
        Confirm
    }

    private DialogTitle() {
    }
}
