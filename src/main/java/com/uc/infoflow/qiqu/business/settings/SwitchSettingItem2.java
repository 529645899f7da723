/*
 * Setting row with a title on the left and a SwitchButton on the right; initSwitch builds the
 * switch from either constructor. The title size and the title and detail layout parameters come
 * from inner-setting dimension resources, and subclasses may override the two layout hooks.
 * setDescription puts non-empty text under the title, and setChecked passes the state on to the
 * switch.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.framework.ui.widget.SwitchButton;

/**
 * Setting item view which has text for key and switch for value
 * 
 */
public class SwitchSettingItem2 extends SettingItemView {
    protected SwitchButton switchView;


    public SwitchSettingItem2(Context context, IUiObserver observer, String title) {
        super(context, observer, title);
        initSwitch();
    }

    public SwitchSettingItem2(Context context, IUiObserver observer, String title, byte flag) {
        // The flag's value is not read. This constructor passes true to SettingItemView, while the
        // three-argument one calls the three-argument parent constructor.
        super(context, observer, title, true);
        initSwitch();
    }

    protected final void initSwitch() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.inner_setting_switch_width),
                ResTools.getDimenInt(R.dimen.inner_setting_switch_heigth));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin);
        this.switchView = new SwitchButton(getContext());
        // The switch_view id lets sibling views be laid out relative to the switch, as
        // ImageSettingItem does.
        this.switchView.setId(R.id.switch_view);
        this.switchView.setSwitchHeight(ResTools.getDimenInt(R.dimen.inner_setting_switch_heigth));
        // Applies the current theme to the new switch before it is added.
        this.switchView.onThemeChanged();
        addView(this.switchView, layoutParams);
    }

    @Override
    protected final int getTitleTextSize() {
        return ResTools.getDimenInt(R.dimen.inner_setting_item_text_size);
    }

    @Override
    protected RelativeLayout.LayoutParams createTitleParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin);
        return layoutParams;
    }

    @Override
    protected RelativeLayout.LayoutParams createDetailParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The detail view uses the same right alignment and margin as the switch.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        return layoutParams;
    }

    /** Shows the description as the text under the title; empty text is ignored. */
    public void setDescription(String description) {
        // Null or empty text is ignored, so any existing bottom text is kept.
        if (!android.text.TextUtils.isEmpty(description)) {
            setBottomText(description);
        }
    }

    public final void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
