/*
 * Card with a 177dp image, a title below it and a gray summary of up to two lines, stacked
 * vertically. It reuses the parent's image and title builders but not its layout, so no gradient
 * or accent bar exists.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;

public class LargeImageItem extends ImageTitleItem {

    public TextView titleView2;// 两行文字

    public LargeImageItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        // super.initViews is not called, so the parent's RelativeLayout, gradient and accent views
        // are never created.
        this.setOrientation(LinearLayout.VERTICAL);

        int height = (int) Utilities.convertDipToPixels(getContext(), 177);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(createImageView(), layoutParams);

        layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) Utilities.convertDipToPixels(getContext(), 10);
        layoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 2);
        addView(createTitleView(), layoutParams);

        layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 15);

        titleView2 = new TextView(getContext());
        applyTextSize(titleView2, 12);
        titleView2.setMaxLines(2);
        titleView2.setEllipsize(TextUtils.TruncateAt.END);
        // The int cast drops the fraction first: 4dp at density 1.33 gives 5.32, used as 5px.
        float lineSpacing = (int) Utilities.convertDipToPixels(getContext(), 4);
        titleView2.setLineSpacing(lineSpacing, 1.0f);
        addView(titleView2, layoutParams);
    }

    @Override
    protected final void onThemeChange() {
        // The parent sets a white title colour; the grayblue assignment below replaces it, so this
        // call must come first.
        super.onThemeChange();

        titleView2.setTextColor(ResTools.getColor("default_gray50"));
        int margin = (int) Utilities.convertDipToPixels(getContext(), 12);
        // Padding matches the parent's 12dp title inset so both texts share the same left edge.
        titleView2.setPadding(margin, 0, margin, 0);

        titleView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
