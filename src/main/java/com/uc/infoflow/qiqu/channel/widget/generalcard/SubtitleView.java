/*
 * Holds one subtitle line in a horizontally padded frame that starts hidden. The text is
 * single-line, ellipsized at the end and left-aligned; onThemeChanged reapplies its gray color.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class SubtitleView extends FrameLayout {
    TextView subtitleView;

    public SubtitleView(Context context) {
        super(context);
        // 8 is GONE, so the frame takes no space until a caller makes it visible.
        setVisibility(8);
        setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0);
        this.subtitleView = new TextView(getContext());
        this.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        this.subtitleView.setSingleLine();
        this.subtitleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_line_spacing), 1.0f);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.subtitleView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_size));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 19 is left plus vertically centered.
        layoutParams.gravity = 19;
        addView(this.subtitleView, layoutParams);
        onThemeChanged();
    }

    public final void onThemeChanged() {
        // Null-checked because the constructor calls this only after the text view exists.
        if (this.subtitleView != null) {
            this.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }
}
