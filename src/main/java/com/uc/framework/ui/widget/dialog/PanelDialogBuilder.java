package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.CheckBox;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.TextView;

/**
 * The standard dialog: rows added top to bottom in the content layout (a title, text, an input,
 * a check item, a custom view) and a row of buttons. Buttons one to three and
 * eight close it after a click unless the click listener takes the click.
 */
public class PanelDialogBuilder extends BaseDialog {
    public static final int DIALOG_TYPE_DEFAULT = 0;

    public int dialogType = DIALOG_TYPE_DEFAULT;
    private TextView mTitleView;
    private TextView mTextView;
    private EditText mEditText;
    private LinearLayout mButtonRow;
    private DialogTitle.DialogTitleType mTitleType = DialogTitle.DialogTitleType.Default;

    public PanelDialogBuilder(Context context) {
        super(context);
    }

    private TextView ensureTitle() {
        if (mTitleView == null) {
            mTitleView = createTextView("");
            mTitleView.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.addView(mTitleView, 0, titleLayoutParams);
        }
        return mTitleView;
    }

    @Override
    public BaseDialog setTitleText(CharSequence text) {
        ensureTitle().setText(text);
        return this;
    }

    @Override
    public BaseDialog setContentText(CharSequence text) {
        if (mTextView == null) {
            addTextContent();
        }
        mTextView.setText(text);
        return this;
    }

    @Override
    public BaseDialog setTitleType(DialogTitle.DialogTitleType type) {
        mTitleType = type;
        ensureTitle();
        return this;
    }

    public DialogTitle.DialogTitleType getTitleType() {
        return mTitleType;
    }

    @Override
    public BaseDialog addTextContent() {
        mTextView = createTextView("");
        contentLayout.addView(mTextView, contentLayoutParams);
        return this;
    }

    @Override
    public BaseDialog addCheckItem() {
        CheckBox checkBox = new CheckBox(mContext);
        checkBox.setOnClickListener(this);
        contentLayout.addView(checkBox, contentLayoutParams);
        return this;
    }

    @Override
    public BaseDialog addEditContent() {
        mEditText = new EditText(mContext);
        mEditText.setSingleLine();
        mEditText.setOnEditorActionListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, editTextHeight);
        params.topMargin = editTextTopMargin;
        contentLayout.addView(mEditText, params);
        return this;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Adds the closing row of a choice popup, which shows its own progress: the no button (second)
     * alone, which the popup looks up by its id.
     */
    @Override
    public BaseDialog addProgressContent() {
        return addButton(BaseDialog.noText, secondButtonId);
    }

    /**
     * Adds the closing row of a picker: the yes button (first) and the no button (second), which
     * the picker dialogs look up by their ids.
     */
    @Override
    public BaseDialog addListContent() {
        return setButtons(null, null);
    }

    /**
     * Adds a text row laid out with the given gravity.
     */
    @Override
    public BaseDialog addContentView(int gravity, LinearLayout.LayoutParams layoutParams) {
        addTextContent();
        mTextView.setGravity(gravity);
        mTextView.setLayoutParams(layoutParams);
        return this;
    }

    @Override
    public BaseDialog addContentView(int gravity, ViewGroup.LayoutParams layoutParams) {
        return addContentView(gravity, new LinearLayout.LayoutParams(layoutParams));
    }

    @Override
    public BaseDialog addCustomView(IDialogCustomViewWrapper wrapper, LinearLayout.LayoutParams layoutParams) {
        themeables.add(wrapper);
        contentLayout.addView(wrapper.getView(), layoutParams);
        return this;
    }

    @Override
    public void resetContent() {
        contentLayout.removeAllViews();
        mTitleView = null;
        mTextView = null;
        mEditText = null;
        mButtonRow = null;
    }

    @Override
    public BaseDialog setMessageSpanned(Spanned title, Spanned message) {
        if (title != null) {
            setTitleText(title);
        }
        if (message != null) {
            setContentText(message);
        }
        return this;
    }

    /**
     * Adds the yes button (first) and the no button (second).
     */
    @Override
    public BaseDialog setButtons(String yesText, String noText) {
        addButton(yesText != null ? yesText : BaseDialog.yesText, firstButtonId);
        addButton(noText != null ? noText : BaseDialog.noText, secondButtonId);
        return this;
    }

    @Override
    public BaseDialog setTwoButtons(String yesText, String noText) {
        return setButtons(yesText, noText);
    }

    @Override
    public BaseDialog setCustomView(View view) {
        contentLayout.addView(view, contentLayoutParams);
        return this;
    }

    @Override
    public BaseDialog addButton(CharSequence text, int id) {
        return addButton(text, id, true);
    }

    @Override
    public BaseDialog addButton(CharSequence text, int id, boolean isEnable) {
        if (mButtonRow == null) {
            mButtonRow = new LinearLayout(mContext);
            mButtonRow.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.addView(mButtonRow, buttonLayoutParams);
        }
        View button = createButton(text, id);
        button.setEnabled(isEnable);
        mButtonRow.addView(button, new LinearLayout.LayoutParams(buttonRowLayoutParams));
        return this;
    }

    @Override
    public BaseDialog setInputHint(String hint) {
        if (mEditText == null) {
            addEditContent();
        }
        mEditText.setHint(hint);
        return this;
    }

    @Override
    public void setTitleStyle(String colorName) {
        ensureTitle().setTextColor(ResTools.getColor(colorName));
    }

    @Override
    protected int[] getContentPadding() {
        return new int[] {contentLeftPadding, buttonTopMargin, contentRightPadding, buttonTopMargin};
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(ResTools.getColor("default_white"));
    }

    /** The screen width less the dialog margin on each side. */
    @Override
    protected int getWindowWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels - 2 * dialogMargin;
    }
}
