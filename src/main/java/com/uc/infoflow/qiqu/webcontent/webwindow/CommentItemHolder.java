/*
 * Keeps a toolbar item's icon and comment badge in line with commentCount, a decimal string. A
 * count of "0" shows the plain icon and hides the badge. Any other count switches to the "_1" icon
 * variant and shows a yellow badge. The badge view is created in initIconView and added to the
 * layout only on the first non-zero update. After that, refresh and updateIcon run
 * updateCommentView again, which resets the icon, size, typeface and text.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

import java.text.DecimalFormat;

/**
 * Toolbar item that shows a comment-count badge over its icon. commentCount holds the raw count as
 * a decimal string.
 */
public final class CommentItemHolder extends MenuItemHolder {
    /**
     * Must parse as an int for any value other than "0", because Integer.valueOf below throws
     * NumberFormatException otherwise.
     */
    String commentCount;
    /**
     * Stays null until initIconView runs. updateCommentView does nothing while it is null.
     */
    private TextView commentView;

    public CommentItemHolder(Context context) {
        super(context);
    }

    @Override
    public final void initIconView() {
        super.initIconView();
        this.commentView = new TextView(getContext());
    }

    @Override
    public final void refresh() {
        super.refresh();
        updateCommentView();
    }

    /**
     * Does nothing for an empty count or before initIconView has run. The field itself keeps
     * the raw count; the display text is built separately.
     */
    final void updateCommentView() {
        if (!StringUtils.isEmpty(this.commentCount) && this.commentView != null) {
            // Trimmed in place so that " 0" matches "0" and Integer.valueOf does not fail on
            // surrounding spaces.
            this.commentCount = this.commentCount.trim();
            String str = this.item.iconName;
            if (str != null) {
                // The icon name is split at the first dot. For "comment.png" the parts are
                // "comment" and ".png", so a zero count loads "comment.png" and any other count
                // loads "comment_1.png". A name with no dot leaves the icon unchanged.
                int indexOf = str.indexOf(".");
                if (indexOf != -1) {
                    String substring = str.substring(0, indexOf);
                    String substring2 = str.substring(indexOf, str.length());
                    Drawable xxhdpiDrawable;
                    if ("0".equals(this.commentCount)) {
                        xxhdpiDrawable = ResTools.getXxhdpiDrawable(substring + substring2, this.item.iconDir);
                        // If the item's own icon is missing from iconDir, a fixed toolbar comment
                        // icon of the same variant is used instead.
                        if (xxhdpiDrawable == null) {
                            xxhdpiDrawable = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png", this.item.iconDir);
                        }
                    } else {
                        xxhdpiDrawable = ResTools.getXxhdpiDrawable(substring + "_1" + substring2, this.item.iconDir);
                        if (xxhdpiDrawable == null) {
                            xxhdpiDrawable = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment_1.png", this.item.iconDir);
                        }
                    }
                    this.iconView.setImageDrawable(xxhdpiDrawable);
                }
            }
            if ("0".equals(this.commentCount)) {
                this.commentView.setVisibility(View.GONE);
                return;
            }
            this.commentView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Counts of 10000 and above show in the "万" form, so they get the smaller text size.
            if (Integer.valueOf(this.commentCount).intValue() >= 10000) {
                this.commentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_num_s));
            } else {
                this.commentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_num));
            }
            this.commentView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
            this.commentView.setTextColor(ResTools.getColor("constant_yellow"));
            // Layout is set up only on the first visible update. That step pins the icon to the
            // parent's bottom and places the badge at the top-left with fixed margins, and later
            // updates reuse that placement.
            if (this.commentView.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.iconView.getLayoutParams();
                // 12 is ALIGN_PARENT_BOTTOM. Below, 10 and 9 are ALIGN_PARENT_TOP and
                // ALIGN_PARENT_LEFT.
                layoutParams2.addRule(12);
                this.iconView.setLayoutParams(layoutParams2);
                layoutParams.addRule(10);
                layoutParams.addRule(9);
                layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_num_s_leftmargin);
                layoutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_num_s_topmargin);
                addView(this.commentView, layoutParams);
            }
            this.commentView.setTextScaleX(0.8f);
            TextView textView = this.commentView;
            SpannableString spannable;
            if (StringUtils.isEmpty(this.commentCount)) {
                spannable = null;
            } else {
                String countText = this.commentCount;
                // Short counts are padded with leading spaces so their digits keep roughly the
                // same position: 7 becomes "  7" and 42 becomes " 42". Counts from 100 to 9999 are
                // shown as they are.
                if (Integer.valueOf(this.commentCount).intValue() < 10) {
                    countText = "  " + this.commentCount;
                } else if (Integer.valueOf(this.commentCount).intValue() >= 10 && Integer.valueOf(this.commentCount).intValue() < 100) {
                    countText = " " + this.commentCount;
                } else if (Integer.valueOf(this.commentCount).intValue() >= 10000 && Integer.valueOf(this.commentCount).intValue() < 100000) {
                    // Counts from 10000 to 99999 are shown in units of 万 with one decimal place,
                    // so 12345 becomes 1.2345 and is formatted as "1.2万".
                    countText = new DecimalFormat("0.0").format(Float.valueOf(this.commentCount).floatValue() / 10000.0f) + "万";
                } else if (Integer.valueOf(this.commentCount).intValue() >= 100000) {
                    // For counts of 100000 and above, integer division drops the fraction, so
                    // 123456 becomes "12万".
                    countText = (Integer.valueOf(this.commentCount).intValue() / 10000) + "万";
                }
                spannable = new SpannableString(countText);
                // The trailing 万 gets its own smaller absolute size and bold style (StyleSpan 1).
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                if (countText.contains("万")) {
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_s), false);
                    spannable.setSpan(absoluteSizeSpan, countText.length() - 1, countText.length(), 33);
                    spannable.setSpan(new StyleSpan(1), countText.length() - 1, countText.length(), 33);
                }
            }
            textView.setText(spannable);
        }
    }

    @Override
    public final void updateIcon() {
        // Because the base icon update runs first, the count-specific icon chosen in
        // updateCommentView is the one left showing, whenever the icon name has a dot.
        super.updateIcon();
        updateCommentView();
        this.commentView.setTextColor(ResTools.getColor("constant_yellow"));
    }
}
