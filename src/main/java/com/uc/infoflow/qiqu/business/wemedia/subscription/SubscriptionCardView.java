/*
 * Draws the "add subscription" list row: a centred 26dp icon and a 16dp label in a full-width row
 * 50dp tall. initViews builds the children and sizes the row. onThemeChange sets the white
 * background and gray label, and tints the icon gray in day mode or white otherwise.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView;

public class SubscriptionCardView extends BaseItemView {
    private ImageView addIcon;
    private TextView addText;

    public SubscriptionCardView(Context context) {
        super(context);
    }

    @Override
    public final void initViews() {
        // The base setup runs first, so the children below are added to the already prepared item
        // layout.
        super.initViews();
        // The icon and label sit centred in the row.
        setGravity(Gravity.CENTER);

        this.addIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ResTools.dpToPxI(26.0f),
                ResTools.dpToPxI(26.0f));
        // 3dp gap between the icon and the label.
        iconParams.rightMargin = ResTools.dpToPxI(3.0f);
        addView(this.addIcon, iconParams);

        this.addText = new TextView(getContext());
        // Unit 0 is pixels, so the dp value is converted first and then applied as an exact pixel
        // size.
        this.addText.setTextSize(0, ResTools.dpToPxI(16.0f));
        this.addText.setText(ResTools.getUCString(R.string.infoflow_titlebar_subscribtion_plus));
        addView(this.addText);
        // Width -1 matches the list width. AbsListView params are used because the row lives
        // inside a ListView.
        setLayoutParams(new AbsListView.LayoutParams(-1, ResTools.dpToPxI(50.0f)));
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        setBackgroundColor(ResTools.getColor("default_white"));
        // The same asset is dyed per mode: default_gray75 in day mode, constant_white otherwise.
        if (ResTools.isDayMode()) {
            this.addIcon.setImageDrawable(CustomizedUiUtils.getXxhdpiDyeDrawable("wemedia_add_subscribe.png", "default_gray75"));
        } else {
            this.addIcon.setImageDrawable(CustomizedUiUtils.getXxhdpiDyeDrawable("wemedia_add_subscribe.png", "constant_white"));
        }
        this.addText.setTextColor(ResTools.getColor("default_gray75"));
    }
}
