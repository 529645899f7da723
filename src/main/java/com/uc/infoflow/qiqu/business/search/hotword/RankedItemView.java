/*
 * A horizontal chip showing a hot word's rank number and its text. Taps go through
 * ItemClickListener to the observer. Its fields are package-visible because HotwordListView fills
 * them in and the listener reads the text and observer.
 */
package com.uc.infoflow.qiqu.business.search.hotword;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class RankedItemView extends LinearLayout {
    int rank;
    IUiObserver uiObserver;
    TextView rankText;
    TextView wordText;

    public RankedItemView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.uiObserver = iUiObserver;
        setPadding(ResTools.dpToPxI(6.0f), ResTools.dpToPxI(7.0f), ResTools.dpToPxI(6.0f), ResTools.dpToPxI(7.0f));
        this.rankText = new TextView(getContext());
        this.rankText.setTextSize(0, ResTools.dpToPxF(13.0f));
        this.rankText.setSingleLine();
        this.rankText.setTypeface(Typeface.MONOSPACE);
        this.rankText.setEllipsize(TextUtils.TruncateAt.END);
        // Both labels take weight 1 and gravity 17, so they share the row equally and are
        // centered.
        LayoutParams layoutParams = new LayoutParams(-2, -2, 1.0f);
        layoutParams.gravity = 17;
        layoutParams.rightMargin = ResTools.dpToPxI(4.0f);
        addView(this.rankText, layoutParams);
        this.wordText = new TextView(getContext());
        this.wordText.setTextSize(0, ResTools.dpToPxF(13.0f));
        this.wordText.setSingleLine();
        this.wordText.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LayoutParams(-2, -2, 1.0f);
        layoutParams.gravity = 17;
        addView(this.wordText, layoutParams);
        setOnClickListener(new ItemClickListener(this));
        // The word color is fixed here and is not changed by the rank.
        this.wordText.setTextColor(ResTools.getColor("constant_black"));
        updateRankColors();
    }

    /**
     * The top three ranks get red, orange and yellow numbers; every other rank is gray.
     */
    final void updateRankColors() {
        if (this.rank == 0) {
            this.rankText.setTextColor(ResTools.getColor("constant_red"));
        } else if (this.rank == 1) {
            this.rankText.setTextColor(ResTools.getColor("constant_orange"));
        } else if (this.rank == 2) {
            this.rankText.setTextColor(ResTools.getColor("constant_yellow"));
        } else {
            this.rankText.setTextColor(ResTools.getColor("default_gray50"));
        }
    }
}
