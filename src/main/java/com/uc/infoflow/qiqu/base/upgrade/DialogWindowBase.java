package com.uc.infoflow.qiqu.base.upgrade;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.LinearLayout;

import com.uc.framework.ui.widget.dialog.DialogWrapper;
import com.uc.framework.ui.widget.dialog.IDialogCustomViewWrapper;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;

/**
 * Base of the dialogs built as a content part over a button row (the upgrade style): the
 * framework's dialog, the custom content it shows, the layout params of both parts, and the
 * texts that may carry HTML.
 */
public class DialogWindowBase extends DialogWrapper {
    /** The custom content part; a subclass builds it once. */
    protected IDialogCustomViewWrapper contentView;

    public DialogWindowBase(Context context) {
        super(context, (byte) 0);
    }

    protected final LinearLayout.LayoutParams getContentParams() {
        return this.contentParams;
    }

    protected final LinearLayout.LayoutParams getButtonParams() {
        return this.dialog.bottomLayoutParams;
    }

    /** The text with its HTML markup applied; null reads as empty. */
    public static Spanned fromHtml(String text) {
        return Html.fromHtml(text == null ? "" : text);
    }

    public final void setDialogClickListener(IDialogOnClickListener listener) {
        setClickListener(listener);
    }
}
