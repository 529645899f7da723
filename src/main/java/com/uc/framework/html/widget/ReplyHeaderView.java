/*
 * Lays out one horizontal row: a 2x20dp accent bar followed by a bold, single-line title that
 * fills the remaining width and ends with an ellipsis when too long. The constructor sets no
 * colors; they are applied only when onThemeChanged runs.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public class ReplyHeaderView extends LinearLayout {
    private View accentBar;
    private TextView titleText;

    public ReplyHeaderView(Context context) {
        super(context);
        setOrientation(0);
        setGravity(16);
        this.accentBar = new View(getContext());
        LayoutParams barParams = new LayoutParams(ResTools.dpToPxI(2.0f), ResTools.dpToPxI(20.0f));
        barParams.rightMargin = ResTools.dpToPxI(8.0f);
        barParams.leftMargin = ResTools.getDimenInt(R.dimen.comment_margin_left);
        addView(this.accentBar, barParams);
        this.titleText = new TextView(getContext());
        this.titleText.setEllipsize(TextUtils.TruncateAt.END);
        this.titleText.setTextSize(0, (float) ResTools.dpToPxI(15.0f));
        this.titleText.setSingleLine();
        this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleText.setText(ResTools.getUCString(R.string.comment_all_replies));
        // Width 0 with weight 1 gives the title all the space left after the bar and its margins.
        addView(this.titleText, new LayoutParams(0, -2, 1.0f));
        // Hook for subclasses, called after both children exist. Subclass field initializers have
        // not run yet at this point.
        onCreated();
    }

    protected void onCreated() {
    }

    public final void setTitle(String message) {
        this.titleText.setText(message);
    }

    public final void onThemeChanged() {
        this.titleText.setTextColor(ResTools.getColor("default_grayblue"));
        this.accentBar.setBackgroundColor(ResTools.getColor("constant_yellow"));
    }
}
