/*
 * List row for one push message: a single-line title and a single-line content on the left, and a
 * timestamp aligned to the right. setupTextArea builds the three TextViews and places them with
 * RelativeLayout rules linked through view ids 10, 11 and 12. bindItemContent fills them from the
 * item, and the title colour shows whether the item has been read. onThemeChange reapplies the
 * colours from the current theme.
 */
package com.uc.infoflow.qiqu.business.pushrecord;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.view.INormalListItem;
import com.uc.infoflow.qiqu.base.view.ItemHolder;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PushRecordItemView extends ItemHolder {
    private TextView contentView;
    private TextView timeView;
    private TextView titleView;
    /**
     * These SimpleDateFormat instances are fields of the view, so each row formats with its own
     * copies.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public PushRecordItemView(Context context) {
        super(context);
    }

    @Override
    public final void setupTextArea(RelativeLayout textArea) {
        this.timeView = new TextView(getContext());
        // Id 12 lets the title sit to the left of the timestamp.
        this.timeView.setId(12);
        this.timeView.setSingleLine();
        this.timeView.setEllipsize(TextUtils.TruncateAt.END);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels.
        this.timeView.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_content_text_size));
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 11 is ALIGN_PARENT_RIGHT and -1 is TRUE, so the time sits at the right edge with
        // wrap-content size (-2).
        timeParams.addRule(11, -1);
        textArea.addView(this.timeView, timeParams);
        this.titleView = new TextView(getContext());
        this.titleView.setId(10);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_title_text_size));
        // The title is MATCH_PARENT wide, but rule 0 (LEFT_OF id 12) stops it at the timestamp,
        // and rule 9 anchors it at the left. Long titles are then ellipsized before the time, with
        // a right margin.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.addRule(0, 12);
        titleParams.addRule(9, -1);
        titleParams.setMargins(0, 0, ResTools.getDimenInt(R.dimen.push_record_title_margin_right), 0);
        textArea.addView(this.titleView, titleParams);
        this.contentView = new TextView(getContext());
        this.contentView.setId(11);
        this.contentView.setSingleLine();
        this.contentView.setEllipsize(TextUtils.TruncateAt.END);
        this.contentView.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_content_text_size));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-2, -2);
        contentParams.setMargins(0, ResTools.getDimenInt(R.dimen.push_record_content_margin_top), 0, 0);
        // Rule 3 is BELOW, here below id 10, which puts the content under the title with a top
        // margin.
        contentParams.addRule(3, 10);
        textArea.addView(this.contentView, contentParams);
    }

    @Override
    public final void bindItemContent(INormalListItem iNormalListItem) {
        String itemTitle = iNormalListItem.getItemTitle();
        // Add time is stored in seconds
        long addTimeMillis = iNormalListItem.getItemAddTime() * 1000L;
        String content = ((PushMessage) iNormalListItem).content;
        this.titleView.setText(itemTitle);
        this.contentView.setText(content);
        Date date = new Date(addTimeMillis);
        // Messages from today show only the time, as hours and minutes in 24-hour form. Older ones
        // show a two-digit year/month/day date in a different text size, because this single view
        // is reused for both formats.
        if (DateUtils.isToday(addTimeMillis)) {
            this.timeView.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_content_text_size));
            this.timeView.setText(this.timeFormat.format(date));
        } else {
            this.timeView.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_time_year_text_size));
            this.timeView.setText(this.dateFormat.format(date));
        }
        // Read items get gray50 and unread items get grayblue. onThemeChange repeats this, so both
        // must pick the same colours.
        this.titleView.setTextColor(ResTools.getColor(iNormalListItem.isBeRead() ? "default_gray50" : "default_grayblue"));
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // item is the holder's bound item and is null until the first bind, so the title colour is
        // reapplied only once something has been bound.
        if (this.item != null) {
            this.titleView.setTextColor(ResTools.getColor(this.item.isBeRead() ? "default_gray50" : "default_grayblue"));
        }
        this.timeView.setTextColor(ResTools.getColor("default_gray50"));
        this.contentView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
