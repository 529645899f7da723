/*
 * Placeholder for a favorites list with no entries. A full-size, centred LinearLayout holds a
 * vertical column with an icon above a message. onThemeChange sets the text colour, the icon
 * drawable and the background from theme resources. The constructor calls it last because it uses
 * both child views, which must exist by then.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class EmptyView extends FrameLayout {
    private Context mContext;
    private TextView textView;
    private TextView iconView;

    public EmptyView(Context context) {
        super(context);
        mContext = context;
        LinearLayout rootLayout = new LinearLayout(mContext);
        // The outer layout fills the frame (-1 is MATCH_PARENT) and centres its content (17 is
        // Gravity.CENTER).
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -1);
        rootParams.gravity = 17;
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setGravity(17);
        addView(rootLayout, rootParams);
        LinearLayout contentLayout = new LinearLayout(mContext);
        // The inner column wraps its content (-2 is WRAP_CONTENT), so it sits as a compact block
        // in the middle of the outer layout.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
        contentParams.gravity = 17;
        rootLayout.addView(contentLayout, contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        iconView = new TextView(mContext);
        // Ids 1 and 2 tell the icon and text views apart inside this layout.
        iconView.setId(1);
        // The icon has a fixed size of 52 by 50.7 dp with a 22 dp gap below. All three values are
        // converted to pixels, and gravity 1 (CENTER_HORIZONTAL) centres it in the column.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (int) Utilities.convertDipToPixels(mContext, 52.0f),
                (int) Utilities.convertDipToPixels(mContext, 50.7f));
        iconParams.bottomMargin = (int) Utilities.convertDipToPixels(mContext, 22.0f);
        iconParams.gravity = 1;
        contentLayout.addView(iconView, iconParams);
        textView = new TextView(mContext);
        textView.setId(2);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 1;
        contentLayout.addView(textView, textParams);
        textView.setGravity(17);
        Theme theme = ThemeManager.getInstance().theme;
        textView.setText(Theme.getString(R.string.favorite_empty));
        // Unit 0 is pixels, so the 16 dp size is converted to pixels before it is passed.
        textView.setTextSize(0, Utilities.convertDipToPixels(mContext, 16.0f));
        onThemeChange();
    }

    /**
     * Can be called again after a theme switch to repaint the views without rebuilding them.
     */
    public final void onThemeChange() {
        textView.setTextColor(ResTools.getColor("default_gray50"));
        iconView.setBackgroundDrawable(ResTools.getDrawable("favorite_empty.png"));
        setBackgroundColor(ResTools.getColor("default_white"));
    }
}
