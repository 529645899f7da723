package com.uc.infoflow.qiqu.business.role;

import android.content.Context;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * The tip shown in the role window's reveal area while the user still has to read more articles
 * before the role card appears. It keeps its colour name, so a theme change recolours it.
 */
final class ReadMoreTipView extends TextView {
    private String colorName;

    ReadMoreTipView(Context context) {
        super(context);
        setGravity(17);
        setTextSize(0, ResTools.getDimenInt(R.dimen.inner_setting_item_text_size));
    }

    final void setTipText(String text) {
        setText(text);
    }

    final void setTipColor(String colorName) {
        this.colorName = colorName;
        setTextColor(ResTools.getColor(colorName));
    }

    final void onThemeChange() {
        if (this.colorName != null) {
            setTextColor(ResTools.getColor(this.colorName));
        }
    }
}
