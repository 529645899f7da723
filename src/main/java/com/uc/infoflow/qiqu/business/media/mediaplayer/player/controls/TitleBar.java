/*
 * Builds a horizontal row in which a flexible blank view pushes a network icon, a battery icon and
 * a single-line centred text to the right end. TipsView writes the clock time into the text and
 * sets both icons, which is why these fields are public.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.BatteryView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.NetworkView;

public final class TitleBar extends LinearLayout {
    public NetworkView networkView;
    public TextView titleText;
    private View mEmptyView;
    public BatteryView batteryView;

    public TitleBar(Context context) {
        super(context);
        int iconSize = (int) ResTools.getDimenFloat(R.dimen.player_top_bar_label_size);
        int marginRight = (int) ResTools.getDimenFloat(R.dimen.media_controller_title_battery_margin_right);

        mEmptyView = new View(context);
        // Width 0 with weight 1 gives this view all the space the fixed-size children leave, so
        // they end up right-aligned.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1;
        addView(mEmptyView, params);

        networkView = new NetworkView(context);
        // Both icons are iconSize squares, spaced by the same right margin as the text.
        params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.rightMargin = marginRight;
        addView(networkView, params);

        batteryView = new BatteryView(context);
        params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.rightMargin = marginRight;
        addView(batteryView, params);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine();
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenFloat(R.dimen.media_controller_titlebar_text_size));
        // The text wraps its width but shares the icon height, so the row stays one icon tall.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconSize);
        params.rightMargin = marginRight;
        addView(titleText, params);
    }
}
