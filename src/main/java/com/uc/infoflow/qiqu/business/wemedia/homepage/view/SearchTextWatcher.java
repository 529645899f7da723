/*
 * Recolours the chat menu bar's send button after each edit of its input field, depending on
 * whether the field is empty.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;

final class SearchTextWatcher implements TextWatcher {
    final ChatMenuBar menuBar;

    SearchTextWatcher(ChatMenuBar chatMenuBar) {
        this.menuBar = chatMenuBar;
    }

    public final void afterTextChanged(Editable paramEditable) {
        // Reads the input field itself, not paramEditable. When it is empty the button gets the
        // press background and gray-blue text; otherwise only the text turns yellow, so the
        // background set while the field was empty stays.
        if (StringUtils.isEmpty(this.menuBar.inputEditText.getText().toString())) {
            this.menuBar.sendButton.setBackgroundDrawable(WemediaItemFactory.getPressDrawable());
            this.menuBar.sendButton.setTextColor(ResTools.getColor("default_grayblue"));
        } else {
            this.menuBar.sendButton.setTextColor(ResTools.getColor("constant_yellow"));
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int oldStart) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int oldStart, int count) {
    }
}
