/*
 * Centered label row showing the history divider string in bold italic from an asset font, on
 * default_background_gray with 20dp above and below.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public class HistoryDividerItem extends BaseItemView {

    private TextView label;

    public HistoryDividerItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.setGravity(Gravity.CENTER);

        label = new TextView(getContext());
        label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        // Applies bold italic on top of the loaded face; the framework synthesizes the style if
        // the font lacks it.
        label.setTypeface(label.getTypeface(), Typeface.BOLD_ITALIC);

        applyTextSize(label, 11);
        String text = ResTools.getUCString(R.string.we_media_article_list_history_divider) + "  ";
        label.setText(text);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) Utilities.convertDipToPixels(getContext(), 20);
        layoutParams.setMargins(0, margin, 0, margin);
        addView(label, layoutParams);
    }

    @Override
    protected final void onThemeChange() {
        // Padding and colours are reapplied on every theme change; the label text is fixed in
        // initViews and is not refreshed.
        applyPadding();
        this.setBackgroundColor(ResTools.getColor("default_background_gray"));
        label.setTextColor(ResTools.getColor("default_gray50"));
    }

}
