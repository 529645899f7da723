package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * Row under an app article: the summary on the left, the card's download button on the right
 * (added by the card).
 */
final class DownloadBar extends FrameLayout {
    final TextView summaryView;

    DownloadBar(Context context) {
        super(context);
        int margin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        setPadding(margin, 0, margin, 0);
        summaryView = new TextView(context);
        summaryView.setSingleLine();
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_avatar_subtitle_size));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Leaves room for the download button at the right end.
        params.rightMargin = ResTools.dpToPxI(90.0F);
        addView(summaryView, params);
        onThemeChanged();
    }

    final void onThemeChanged() {
        summaryView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
