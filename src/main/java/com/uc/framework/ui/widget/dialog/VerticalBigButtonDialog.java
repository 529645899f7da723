package com.uc.framework.ui.widget.dialog;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

/**
 * A dialog of big buttons, one per text and known by the text's hash code; a tap tells the
 * listener which text was chosen and closes the dialog.
 */
public final class VerticalBigButtonDialog extends DialogWrapper {
    /** Told the text of the button that was tapped. */
    public interface IBigButtonListener {
        void onBigButtonClick(String text);
    }

    final BaseDialog innerDialog;
    IBigButtonListener listener;

    public VerticalBigButtonDialog(Context context, List buttonTexts) {
        super(context, (byte) 0);
        this.innerDialog = this.dialog;
        for (Iterator iterator = buttonTexts.iterator(); iterator.hasNext();) {
            String text = (String) iterator.next();
            this.innerDialog.addButton(text, text.hashCode());
        }
        setClickListener(new BigButtonClickListener(this, buttonTexts));
    }

    public final void setListener(IBigButtonListener listener) {
        this.listener = listener;
    }
}
