package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView;

/**
 * Centered section title framed by two 5×15 dp bars on a gray background.
 */
public class HotArticlesHeaderView extends BaseItemView
{
    private ImageView leftBar;
    private TextView titleView;
    private ImageView rightBar;

    public HotArticlesHeaderView(Context context)
    {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(new AbsListView.LayoutParams(-1, ResTools.dpToPxI(60.0F)));
        leftBar = new ImageView(this.getContext());
        this.addView(leftBar, new LinearLayout.LayoutParams(ResTools.dpToPxI(5.0F), ResTools.dpToPxI(15.0F)));
        titleView = new TextView(this.getContext());
        titleView.setTextSize(0, ResTools.dpToPxF(15.0F));
        // Style 3 is bold italic.
        titleView.setTypeface(titleView.getTypeface(), 3);
        titleView.setText(ResTools.getUCString(R.string.wemedia_hot_articles_tips));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.leftMargin = ResTools.dpToPxI(12.0F);
        titleParams.rightMargin = ResTools.dpToPxI(12.0F);
        this.addView(titleView, titleParams);
        rightBar = new ImageView(this.getContext());
        this.addView(rightBar, new LinearLayout.LayoutParams(ResTools.dpToPxI(5.0F), ResTools.dpToPxI(15.0F)));
        this.onThemeChange();
    }

    @Override
    public final void onThemeChange()
    {
        // Background is set unconditionally since it needs no child view.
        this.setBackgroundDrawable(new ColorDrawable(ResTools.getColor("default_background_gray")));

        if (leftBar != null)
            leftBar.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawableUseFill(ResTools.getColor("default_gray10")));

        if (titleView != null)
            titleView.setTextColor(ResTools.getColor("default_gray50"));

        if (rightBar != null)
            rightBar.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawableUseFill(ResTools.getColor("default_gray10")));
    }
}
