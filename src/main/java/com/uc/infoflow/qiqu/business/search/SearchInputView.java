/*
 * A search bar: a row holding an EditTextCandidate input and a button that reads Search or Cancel,
 * above a one-pixel divider. Every text change passes through afterTextChanged, which trims the
 * query, switches the button mode, shows or hides the delete icon, and reports the first non-empty
 * change once to the ISearchViewCallBack. The keyboard action key, depending on the button mode,
 * and paste-and-go both submit through that same callback. The constructor builds every widget
 * before calling onThemeChange, which colours them all and creates the icons.
 */
package com.uc.infoflow.qiqu.business.search;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.EditTextCandidate;
import com.uc.framework.ui.widget.IconDrawable;
import com.uc.infoflow.qiqu.R;

public final class SearchInputView extends LinearLayout implements TextView.OnEditorActionListener, EditText.PasteAndGoListener, EditTextCandidate.TextChangeListener {
    /**
     * Current mode, written only by setButtonAction; onEditorAction branches on it.
     */
    ButtonAction buttonAction;
    /**
     * Recomputed in onLayout to cover the delete icon's area at the right end of the input.
     */
    Rect iconBounds;
    ISearchViewCallBack mIUiEventHandler;
    private Button mOtherUseButton;
    /**
     * Trimmed input text, empty at start; the controller may also set it directly to a hint.
     */
    String query = "";
    String sourceTag;
    /**
     * True until a non-empty change has been reported; switching to CANCEL sets it true again, so
     * clearing the text and typing anew reports once more.
     */
    private boolean firstChange = true;
    private IconDrawable deleteIcon = null;
    private IconDrawable searchIcon = null;
    /**
     * Whether the delete icon is shown; afterTextChanged compares against it so that the icon is
     * rebuilt only when emptiness flips.
     */
    boolean hasQuery = false;
    boolean inputEnabled = false;

