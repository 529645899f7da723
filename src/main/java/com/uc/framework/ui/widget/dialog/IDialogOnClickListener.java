package com.uc.framework.ui.widget.dialog;

/**
 * Told when a view of a dialog is clicked, by its id; returning true keeps the dialog from closing
 * on its own.
 */
public interface IDialogOnClickListener {
    boolean onDialogClick(BaseDialog dialog, int id, Object data);
}
