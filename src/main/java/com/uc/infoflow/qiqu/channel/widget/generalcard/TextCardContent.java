/*
 * Builds the vertical body of a text-style article card: an up-to-two-line title, a centered
 * network image in a frame, a subtitle row that starts hidden, and a HolderCardWidget bottom bar.
 * Fields are package-visible so binding code elsewhere in the package can set text, visibility and
 * image sizing directly. Subclasses supply getCardParent. onThemeChanged recolors the title
 * according to titleHighlighted and passes the theme on to the bar and the image.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import com.uc.infoflow.qiqu.channel.widget.base.InfoFlowCardDownloadWidget;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public abstract class TextCardContent extends LinearLayout {
    /**
     * Kept as a field so callers can resize or reposition the image after construction.
     */
    FrameLayout.LayoutParams imageParams;
    NetImageWrapper imageView;
    ArticleBottomBar bottomBar;
    boolean titleHighlighted;
    View placeholderView;
    InfoFlowTextView titleView;
    TextView subtitleView;
    LinearLayout subtitleRow;
    private FrameLayout imageContainer;
    /** Download button of an app card, placed in the subtitle row. */
    InfoFlowCardDownloadWidget downloadWidget;

    /**
     * Unused in this class; subclasses provide the parent that their owner-bound widgets report.
     */
    protected abstract ViewParent getCardParent();

    public TextCardContent(Context context) {
        super(context);
        setOrientation(1);
        // Only top padding is set here; each child adds its own horizontal padding.
        setPadding(0, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0, 0);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        this.titleView = new InfoFlowTextView(context);
        this.titleView.setMaxLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1.0f);
        this.titleView.setPadding(dimenInt, 0, dimenInt, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        addView(this.titleView, layoutParams);
        this.imageContainer = new FrameLayout(context);
        this.imageView = new NetImageWrapper(context);
        int dimen = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        // The image spans the window width minus twice the 12 margin: a 1080 px window with 36 px
        // margins gives 1008 px, at the small-image height.
        this.imageParams = new FrameLayout.LayoutParams(HardwareUtil.windowWidth - (ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 2), dimen);
        this.imageParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_10);
        this.imageParams.gravity = 17;
        this.imageContainer.addView(this.imageView, this.imageParams);
        addView(this.imageContainer, -1, -2);
        this.subtitleRow = new LinearLayout(context);
        // GONE until binding code decides there is subtitle content to show.
        this.subtitleRow.setVisibility(8);
        this.subtitleRow.setGravity(16);
        this.subtitleRow.setPadding(dimenInt, 0, dimenInt, 0);
        LinearLayout.LayoutParams subtitleRowParams = new LinearLayout.LayoutParams(-1, -2);
        subtitleRowParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_10);
        addView(this.subtitleRow, subtitleRowParams);
        this.subtitleView = new TextView(context);
        this.subtitleView.setMaxLines(2);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.subtitleView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_size));
        this.subtitleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_line_spacing), 1.0f);
        // Zero width with weight 1 lets the subtitle take whatever width is left beside any other
        // view in the row.
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        this.subtitleRow.addView(this.subtitleView, subtitleParams);
        this.bottomBar = new HolderCardWidget(this, context);
        this.bottomBar.setPadding(dimenInt, 0, dimenInt, 0);
        LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(-1, -2);
        bottomBarParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_10);
        // The bottom margin copies the top margin, so the bar has equal spacing above and below.
        bottomBarParams.bottomMargin = bottomBarParams.topMargin;
        addView(this.bottomBar, bottomBarParams);
        onThemeChanged();
    }

    public final void onThemeChanged() {
        // Reads titleHighlighted, so set that flag before calling this to get the read-state
        // color.
        this.titleView.setTextColor(ResTools.getColor(this.titleHighlighted ? "default_gray75" : "default_grayblue"));
        this.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        this.bottomBar.onThemeChanged();
        this.imageView.onThemeChange();
    }
}
