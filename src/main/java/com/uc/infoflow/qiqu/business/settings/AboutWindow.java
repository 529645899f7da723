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

/**
 * About page. The logo, product title, slogan and a version bubble all sit in one RelativeLayout
 * on the base layer.
 */
public final class AboutWindow extends AbstractWindow2 {
    public AboutWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks) {
        super(context, iDefaultWindowCallBacks, AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The logo is optional. If the drawable is missing, no image view is added and the text
        // still lays out from the bottom.
        Drawable drawable = ResTools.getDrawable("infoflow_logo.png");
        if (drawable != null) {
            ImageView imageView = new ImageView(getContext());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageView.setImageDrawable(drawable);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 14 is CENTER_HORIZONTAL. -2 is WRAP_CONTENT.
            layoutParams.addRule(14);
            layoutParams.topMargin = ResTools.getDimenInt(R.dimen.setting_about_logo_top_margin);
            relativeLayout.addView(imageView, layoutParams);
        }
        TextView textView = new TextView(getContext());
        textView.setText(ResTools.getUCString(R.string.slogan_text));
        // Ids 1 and 2 only serve as anchors for the rules below. The slogan (id 2) anchors both
        // the title above it and the version bubble.
        textView.setId(2);
        textView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.setting_slogan_text_size));
        textView.setTextColor(ResTools.getColor("default_gray50"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM, so everything else stacks relative to this bottom line.
        layoutParams.addRule(12);
        layoutParams.addRule(14);
        layoutParams.bottomMargin = ResTools.getDimenInt(R.dimen.setting_title_bottom_margin);
        relativeLayout.addView(textView, layoutParams);
        TextView textView2 = new TextView(getContext());
        textView2.setText(ResTools.getUCString(R.string.uc_toutiao_text));
        textView2.setId(1);
        textView2.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.setting_uctoutiao_text_size));
        textView2.setTextColor(ResTools.getColor("default_grayblue"));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 2 is ABOVE, placing the title directly over the slogan.
        layoutParams2.addRule(2, 2);
        layoutParams2.addRule(14);
        layoutParams2.bottomMargin = ResTools.getDimenInt(R.dimen.setting_slogan_maginTop);
        relativeLayout.addView(textView2, layoutParams2);
        Drawable drawable2 = ResTools.getDrawable("setting_bubble_version.9.png");
        TextView textView3 = new TextView(getContext());
        textView3.setBackgroundDrawable(drawable2);
        textView3.setText("3.0.2.979");
        textView3.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.setting_version_text_size));
        textView3.setTextColor(ResTools.getColor("default_white"));
        textView3.setPadding(ResTools.getDimenInt(R.dimen.setting_version_left_padding), textView3.getPaddingTop(), ResTools.getDimenInt(R.dimen.setting_version_right_padding), textView3.getPaddingBottom());
        textView3.setGravity(17);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        // The negative margin equals the bubble's left padding. The bubble's background overlaps
        // the slogan, and its text begins at the slogan's right edge.
        layoutParams3.leftMargin = -ResTools.getDimenInt(R.dimen.setting_version_left_padding);
        layoutParams3.bottomMargin = ResTools.getDimenInt(R.dimen.setting_version_bottom_margin);
        // Rule 8 is ALIGN_BOTTOM and rule 1 is RIGHT_OF. The bubble shares the slogan's bottom
        // edge and follows it.
        layoutParams3.addRule(8, 2);
        layoutParams3.addRule(1, 2);
        relativeLayout.addView(textView3, layoutParams3);
        textView2.setOnLongClickListener(new VersionCopyListener(this));
        this.mBaseLayer.addView(relativeLayout, createContentViewParams());
        // The page shows no title text.
        setTitle("");
    }
}
