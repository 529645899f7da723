/*
 * Puts a single-line label, sized 15dp converted to pixels, inside the tab item. Callers set the
 * text and a pair of colours, and the progress value decides which of the two colours shows.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tab;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;

/**
 * Tab showing one line of text, drawn in the selected colour as the selection progress grows.
 */
public class TextTabItem extends TabItemBase {
    protected final TextView mTextView;
    private int mNormalColor;
    private int mSelectedColor;

    public TextTabItem(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setSingleLine();
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(15.0F));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setText(String text) {
        mTextView.setText(text);
    }

    public final void setTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        // Re-applies the current progress so new colours show at once; until this is first called,
        // both colours are 0.
        setProgress(progress);
    }

    @Override
    public void setProgress(float f) {
        progress = f;
        // A hard switch rather than a blend: a progress of 0.49 shows the normal colour, while 0.5
        // and above show the selected one.
        mTextView.setTextColor(f >= 0.5F ? mSelectedColor : mNormalColor);
    }
}
