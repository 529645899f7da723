package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;

/**
 * One item of a title bar's action bar: a text or an icon, reported by its action id when
 * clicked.
 */
public class TitleBarActionItem extends TextView {
    /** The id the item is reported by; setId sets it too. */
    public int actionId;
    public Drawable iconDrawable;
    /** Icon size and icon view a window may give the item (the offline window sets the size). */
    public int itemWidth;
    public android.view.View iconView;
    private String mTextColorName;

    public TitleBarActionItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        actionId = id;
    }

    @Override
    public int getId() {
        return actionId != 0 ? actionId : super.getId();
    }

    public void setTextColorName(String colorName) {
        mTextColorName = colorName;
        updateIconTheme();
    }

    /** Applies the theme to the item's icon and text colour. */
    public void updateIconTheme() {
        if (iconDrawable != null) {
            ResTools.transformDrawable(iconDrawable);
        }
        if (mTextColorName != null) {
            setTextColor(ResTools.getColor(mTextColorName));
        }
    }

    public void applyIcon() {
        if (iconDrawable != null) {
            setBackgroundDrawable(iconDrawable);
        }
    }
}
