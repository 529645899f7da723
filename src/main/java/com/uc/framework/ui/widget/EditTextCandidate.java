package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * An input with a candidate mode: normally the edit text takes the input; in candidate mode the
 * text shows split in a prefix, a highlighted middle and a suffix (the part a suggestion would
 * replace). Text changes are reported to the listener as the whole joined text. compoundIcons
 * holds the left, top, right and bottom icons of the input.
 */
public class EditTextCandidate extends FrameLayout {

    /** Told of text changes, with the whole text of the input. */
    public interface TextChangeListener {
        void beforeTextChanged(CharSequence text, int start, int count, int after);

        void onTextChanged(CharSequence text, int start, int before, int count);

        void afterTextChanged(String text);
    }

    public final EditText editText;
    /** Measures text widths in the input's font. */
    public final TextView measureView;
    /** The row shown in candidate mode. */
    public final TextView candidateView;
    final TextView prefixView;
    final TextView middleView;
    final TextView suffixView;
    private final LinearLayout mCandidateRow;
    public TextChangeListener textChangeListener;
    public Drawable[] compoundIcons = new Drawable[4];

    public EditTextCandidate(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setBackgroundDrawable(null);
        editText.addTextChangedListener(new PassthroughTextWatcher(this));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        measureView = new TextView(context);
        measureView.setVisibility(GONE);
        addView(measureView);

        mCandidateRow = new LinearLayout(context);
        mCandidateRow.setGravity(Gravity.CENTER_VERTICAL);
        prefixView = new TextView(context);
        middleView = new TextView(context);
        suffixView = new TextView(context);
        candidateView = middleView;
        mCandidateRow.addView(prefixView);
        mCandidateRow.addView(middleView);
        mCandidateRow.addView(suffixView);
        middleView.setOnLongClickListener(new HideOnLongClickListener(this));
        mCandidateRow.setVisibility(GONE);
        middleView.setVisibility(GONE);
        addView(mCandidateRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new CandidateClickListener(this));
    }

    /** Sets the left and right icons of the input, keeping top and bottom. */
    public void setIcons(Drawable left, Drawable right) {
        compoundIcons[0] = left;
        compoundIcons[2] = right;
        for (Drawable d : compoundIcons) {
            if (d != null && d.getBounds().isEmpty()) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
        }
        editText.setCompoundDrawables(compoundIcons[0], compoundIcons[1], compoundIcons[2], compoundIcons[3]);
    }

    /**
     * Sets the text of the input; with moveCursorToEnd the cursor goes after the text.
     */
    public void setText(String text, boolean moveCursorToEnd) {
        setCandidateMode(false);
        editText.setText(text);
        if (moveCursorToEnd && text != null) {
            editText.setSelection(editText.length());
        }
    }

    /**
     * In candidate mode the middle part is shown highlighted between prefix and suffix; leaving
     * it puts the joined text back into the edit text.
     */
    public void setCandidateMode(boolean candidate) {
        if (candidate) {
            mCandidateRow.setVisibility(VISIBLE);
            middleView.setVisibility(VISIBLE);
            editText.setVisibility(INVISIBLE);
        } else if (mCandidateRow.getVisibility() == VISIBLE) {
            String joined = prefixView.getText().toString() + middleView.getText().toString()
                    + suffixView.getText().toString();
            mCandidateRow.setVisibility(GONE);
            middleView.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
            editText.setText(joined);
            editText.setSelection(editText.length());
        }
    }

    /** A click elsewhere while the candidate shows leaves candidate mode. */
    static void leaveCandidateMode(EditTextCandidate candidate) {
        candidate.setCandidateMode(false);
    }

    @Override
    public void clearFocus() {
        editText.clearFocus();
        super.clearFocus();
    }
}
