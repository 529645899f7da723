/*
 * Centered single-line label showing a time string with every character spaced out, a slash after
 * the first time-of-day or day label, the text before that slash shrunk and every slash yellow.
 * Callers set timeText and then call formatTimeText; onThemeChange reruns it so the yellow follows
 * the theme.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public class TimeLabelItem extends BaseItemView {

    /**
     * Resolved once when the class is first loaded; their order decides which label wins when
     * several appear.
     */
    private static String[] timeLabels = new String[] { ResTools.getUCString(R.string.wemedia_time_am),
            ResTools.getUCString(R.string.wemedia_time_noon), ResTools.getUCString(R.string.wemedia_time_pm),
            ResTools.getUCString(R.string.infoflow_yesterday),
            ResTools.getUCString(R.string.infoflow_the_day_before_yesterday) };

    public TextView label;
    // Store the raw time label without format
    public String timeText;

    public TimeLabelItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.setGravity(Gravity.CENTER);

        label = new TextView(getContext());
        label.setSingleLine();
        label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        label.setTypeface(label.getTypeface(), Typeface.BOLD_ITALIC);
        applyTextSize(label, 14);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) Utilities.convertDipToPixels(getContext(), 20);
        layoutParams.setMargins(0, margin, 0, margin);
        addView(label, layoutParams);
    }

    @Override
    protected final void onThemeChange() {
        this.setBackgroundColor(ResTools.getColor("default_background_gray"));
        label.setTextColor(ResTools.getColor("default_gray50"));
        formatTimeText();
        applyPadding();
    }

    public final void formatTimeText() {
        String timeStr = "";
        // A null timeText formats as empty, leaving the label blank, as happens during
        // construction.
        if (null != this.timeText) {
            timeStr = this.timeText;
        }

        // 时间段标签和后面的空格之间加上 | 隔开
        for (String str : timeLabels) {
            // Only the first matching label in array order is marked; each occurrence of it
            // followed by a space gains ' | '.
            if (timeStr.contains(str)) {
                String separator = str + " ";
                String newSeparator = str + " | ";
                timeStr = timeStr.replace(separator, newSeparator);
                break;
            }
        }

        String str = "";
        for (int i = 0; i < timeStr.length(); i++) {
            // Each character is followed by two spaces. With a label L, 'L 9:30' becomes 'L |
            // 9:30', then 'L     |     9  :  3  0  ', with the bar at index 6.
            str = str + timeStr.charAt(i) + "  ";
        }

        int firstVertical = str.indexOf('|');
        str = str.replace('|', '/');
        SpannableString spannableString = new SpannableString(str);

        // With the bar at index 6 in that example, 'L     ' is scaled to 0.85; with no bar (-1) or
        // a bar at index 0, nothing shrinks.
        if (0 < firstVertical) {
            spannableString.setSpan(new RelativeSizeSpan(0.85f), 0, firstVertical,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int index = 0;
        // Every slash after index 0 is coloured, including any already present in timeText; a
        // slash at index 0 ends the loop with nothing coloured.
        while (0 < str.indexOf('/', index)) {
            index = str.indexOf('/', index);

            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(ResTools.getColor("constant_yellow"));
            spannableString.setSpan(colorSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            index = index + 1;
        }

        label.setText(spannableString);
    }
}
