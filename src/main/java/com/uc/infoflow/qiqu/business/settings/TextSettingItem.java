/*
 * Setting row with a title on the left and detail text on the right, both centred vertically and
 * inset by the same inner-setting margin; the title size comes from the inner-setting text-size
 * resource. The constructors choose among the SettingItemView constructors. The size and layout
 * hooks are final, so subclasses such as CheckSettingItem and LoadingSettingItem keep this layout.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * Setting item view which contains a text in its left part (for key) and a text in its right part (for value)
 * 
 */
public class TextSettingItem extends SettingItemView {

    public TextSettingItem(Context context, IUiObserver observer, String key, String value) {
        super(context, observer, key, value);
    }

    public TextSettingItem(Context context, final IUiObserver observer, String title) {
        super(context, observer, title);
    }

    public TextSettingItem(Context context, IUiObserver observer, String title, byte flag) {
        // The flag's value is not read; this constructor always passes false to SettingItemView.
        super(context, observer, title, false);
    }

    @Override
    protected final int getTitleTextSize() {
        return ResTools.getDimenInt(R.dimen.inner_setting_item_text_size);
    }

    @Override
    protected final RelativeLayout.LayoutParams createTitleParams() {
        RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        result.addRule(RelativeLayout.CENTER_VERTICAL);
        result.leftMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin);
        return result;
    }

    @Override
    protected final RelativeLayout.LayoutParams createDetailParams() {
        RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        result.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        result.rightMargin = ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin);
        result.addRule(RelativeLayout.CENTER_VERTICAL);
        return result;
    }

}
