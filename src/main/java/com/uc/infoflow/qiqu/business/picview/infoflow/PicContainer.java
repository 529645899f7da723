/*
 * Builds the bottom description panel of a picture viewer. A scroll view holding a title and a
 * hidden content text view is pinned to the parent's bottom. A slanted background strip carrying
 * the page indicator sits directly above it, found through the scroll view's id. A guide view is
 * added last, centered horizontally. onThemeChanged reapplies the text colors and forwards the
 * theme change to the page bar and the guide, and the constructor calls it once at the end.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.PageIndicatorView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.guide.GuideController;
import com.uc.infoflow.qiqu.business.guide.GuideFactory;

public final class PicContainer extends RelativeLayout {
    public ScrollView scrollView;
    public TextView titleView;
    public TextView contentView;
    public PageIndicatorView pageBar;
    public GuideController guide;

    public PicContainer(Context context) {
        super(context);
        int paddingLeftAndRight = ResTools.getDimenInt(R.dimen.infoflow_gallery_description_padding_l_r);
        LinearLayout linearLayout = new LinearLayout(context);
        // Orientation 1 is vertical, so the title is stacked above the content.
        linearLayout.setOrientation(1);
        linearLayout.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
        this.titleView = new TextView(context);
        // Unit 0 is pixels, so the dimension resource value is used as-is, with no further
        // scaling.
        this.titleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_gallery_description_title_size));
        linearLayout.addView(this.titleView, new LinearLayout.LayoutParams(-2, -2));
        this.contentView = new TextView(context);
        // Visibility 8 is GONE, so the content starts hidden and takes no space below the title.
        this.contentView.setVisibility(8);
        this.contentView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_gallery_description_text_size));
        this.contentView.setLineSpacing((float) ResTools.getDimenInt(R.dimen.infoflow_gallery_description_space), 1.0f);
        this.contentView.setAlpha(0.5f);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
        contentParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_gallery_description_space);
        linearLayout.addView(this.contentView, contentParams);
        this.scrollView = new AdaptiveScrollView(this, context);
        this.scrollView.setVerticalScrollBarEnabled(true);
        this.scrollView.setVerticalFadingEdgeEnabled(false);
        this.scrollView.setFadingEdgeLength(0);
        // This value is the overlay-outside scroll bar style, and over-scroll mode 2 turns the
        // over-scroll glow off; the last setVerticalScrollBarEnabled call below leaves the bar
        // hidden.
        this.scrollView.setScrollBarStyle(33554432);
        this.scrollView.setVerticalScrollBarEnabled(true);
        this.scrollView.setOverScrollMode(2);
        this.scrollView.setVerticalScrollBarEnabled(false);
        int paddingTopAndBottom = ResTools.getDimenInt(R.dimen.infoflow_gallery_description_padding_t);
        this.scrollView.setPadding(0, paddingTopAndBottom, 0, paddingTopAndBottom);
        this.scrollView.setBackgroundColor(ResTools.getColor("constant_black50"));
        this.scrollView.addView(linearLayout);
        // The background strip is placed above this id at its own layout rule, so both must change
        // together.
        this.scrollView.setId(2000);
        paddingTopAndBottom = ResTools.getDimenInt(R.dimen.infoflow_gallery_description_height);
        LayoutParams layoutParams = new LayoutParams(-1, paddingTopAndBottom);
        // Rule 12 aligns the scroll view to the parent's bottom, with a fixed height from the
        // description height dimension.
        layoutParams.addRule(12);
        addView(this.scrollView, layoutParams);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Same color as the scroll view's background, so the slanted strip and the panel below it
        // read as one shape.
        paint.setColor(ResTools.getColor("constant_black50"));
        Path path = new Path();
        int pageOffset = ResTools.getDimenInt(R.dimen.infoflow_gallery_description_page_bar_offset);
        int downLength = ResTools.getDimenInt(R.dimen.infoflow_gallery_description_page_bar_down_length);
        FrameLayout backgroundLayout = new DescriptionBackgroundLayout(this, context, path, pageOffset, downLength, paint);
        // A FrameLayout is flagged to skip its own drawing by default, in which case the
        // overridden draw is bypassed and the slanted fill would never be painted.
        backgroundLayout.setWillNotDraw(false);
        paddingLeftAndRight = ResTools.getDimenInt(R.dimen.infoflow_gallery_description_padding_l_r);
        backgroundLayout.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
        this.pageBar = new PageIndicatorView(context);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-2, -2);
        // Gravity 80 is bottom, so the page indicator sits on the strip's lower edge, inside the
        // filled part of the slope.
        params.gravity = 80;
        backgroundLayout.addView(this.pageBar, params);
        paddingTopAndBottom = ResTools.getDimenInt(R.dimen.infoflow_gallery_description_page_bar_height);
        layoutParams = new LayoutParams(-1, paddingTopAndBottom);
        // Rule 2 places the strip directly above the view with id 2000, the scroll view.
        layoutParams.addRule(2, 2000);
        addView(backgroundLayout, layoutParams);
        this.guide = GuideFactory.create(getContext(), 2);
        View guideView = this.guide.getView();
        layoutParams = new LayoutParams(-1, -2);
        layoutParams.addRule(14);
        // Added last, so the guide view is drawn over the panel and the strip.
        addView(guideView, layoutParams);
        // Runs after every view exists, because onThemeChanged reads titleView, contentView and
        // guide.
        onThemeChanged();
    }

    public final void onThemeChanged() {
        this.titleView.setTextColor(ResTools.getColor("constant_white"));
        this.contentView.setTextColor(ResTools.getColor("constant_white"));
        // Only pageBar is checked for null; guide is used without a check, so it must be set
        // before this runs.
        if (this.pageBar != null) {
            this.pageBar.onThemeChanged();
        }
        this.guide.onThemeChange();
    }
}
