/*
 * Single-line text that shows a duration in milliseconds as mm:ss with the colon in a separate
 * color. setTimeMillis formats and sets the text, then highlightColon rebuilds it as a spannable.
 * onThemeChanged reapplies the base color and the colon span.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class TimeTextView extends TextView {

    public TimeTextView(Context context) {
        super(context);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(ResTools.getColor("constant_white75"));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied in pixels.
        setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_time_length_text_size));
    }

    /**
     * 时长，单位毫秒
     */
    public final void setTimeMillis(int duration) {
        String timeStr = null;
        // Zero or negative durations show placeholder text that contains no colon, so no span is
        // added.
        if (duration <= 0) {
            timeStr = "未知时间";
        } else {
            // Minutes are not wrapped into hours: 125000 ms gives 02:05 and 3723000 ms gives
            // 62:03.
            int duraMin = duration / 1000 / 60;
            int duraSec = duration / 1000 % 60;

            StringBuilder sb = new StringBuilder();
            if (duraMin < 10) sb.append(0);
            sb.append(duraMin);
            sb.append(":");
            if (duraSec < 10) sb.append(0);
            sb.append(duraSec);

            timeStr = sb.toString();
        }
        setText(timeStr);
        highlightColon(this);
    }

    private static void highlightColon(TextView textView) {
        if (textView != null) {
            String text = textView.getText().toString();
            // Only the first colon is colored.
            int i = text.indexOf(":");
            if (i != -1) {
                SpannableString ss = new SpannableString(text);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResTools.getColor("constant_yellow"));
                ss.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Rebuilds the span from the plain text on each call, so it always uses the
                // current theme's constant_yellow.
                textView.setText(ss);
            }
        }
    }

    public final void onThemeChanged() {
        // Resets the base color, then colors the colon again with the current theme's color.
        this.setTextColor(ResTools.getColor("constant_white75"));
        highlightColon(this);
    }
}
