/*
 * Builds a centered heading block from a PairNode: the start node's text becomes a bold title and
 * the end node's text a smaller subtitle placed below it. Both TextViews are always added, so a
 * missing node leaves an empty view with default styling in its slot. Text colors come from theme
 * keys and are applied again in onThemeChange.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.node.PairNode;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;

public final class HeaderTitleView extends RelativeLayout implements ISkinCallback {
    private final int subtitleId = 1002;
    private final int titleId = 1001;
    private PairNode info;
    private TextView subtitleView;
    private TextView titleView;

    public HeaderTitleView(Context context, PairNode info) {
        super(context);
        this.info = info;
        this.titleView = new TextView(getContext());
        this.titleView.setId(1001);
        this.subtitleView = new TextView(getContext());
        this.subtitleView.setId(1002);
        this.subtitleView.setClickable(false);
        this.subtitleView.setEnabled(false);
        // info must be non-null, and each half is styled only when its node exists. Gravity 17 is
        // CENTER, style 1 is bold, and text size unit 0 is pixels, so the dimension value is used
        // as-is.
        if (this.info.start != null) {
            this.titleView.setText(this.info.start.content);
            this.titleView.setTypeface(this.titleView.getTypeface(), 1);
            this.titleView.setGravity(17);
            this.titleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.commen_textsize_24dp));
            this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        }
        if (this.info.end != null) {
            this.subtitleView.setText(this.info.end.content);
            this.subtitleView.setGravity(17);
            this.subtitleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.commen_textsize_13dp));
            this.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        }
        LayoutParams titleParams = new LayoutParams(-2, -2);
        // Rules 14 and 10 center the title horizontally and pin it to the top, and the -2 sizes
        // are wrap_content.
        titleParams.addRule(14);
        titleParams.addRule(10);
        this.titleView.setPadding(ResTools.dpToPxI(40.0f), 0, ResTools.dpToPxI(40.0f), 0);
        addView(this.titleView, titleParams);
        LayoutParams subtitleParams = new LayoutParams(-2, -2);
        subtitleParams.addRule(14);
        // Rule 3 places the subtitle below the view with the title's id, which is why the title
        // gets its id before layout.
        subtitleParams.addRule(3, this.titleView.getId());
        this.subtitleView.setPadding(0, ResTools.dpToPxI(8.0f), 0, 0);
        addView(this.subtitleView, subtitleParams);
        setPadding(0, ResTools.dpToPxI(78.0f), 0, ResTools.dpToPxI(40.0f));
    }

    @Override
    public final void onThemeChange() {
        // Only colors follow the theme; sizes, padding and text stay as built.
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        this.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
