/*
 * Account management row turned into a one-line nickname editor: the left label is hidden and the
 * arrow view becomes a hidden clear button. The editor sits in a horizontal strip after a hidden
 * square spacer, and the strip is placed left of the view with id 3. Clicking that id-3 view
 * empties the field and restores the hint. textChangeListener is the slot AccountMgmtEditWindow
 * fills with itself to hear about edits.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.ui.widget.EditText;
import com.uc.infoflow.qiqu.R;

public final class AccountMgmtEditItemView extends AccountMgmtItemView implements View.OnClickListener {
    private LinearLayout contentLayout;
    View mView;
    EditText editText;

    public AccountMgmtEditItemView(Context context) {
        super(context);
        ViewHelper.setLayoutDirection(this, 1);
        // The arrow view is reused as a delete control: hidden at first, given this class as its
        // click handler, and given a delete icon in onThemeChange.
        arrowView.setVisibility(View.GONE);
        arrowView.setOnClickListener(this);
        leftTextView.setVisibility(View.GONE);
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewHelper.setLayoutDirection(contentLayout, 0);
            mView = new View(getContext());
            // Hidden square spacer sized to the themed right-item size, kept in the strip ahead of
            // the text field.
            mView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.account_mgmt_right_item_size), ResTools.getDimenInt(R.dimen.account_mgmt_right_item_size));
            contentLayout.addView(mView, layoutParams);
            editText = new EditText(getContext());
            editText.setHint(ResTools.getUCString(R.string.acocunt_mgmt_nickname_edittext_hint));
            editText.setSingleLine();
            editText.setEms(20);
            editText.setEllipsize(TextUtils.TruncateAt.END);
            editText.setGravity(17);
            editText.setBackgroundDrawable(null);
            // The filter caps input at 20 characters; setEms(20) only sets the field's width to
            // about 20 ems.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            editText.addTextChangedListener(new EditItemTextWatcher(this));
            editText.setOnFocusChangeListener(new EditItemFocusListener(this));
            // -2 is WRAP_CONTENT for both width and height.
            layoutParams = new LinearLayout.LayoutParams(-2, -2);
            contentLayout.addView(editText, layoutParams);
        }
        addView(contentLayout, createMiddleViewLayoutParams());
        onThemeChange();
    }

    @Override
    protected final RelativeLayout.LayoutParams createMiddleViewLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(0, 3);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        return layoutParams;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Id 3 is the same anchor the middle view is placed left of; clearing the text here
            // also resets the hint.
            case 3:
                editText.setText("");
                editText.setHint(ResTools.getUCString(R.string.acocunt_mgmt_nickname_edittext_hint));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        ResTools.setImageViewDrawable(arrowView, ResTools.getDrawable("account_mgnt_delete.png"));
        if (editText != null) {
            editText.setHintTextColor(ResTools.getColor("default_gray50"));
        }
    }

    ITextChangeListener textChangeListener;

    public static interface ITextChangeListener {
        void afterTextChanged(String paramString);
    }
}
