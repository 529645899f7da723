/*
 * Setting row that adds a badge view beside the row's child with id textview, keeps it hidden at
 * first, and passes theme changes on to it.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.main.TipBadgeView;

/**
 * Setting item view which has text for key and a badge image view for value
 * 
 */
public final class BadgeSettingItem extends SettingItemView {
    public int count;
    public TipBadgeView badgeView;

    public BadgeSettingItem(Context context, IUiObserver observer, String title) {
        super(context, observer, title);
        badgeView = new TipBadgeView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge is placed to the left of the view with id textview and centred vertically,
        // with a resource-defined gap on its right.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.textview);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.setting_msg_num_margin);
        addView(badgeView, layoutParams);
        // The badge starts hidden; this class never makes it visible.
        badgeView.setVisibility(View.GONE);
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Forwards the theme change to the badge after the row itself has updated.
        badgeView.onThemeChange();
    }
}
