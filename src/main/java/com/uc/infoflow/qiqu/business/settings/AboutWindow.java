/*
 * Builds the about screen as one RelativeLayout added to the window's base layer. It holds an
 * optional logo near the top and a block anchored at the bottom: a slogan, a title stacked above
 * it and a version bubble beside it. The slogan is the anchor that the other two views find by its
 * view id, so its id and its bottom rule decide where the title and the bubble land. A long click
 * on the title is handed to VersionCopyListener with this window.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class AboutWindow extends AbstractWindow2 {
    public AboutWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks) {
        super(context, iDefaultWindowCallBacks, AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
        RelativeLayout content = new RelativeLayout(getContext());
        // The logo is optional. If the logo is missing, no image view is added and the text
        // still lays out from the bottom.
        Drawable logo = ResTools.getDrawable("infoflow_logo.png");
        if (logo != null) {
            ImageView logoView = new ImageView(getContext());
            logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
            logoView.setImageDrawable(logo);
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 14 is RelativeLayout.CENTER_HORIZONTAL and the -2 sizes are WRAP_CONTENT, so
            // the logo is centered and is placed vertically only by its top margin.
            logoParams.addRule(14);
            logoParams.topMargin = ResTools.getDimenInt(R.dimen.setting_about_logo_top_margin);
            content.addView(logoView, logoParams);
        }
        TextView sloganView = new TextView(getContext());
        sloganView.setText(ResTools.getUCString(R.string.slogan_text));
        // Id 2 is the anchor that the title and version rules point at; changing it without
        // changing those rules detaches both views from the slogan.
        sloganView.setId(2);
        sloganView.setTextSize(0, ResTools.getDimenInt(R.dimen.setting_slogan_text_size));
        sloganView.setTextColor(ResTools.getColor("default_gray50"));
        RelativeLayout.LayoutParams sloganParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM, so the slogan sits at the bottom of the layout, raised
        // by its bottom margin.
        sloganParams.addRule(12);
        sloganParams.addRule(14);
        sloganParams.bottomMargin = ResTools.getDimenInt(R.dimen.setting_title_bottom_margin);
        content.addView(sloganView, sloganParams);
        TextView titleView = new TextView(getContext());
        titleView.setText(ResTools.getUCString(R.string.uc_toutiao_text));
        titleView.setId(1);
        titleView.setTextSize(0, ResTools.getDimenInt(R.dimen.setting_uctoutiao_text_size));
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 2 is ABOVE with anchor 2, which stacks the title directly over the slogan,
        // separated by the bottom margin.
        titleParams.addRule(2, 2);
        titleParams.addRule(14);
        titleParams.bottomMargin = ResTools.getDimenInt(R.dimen.setting_slogan_maginTop);
        content.addView(titleView, titleParams);
        Drawable bubble = ResTools.getDrawable("setting_bubble_version.9.png");
        TextView versionView = new TextView(getContext());
        versionView.setBackgroundDrawable(bubble);
        versionView.setText("3.0.2.979");
        versionView.setTextSize(0, ResTools.getDimenInt(R.dimen.setting_version_text_size));
        versionView.setTextColor(ResTools.getColor("default_white"));
        versionView.setPadding(ResTools.getDimenInt(R.dimen.setting_version_left_padding), versionView.getPaddingTop(), ResTools.getDimenInt(R.dimen.setting_version_right_padding), versionView.getPaddingBottom());
        versionView.setGravity(17);
        RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(-2, -2);
        // The negative left margin equals the left padding, so the bubble's background starts that
        // far inside the slogan and its text begins at the slogan's right edge. Rule 8
        // (ALIGN_BOTTOM) and rule 1 (RIGHT_OF), both anchored to id 2, keep the bubble level with
        // the slogan's bottom edge and to its right.
        versionParams.leftMargin = -ResTools.getDimenInt(R.dimen.setting_version_left_padding);
        versionParams.bottomMargin = ResTools.getDimenInt(R.dimen.setting_version_bottom_margin);
        versionParams.addRule(8, 2);
        versionParams.addRule(1, 2);
        content.addView(versionView, versionParams);
        titleView.setOnLongClickListener(new VersionCopyListener(this));
        this.mBaseLayer.addView(content, createContentViewParams());
        setTitle("");
    }
}
