/*
 * Updates the send button color and the character counter after each change to the holder's edit
 * text, but only while that field has focus. Text of 1 to 160 characters shows how many characters
 * are left, in gray. Longer text shows the overflow in red. If the holder's imageSelected flag is
 * clear, an edit in range also calls markImageSelected and sends action 458 with stat type 0.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class TextLengthWatcher implements TextWatcher {
    final SubmitViewHolder holder;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    TextLengthWatcher(SubmitViewHolder submitViewHolder) {
        this.holder = submitViewHolder;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Changes made while the field lacks focus leave the button and the counter as they are.
        if (this.holder.contentEditText.hasFocus() && editable != null) {
            if (StringUtils.isNotEmpty(editable.toString()) && editable.length() > 0 && editable.length() <= 160) {
                // Under 6 characters the button is greyed out.
                if (editable.length() >= 6) {
                    this.holder.sendButton.setTextColor(ResTools.getColor("constant_yellow"));
                } else {
                    this.holder.sendButton.setTextColor(ResTools.getColor("default_gray50"));
                }
                if (!this.holder.imageSelected) {
                    SubmitViewHolder.markImageSelected(this.holder);
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.STAT_TYPE, 0);
                    this.holder.observer.handleAction(458, params, null);
                    params.recycle();
                }
                // Example: 150 characters show 10 left.
                this.holder.countTextView.setText(String.format(ResTools.getUCString(R.string.qiqu_submission_left_text_hint), Integer.valueOf(160 - editable.length())));
                this.holder.countTextView.setTextColor(ResTools.getColor("default_gray25"));
                return;
            }
            // Reached for empty text or for more than 160 characters, and in both cases the button
            // turns gray.
            this.holder.sendButton.setTextColor(ResTools.getColor("default_gray50"));
            if (editable.length() >= 160) {
                // Only lengths above 160 reach this line; for example, 175 characters show 15
                // over, in red.
                this.holder.countTextView.setText(String.format(ResTools.getUCString(R.string.qiqu_submission_exceed_text_hint), Integer.valueOf(editable.length() - 160)));
                this.holder.countTextView.setTextColor(ResTools.getColor("constant_red"));
                return;
            }
            // Reached for empty text, which shows all 160 characters left.
            this.holder.countTextView.setText(String.format(ResTools.getUCString(R.string.qiqu_submission_left_text_hint), Integer.valueOf(160 - editable.length())));
            this.holder.countTextView.setTextColor(ResTools.getColor("default_gray25"));
        }
    }
}
