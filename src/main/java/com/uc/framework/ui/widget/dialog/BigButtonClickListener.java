/*
 * Resolves a big-button click by finding the text in buttonTexts whose hashCode equals the clicked
 * id, passing that text to the dialog's listener and returning true; if two texts share a hash,
 * the first one in the list wins. When a listener is set, innerDialog is dismissed even if no text
 * matched; without one, nothing happens and false is returned.
 */
package com.uc.framework.ui.widget.dialog;

import java.util.Iterator;
import java.util.List;

final class BigButtonClickListener implements IDialogOnClickListener {
    final VerticalBigButtonDialog dialog;
    final List buttonTexts;

    BigButtonClickListener(VerticalBigButtonDialog dialog, List buttonTexts) {
        this.dialog = dialog;
        this.buttonTexts = buttonTexts;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int which, Object data) {
        boolean result = false;

        if (dialog.listener != null) {
            for (Iterator iterator = buttonTexts.iterator(); iterator.hasNext();) {
                String text = (String)iterator.next();
                if (text.hashCode() == which) {
                    dialog.listener.onBigButtonClick(text);
                    result = true;
                    break;
                }
            }

            dialog.innerDialog.dismiss();
        }

        return result;
    }
}
