/*
 * Switch setting row that adds a 24 dp network image icon, places the detail text just left of the
 * switch, and indents the title 28 dp. Its setDescription replaces the parent's bottom-text
 * behaviour: the description goes into the detail view as 14 dp gray text with no background.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

/**
 * Setting item view which has text for key and switch for value
 * 
 */
public final class ImageSettingItem extends SwitchSettingItem2 {

    /** Icon shown to the left of the value text */
    public NetImageWrapper iconImage = new NetImageWrapper(getContext());

    public ImageSettingItem(Context context, IUiObserver observer, String title) {
        // The byte argument picks the four-argument SwitchSettingItem2 constructor, which passes
        // true to SettingItemView.
        super(context, observer, title, (byte) 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ResTools.dpToPxI(24), ResTools.dpToPxI(24));
        // The icon sits left of the view with id textview and is centred vertically.
        params.addRule(RelativeLayout.LEFT_OF, R.id.textview);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(iconImage, params);
    }

    @Override
    protected final RelativeLayout.LayoutParams createDetailParams() {
        RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored left of the switch that initSwitch creates, found through its switch_view id,
        // with a 10 dp gap.
        result.addRule(RelativeLayout.LEFT_OF, R.id.switch_view);
        result.rightMargin = ResTools.dpToPxI(10);
        result.addRule(RelativeLayout.CENTER_VERTICAL);
        return result;
    }

    @Override
    protected final RelativeLayout.LayoutParams createTitleParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = ResTools.dpToPxI(28);
        return layoutParams;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        iconImage.onThemeChange();
    }

    public final void setDescription(String description) {
        // A null or empty description leaves the detail view as it was. Otherwise any background
        // drawable is cleared so only the text shows.
        if (!TextUtils.isEmpty(description)) {
            detailView.setText(description);
            detailView.setBackgroundDrawable(null);
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(14));
            detailView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

}