    public SearchInputView(Context context, ISearchViewCallBack callBack, String sourceTag) {
        super(context);
        this.mIUiEventHandler = callBack;
        this.sourceTag = sourceTag;
        this.iconBounds = new Rect();
        setBackgroundColor(0);
        setOrientation(LinearLayout.VERTICAL);
        this.inputRow = new LinearLayout(getContext());
        this.inputRow.setOrientation(LinearLayout.HORIZONTAL);
        this.candidateInput = new EditTextCandidate(getContext());
        this.candidateInput.setFadingEdgeLength(0);
        // Width 0 with weight 1 lets the input take all the row width the button leaves.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, -1);
        inputParams.weight = 1.0f;
        // 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT (16 | 3).
        inputParams.gravity = 19;
        this.inputRow.addView(this.candidateInput, inputParams);
        EditTextCandidate editTextCandidate = this.candidateInput;
        float dimen = ResTools.getDimen(R.dimen.wemedia_search_hint_textsize);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied in raw pixels to all
        // three inner text views.
        editTextCandidate.editText.setTextSize(0, dimen);
        editTextCandidate.measureView.setTextSize(0, dimen);
        editTextCandidate.candidateView.setTextSize(0, dimen);
        this.candidateInput.textChangeListener = this;
        this.mOtherUseButton = new Button(getContext());
        this.mOtherUseButton.setTextSize(0, ResTools.getDimen(R.dimen.wemedia_search_hint_textsize));
        this.mOtherUseButton.setBackgroundDrawable(null);
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -1);
        // 21 is Gravity.CENTER_VERTICAL | Gravity.RIGHT (16 | 5).
        buttonParams.gravity = 21;
        buttonParams.rightMargin = (int) ResTools.getDimen(R.dimen.wemedia_search_cancel_padding_right);
        this.inputRow.addView(this.mOtherUseButton, buttonParams);
        this.mOtherUseButton.setOnClickListener(new SearchButtonClickListener(this));
        this.editText = this.candidateInput.editText;
        this.editText.setOnEditorActionListener(this);
        if (this.editText != null) {
            this.editText.setOnEditorActionListener(this);
            this.editText.pasteAndGoListener = this;
            this.editText.mType = 1;
            this.editText.pasteAndGoEnabled = true;
        }
        this.editText.setOnTouchListener(new SearchInputTouchListener(this));
        // One pixel is taken off so that the row plus the 1px divider below add up to the title
        // bar height.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.titlebar_height) - 1);
        addView(this.inputRow, rowParams);
        this.divider = new View(getContext());
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 1);
        dividerParams.leftMargin = ResTools.getDimenInt(R.dimen.wemedia_search_cancel_padding_right);
        dividerParams.rightMargin = ResTools.getDimenInt(R.dimen.wemedia_search_cancel_padding_right);
        addView(this.divider, dividerParams);
        // Starts in CANCEL because the input is empty.
        setButtonAction(ButtonAction.CANCEL);
        onThemeChange();
    }

    public final void onThemeChange() {
        boolean hadText;
        EditTextCandidate editTextCandidate = this.candidateInput;
        int color = ResTools.getColor("default_grayblue");
        editTextCandidate.editText.setTextColor(color);
        editTextCandidate.candidateView.setTextColor(color);
        EditTextCandidate editTextCandidate2 = this.candidateInput;
        int color2 = ResTools.getColor("default_gray50");
        String text = editTextCandidate2.editText.getText().toString();
        // the text is cleared while the hint color changes and put back afterwards
        if (text.length() > 0) {
            // If clearing the text reaches afterTextChanged, setButtonAction(CANCEL) re-arms
            // firstChange; restoring the saved flag stops the put-back text from being reported as
            // a new first change.
            boolean wasFirstChange = this.firstChange;
            editTextCandidate2.editText.setText("");
            this.firstChange = wasFirstChange;
            hadText = true;
        } else {
            hadText = false;
        }
        editTextCandidate2.editText.setHintTextColor(color2);
        if (hadText) {
            editTextCandidate2.editText.setText(text);
        }
        this.mOtherUseButton.setTextColor(ResTools.getColor("default_grayblue"));
        this.divider.setBackgroundColor(ResTools.getColor("default_gray10"));
        updateDeleteIcon();
        // The search icon holder is built once; later theme changes only swap its drawable.
        Drawable drawableSmart = ResTools.getDrawableSmart("wemedia_search_icon.png");
        if (this.searchIcon == null) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            IconDrawable iconDrawable = new IconDrawable();
            iconDrawable.iconLeft = (int) Theme.getDimen(R.dimen.wemedia_search_input_view_engine_icon_left);
            iconDrawable.iconRightPadding = (int) Theme.getDimen(R.dimen.wemedia_search_input_view_engine_icon_right);
            iconDrawable.height = (int) Theme.getDimen(R.dimen.address_bar_height);
            iconDrawable.iconWidth = iconDrawable.iconHeight = ResTools.getDimenInt(R.dimen.wemedia_search_icon_height);
            this.searchIcon = iconDrawable;
        }
        this.searchIcon.setIcon(drawableSmart);
        EditTextCandidate editTextCandidate3 = this.candidateInput;
        // Only the first icon is replaced; the one at index 2 of compoundIcons is passed back
        // unchanged.
        editTextCandidate3.setIcons(this.searchIcon, editTextCandidate3.compoundIcons[2]);
    }

    final void updateDeleteIcon() {
        // The holder is created once; its size follows the drawable each time a query appears.
        if (this.deleteIcon == null) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            IconDrawable iconDrawable = new IconDrawable();
            iconDrawable.iconRightPadding = (int) Theme.getDimen(R.dimen.wemedia_search_input_view_engine_icon_left);
            iconDrawable.height = (int) Theme.getDimen(R.dimen.address_bar_height);
            this.deleteIcon = iconDrawable;
        }
        Drawable drawable = null;
        // Without a query the drawable stays null, which clears the icon.
        if (this.hasQuery) {
            drawable = ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue");
        }
        if (drawable != null) {
            this.deleteIcon.iconWidth = drawable.getIntrinsicWidth();
            this.deleteIcon.iconHeight = drawable.getIntrinsicHeight();
        }
        this.deleteIcon.setIcon(drawable);
        Drawable[] drawableArr = this.candidateInput.compoundIcons;
        if (drawableArr != null) {
            // A non-null drawable is swapped for its padded IconDrawable holder; null passes
            // through and empties the slot.
            if (drawable != null) {
                drawable = this.deleteIcon;
            }
            this.candidateInput.setIcons(drawableArr[0], drawable);
        }
    }

    @Override // com.uc.framework.ui.widget.EditTextCandidate.TextChangeListener
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // com.uc.framework.ui.widget.EditTextCandidate.TextChangeListener
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // com.uc.framework.ui.widget.EditTextCandidate.TextChangeListener
    public final void afterTextChanged(String text) {
        boolean notEmpty = true;
        // Trimming makes whitespace-only text count as empty, so "  " gives CANCEL.
        this.query = text.toString().trim();
        setButtonAction(StringUtils.isEmpty(this.query) ? ButtonAction.CANCEL : ButtonAction.SEARCH);
        // The icon is updated only when the query switches between empty and non-empty, not on
        // every keystroke.
        if (StringUtils.isNotEmpty(this.query) != this.hasQuery) {
            if (!StringUtils.isNotEmpty(this.query)) {
                notEmpty = false;
            }
            this.hasQuery = notEmpty;
            updateDeleteIcon();
        }
        // Example: typing "a" reports, "ab" does not, clearing to "" re-arms through CANCEL, and
        // then "c" reports again.
        if (!StringUtils.isNotEmpty(this.query) || !this.firstChange) {
            return;
        }
        this.firstChange = false;
        this.mIUiEventHandler.onFirstTextChange(this.query, this.sourceTag);
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 3, 2 and 0 are EditorInfo.IME_ACTION_SEARCH, IME_ACTION_GO and IME_NULL; the last is
        // what a hardware Enter key passes.
        if (actionId == 3 || actionId == 2 || actionId == 0) {
            if (this.mIUiEventHandler == null) {
                return false;
            }
            // A hardware Enter reports its key-up too; only the key-down acts.
            if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // The branch follows the button mode, which setButtonAction keeps matched with the
            // keyboard's action key.
            if (this.buttonAction == ButtonAction.SEARCH) {
                this.mIUiEventHandler.onSearch(this.query, this.sourceTag);
                hideKeyboard();
            } else if (this.buttonAction == ButtonAction.CANCEL) {
                this.mIUiEventHandler.onSearchCancel(this.query, this.sourceTag);
            }
        }
        // Every other action is also consumed.
        return true;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.deleteIcon != null) {
            this.iconBounds.right = this.candidateInput.getRight();
            // Example: an input right edge of 600, right padding of 20, icon width of 40 and
            // iconLeft of 0 give left = 540.
            this.iconBounds.left = (this.iconBounds.right - this.candidateInput.getPaddingRight()) - this.deleteIcon.getBounds().width();
            this.iconBounds.left += this.deleteIcon.iconLeft;
            // The area runs from 0 down to the input's bottom edge.
            this.iconBounds.top = 0;
            this.iconBounds.bottom = this.candidateInput.getBottom();
        }
    }

    public final void setQuery(String query) {
        this.candidateInput.setText(query, true);
    }

    EditText editText = null;
    EditTextCandidate candidateInput = null;
    LinearLayout inputRow = null;
    private View divider = null;

    public final void hideKeyboard() {
        // "input_method" is Context.INPUT_METHOD_SERVICE; after the keyboard is hidden, focus is
        // dropped from the input.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        this.candidateInput.clearFocus();
    }

    @Override // com.uc.framework.ui.widget.EditText.PasteAndGoListener
    public final void onPaste2go(String text) {
        if (this.mIUiEventHandler != null) {
            this.mIUiEventHandler.onSearch(text, this.sourceTag);
        }
    }

    public final void setHintText(String hint) {
        if (this.candidateInput != null) {
            EditTextCandidate editTextCandidate = this.candidateInput;
            // A null hint leaves the current hint in place.
            if (hint != null) {
                editTextCandidate.editText.setHint(hint);
            }
        }
    }

    enum ButtonAction {
        SEARCH,
        CANCEL
    }

    /**
     * Sets the button label, the keyboard action (3 search, 2 go) and the label colour together,
     * so that the button and the action key agree.
     */
    final void setButtonAction(ButtonAction buttonAction) {
        int color;
        switch (buttonAction) {
            case SEARCH:
                this.mOtherUseButton.setText(ResTools.getUCString(R.string.wemedia_search_button_search));
                this.editText.setImeOptions(3);
                color = ResTools.getColor("constant_yellow");
                break;
            case CANCEL:
                this.mOtherUseButton.setText(ResTools.getUCString(R.string.wemedia_search_button_cancel));
                this.editText.setImeOptions(2);
                color = ResTools.getColor("default_grayblue");
                // Returning to CANCEL re-arms the first-change report.
                this.firstChange = true;
                break;
            default:
                return;
        }
        this.mOtherUseButton.setTextColor(color);
        this.buttonAction = buttonAction;
    }
}
