/*
 * Header row for audio lists: a single left-aligned TextView. Its background and text colors
 * follow the current theme; they are set at construction and again on each THEME_CHANGED
 * notification from NotificationCenter.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;

/**
 * 音频列表头部
 */
public final class XmlyListHeaderView extends LinearLayout implements INotify {
    TextView headerText;

    public XmlyListHeaderView(Context context) {
        super(context);
        headerText = new TextView(getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is taken as raw pixels.
        headerText.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_list_header_textsize));

        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(-2, -2);


        layoutParams.topMargin = layoutParams.bottomMargin = ResTools.getDimenInt(R.dimen.ximalaya_single_music_list_header_text_padding);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        addView(headerText, layoutParams);

        // Must run after headerText exists, since it colors that view; without this call the
        // header keeps default colors until the first theme change.
        onThemeChange();

        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    private void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
        headerText.setTextColor(ResTools.getColor("default_gray50"));
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
}
