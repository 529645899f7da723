/*
 * A simple title bar with a back button at the left edge and a title text to its right, both
 * centred vertically. initViews creates the two views and layoutViews adds them, linked by id
 * 1001. onThemeChange supplies the back icon and the text colour; nothing else in this class sets
 * either.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class TitleTextBar extends TitleBar {
    TextView titleView;
    private ImageView backButton2;

    public TitleTextBar(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
    }

    @Override
    protected final void initViews() {
        this.backButton2 = new ImageView(getContext());
        // Id 1001 is the anchor for the title's RIGHT_OF rule in layoutViews, and clicks on the
        // button go to this bar.
        this.backButton2.setId(1001);
        this.backButton2.setOnClickListener(this);
        this.titleView = new TextView(getContext());
        // The unit is pixels, matching the pixel size read from resources.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ResTools.getDimenInt(R.dimen.defaultwindow_title_text_size));
    }

    @Override
    protected final void layoutViews() {
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL.
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
        addView(this.backButton2, layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 1 is RIGHT_OF, which places the title after the back button with the same left
        // margin.
        layoutParams.addRule(1, 1001);
        layoutParams.addRule(15);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
        addView(this.titleView, layoutParams);
    }

    @Override
    public final void onThemeChange() {
        this.backButton2.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue"));
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
