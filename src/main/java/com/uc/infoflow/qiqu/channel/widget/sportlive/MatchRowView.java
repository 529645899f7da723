/*
 * Lays out two match cells side by side with a thin vertical separator centered between them. Both
 * cells get the same observer, so their clicks reach one handler. The constructor applies the
 * theme right away, and onThemeChanged later recolors the separator and both cells. leftCell and
 * rightCell are package-visible so the card can bind them directly.
 */
package com.uc.infoflow.qiqu.channel.widget.sportlive;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class MatchRowView extends RelativeLayout {
    MatchCellView leftCell;
    MatchCellView rightCell;
    private IUiObserver uiObserver;
    private View separator;
    private Context mContext;

    public MatchRowView(Context context, IUiObserver observer) {
        super(context);
        this.mContext = context;
        this.uiObserver = observer;
        int paddingMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
        int paddingMagrinTopBottom = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        // Each cell is the separator height plus top and bottom padding, so the separator spans
        // only the content area.
        int height = paddingMagrinTopBottom * 2 + ((int) ResTools.getDimen(R.dimen.infoflow_item_live_seperator_height));

        separator = new View(mContext);
        // This black is replaced by the theme color when onThemeChanged runs at the end of the
        // constructor.
        separator.setBackgroundColor(0xff000000);
        separator.setId(Utilities.generateID());
        LayoutParams sep_rp = new LayoutParams(1, (int) ResTools.getDimen(R.dimen.infoflow_item_live_seperator_height));
        // Rule 13 is CENTER_IN_PARENT, which places the 1 px wide separator in the middle of the
        // row.
        sep_rp.addRule(13);
        addView(separator, sep_rp);
        separator.setOnClickListener(new RowClickListener(this));

        leftCell = new MatchCellView(mContext, uiObserver);
        LayoutParams rp2 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        rp2.addRule(9);
        // Rules 9 (ALIGN_PARENT_LEFT) and 0 (LEFT_OF) stretch the left cell from the row's left
        // edge to the separator. The right cell mirrors this with 11 and 1. Both rules depend on
        // the separator's id being set first.
        rp2.addRule(0, separator.getId());
        leftCell.setPadding(paddingMargin, paddingMagrinTopBottom, (int) ResTools.getDimen(R.dimen.infoflow_item_live_seperator_margin), paddingMagrinTopBottom);
        addView(leftCell, rp2);

        rightCell = new MatchCellView(mContext, uiObserver);
        LayoutParams rp3 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        rp3.addRule(11);
        rp3.addRule(1, separator.getId());
        rightCell.setPadding((int) ResTools.getDimen(R.dimen.infoflow_item_live_seperator_margin), paddingMagrinTopBottom, paddingMargin, paddingMagrinTopBottom);
        addView(rightCell, rp3);

        onThemeChanged();
    }

    public final void onThemeChanged() {
        separator.setBackgroundColor(ResTools.getColor("default_gray10"));
        leftCell.onThemeChanged();
        rightCell.onThemeChanged();
    }
}
