package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView;

public class ChannelTitleView extends BaseItemView
{
    public TextView titleView;

    public ChannelTitleView(Context context)
    {
        super(context);
        this.setPadding(ResTools.dpToPxI(12.0F), 0, ResTools.dpToPxI(12.0F), 0);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Fixed 50 dp row height, full width.
        this.setLayoutParams(new AbsListView.LayoutParams(-1, ResTools.dpToPxI(50.0F)));
        titleView = new TextView(this.getContext());
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(0, ResTools.dpToPxF(14.0F));
        this.addView(titleView);
        this.onThemeChange();
    }

    @Override
    public final void onThemeChange()
    {
        // Guards the call made before titleView is assigned.
        if (this.titleView != null)
            titleView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
