/*
 * Row view for a saved record, filling the text area that ItemHolder hands to setupTextArea with a
 * title above and a source and a date along the bottom edge. bindItemContent copies an
 * INormalListItem into those views and picks the title colour by its read flag, and onThemeChange
 * reapplies the colours. setupTextArea must have run before either of the others, since they use
 * the text views it creates.
 */
package com.uc.infoflow.qiqu.base.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

import java.util.Calendar;

public final class RecordItemView extends ItemHolder {
    private TextView dateView;
    private TextView sourceView;
    private TextView titleView;

    public RecordItemView(Context context) {
        super(context);
    }

    @Override
    public final void setupTextArea(RelativeLayout container) {
        titleView = new TextView(this.getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(this.titleView, lp);
        // The title may wrap to two lines; source and date are held to one.
        this.titleView.setMaxLines(2);

        sourceView = new TextView(this.getContext());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(this.sourceView, lp);
        this.sourceView.setMaxLines(1);

        dateView = new TextView(this.getContext());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(this.dateView, lp);
        this.dateView.setMaxLines(1);

        // The unit is pixels; the sizes are converted from dp first.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), 16.0F));
        this.sourceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), 11.0F));
        this.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), 11.0F));
    }

    @Override
    public final void bindItemContent(INormalListItem listItem) {
        this.titleView.setText(listItem.getItemTitle());
        TextView t = this.titleView;
        boolean beRead = listItem.isBeRead();
        String text;
        // Read records use the dimmer gray so they stand apart from unread ones.
        if (beRead) {
            text = "default_gray50";
        } else {
            text = "default_grayblue";
        }

        t.setTextColor(ResTools.getColor(text));
        this.sourceView.setText(listItem.getItemSource());
        TextView dView = this.dateView;
        long date = listItem.getItemAddTime();
        String dateText = "";
        // The stored add time is treated as seconds and scaled to milliseconds.
        long now = date * 1000L;
        boolean isToday = DateUtils.isToday(now);
        if (isToday) {
            dateText = ResTools.getUCString(R.string.favorite_today);
        } else if (DateUtils.isToday(now + 1000L * 60L * 60L * 24L)) {
            dateText = ResTools.getUCString(R.string.favorite_yestoday);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            // Calendar months are zero-based, hence the +1; the parts are not zero-padded, so a
            // single-digit month or day prints as one digit.
            dateText = "" + c.get(Calendar.YEAR) + "-" + (1 + c.get(Calendar.MONTH)) + "-" + c.get(Calendar.DATE);
        }
        dView.setText(dateText);
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // The title colour depends on the bound item, so it is left alone while no item is bound.
        if (item != null) {
            this.titleView.setTextColor(ResTools.getColor(item.isBeRead() ? "default_gray50" : "default_grayblue"));
        }
        this.sourceView.setTextColor(ResTools.getColor("default_gray50"));
        this.dateView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
