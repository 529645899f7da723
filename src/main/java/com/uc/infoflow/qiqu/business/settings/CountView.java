/*
 * Vertical pair of a small title text and a larger count text drawn in a font loaded from the
 * app's assets. At construction it applies the current theme colours and registers with the
 * notification centre for theme-change events, so later theme changes recolour both texts.
 * setCount shows a non-negative number capped at four digits.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TextView;

public final class CountView extends LinearLayout implements INotify {

    TextView titleView;
    private TextView countView;

    public CountView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(12));
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = ResTools.dpToPxI(1);
        titleView.setPadding(0, ResTools.dpToPxI(5), 0, 0);
        addView(titleView, layoutParams);
        countView = new TextView(getContext());
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(20));
        // The typeface is loaded from the assets again each time a CountView is built.
        countView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.LEFT;
        addView(countView, layoutParams2);
        // Applies the current colours once here, because the registration only covers later theme
        // changes.
        onThemeChanged();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public final void setCount(int total) {
        // Negative totals are ignored and the old text stays. Values above 9999 are shown as 9999,
        // so 12345 displays 9999.
        if (countView != null && total >= 0) {
            if (total > 9999) {
                total = 9999;
            }
            countView.setText(String.valueOf(total));
        }
    }

    public final void notify(NotificationEvent event) {
        // Ignores null events and any event id other than THEME_CHANGED.
        if (event != null && event.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    private void onThemeChanged() {
        // Guards against a call made before both text views exist.
        if (titleView != null && countView != null) {
            titleView.setTextColor(ResTools.getColor("default_gray50"));
            countView.setTextColor(ResTools.getColor("default_grayblue"));
        }
    }
}
