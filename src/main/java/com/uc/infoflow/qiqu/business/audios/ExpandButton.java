/*
 * Single-line text button, left-aligned and vertically centred, whose text and colour show
 * subscribe state. setSelectedState and setExpanded both pass their arguments unchanged to
 * updateSubscribeState.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class ExpandButton extends TextView {

    public ExpandButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.commen_textsize_16dp));
        setSingleLine();
        // Starts yellow with no text, and the first state update sets the real text and colour.
        onThemeChange();
    }

    /**
     * 主题发生变化
     */
    public final void onThemeChange() {
        // Sets yellow regardless of state, so after a theme change a subscribed button shows
        // yellow until updateSubscribeState runs again.
        setTextColor(ResTools.getColor("constant_yellow"));
    }
    public final void setSelectedState(boolean isSubscribed, boolean isEdit) {
        updateSubscribeState(isSubscribed, isEdit);
    }

    public final void setExpanded(boolean isSubscribed, boolean isEdit) {
        updateSubscribeState(isSubscribed, isEdit);
    }

    public final void updateSubscribeState(boolean isSubscribed, boolean isEdit) {
        // There are three outcomes: subscribed is gray50 whatever isEdit is, while unsubscribed is
        // yellow in edit mode and gray-blue otherwise.
        if (isSubscribed) {
            setText(ResTools.getUCString(R.string.ximalaya_had_subscribe_button));
            setTextColor(ResTools.getColor("default_gray50"));
        } else {
            setText(ResTools.getUCString(R.string.ximalaya_subscribe_button));
            if (isEdit) {
                setTextColor(ResTools.getColor("constant_yellow"));
            } else {
                setTextColor(ResTools.getColor("default_grayblue"));
            }
        }
    }
}
