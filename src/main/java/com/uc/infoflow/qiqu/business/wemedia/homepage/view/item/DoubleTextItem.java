/*
 * Row showing a bold centered title over a centered subtitle inside a faint rounded box. initViews
 * builds the box with 8dp outer margins and both text views; onThemeChange colours them and the
 * box and resets the row's 12dp side padding. The title and subtitle views are public so callers
 * set their text directly.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;

public class DoubleTextItem extends BaseItemView {

    /**
     * Holds both texts and carries the rounded background, so the box wraps the texts and not the
     * row padding.
     */
    private LinearLayout contentLayout;
    public TextView titleView;
    public TextView subtitleView;

    public DoubleTextItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        LinearLayout.LayoutParams layoutParams;

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) Utilities.convertDipToPixels(getContext(), 8);
        layoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 8);
        addView(contentLayout, layoutParams);

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        applyTextSize(titleView, 19);
        layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 8);
        contentLayout.addView(titleView, layoutParams);

        subtitleView = new TextView(getContext());
        float lineSpacing = Utilities.convertDipToPixels(getContext(), 7);
        // Adds 7dp to each line's height with multiplier 1, spacing out multi-line subtitles.
        subtitleView.setLineSpacing(lineSpacing, 1.0f);
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        applyTextSize(subtitleView, 15);
        layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        // The chained assignment gives the subtitle the same 5dp inset on both sides.
        layoutParams.leftMargin = layoutParams.rightMargin =
                (int) Utilities.convertDipToPixels(getContext(), 5);
        contentLayout.addView(subtitleView, layoutParams);
    }

    @Override
    protected final void onThemeChange() {
        subtitleView.setTextColor(ResTools.getColor("default_grayblue"));
        // A 60% view alpha softens the subtitle against the title, which keeps full opacity.
        subtitleView.setAlpha(0.6f);

        titleView.setTextColor(ResTools.getColor("default_grayblue"));

        Drawable drawable = ResTools.getDrawable("corner.9.png");
        // Alpha 12 out of 255 draws the box at under 5% opacity.
        drawable.setAlpha(12);
        contentLayout.setBackgroundDrawable(drawable);

        applyPadding();
    }

}
