package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView;

public class HotArticlesTitleView extends BaseItemView
{
    public TextView titleView;
    private View divider;

    public HotArticlesTitleView(Context context)
    {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setPadding(ResTools.dpToPxI(12.0F), 0, ResTools.dpToPxI(12.0F), 0);
        titleView = new TextView(this.getContext());
        // Text size is passed as pixels, consistent with unit 0.
        titleView.setTextSize(0, ResTools.dpToPxI(12.0F));
        titleView.setText(ResTools.getUCString(R.string.wemedia_hot_articles));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.rightMargin = ResTools.dpToPxI(12.0F);
        this.addView(titleView, titleParams);
        divider = new View(this.getContext());
        // Zero width with weight 1 stretches the 1 px line across the remaining width.
        this.addView(divider, new LinearLayout.LayoutParams(0, 1, 1.0F));
        this.onThemeChange();
    }

    @Override
    public final void onThemeChange()
    {
        if (this.titleView != null)
            titleView.setTextColor(ResTools.getColor("default_gray50"));

        if (this.divider != null)
            divider.setBackgroundColor(ResTools.getColor("default_gray10"));
    }
}
