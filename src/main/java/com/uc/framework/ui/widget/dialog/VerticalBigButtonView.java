/*
 * Builds a press-feedback button whose content is a vertical column holding a title and a smaller
 * tips line, both centered, with a margin under the title. updateTextColors colors the title by
 * the selected flag and the tips with default_gray50; it runs on every theme change and when
 * BaseDialog.onThemeChange marks this view as its highlighted button. Text sizes come from
 * resource dimensions.
 */
package com.uc.framework.ui.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * ClassName: com.uc.framework.ui.widget.dialog.VerticalBigButtonView
 * 垂直的Button控件
 */
public final class VerticalBigButtonView extends AbstractFeedbackWrapperView {

    TextView titleView;

    TextView tipsView;

    /**
     * Set by BaseDialog.onThemeChange for the highlighted button; true gives the title
     * constant_yellow, false default_grayblue.
     */
    boolean selected;

    protected VerticalBigButtonView() {
        super(null, false);
    }

    @Override
    public final View createContent() {
        // titleView and tipsView are assigned here, so they stay null until the content is
        // created.
        LinearLayout linearlayout = new LinearLayout(getContext());
        linearlayout.setOrientation(1);
        linearlayout.setGravity(17);

        titleView = new TextView(getContext());
        titleView.setGravity(17);
        titleView.setTextSize(0, ResTools
                .getDimenFloat(R.dimen.vertical_dialog_big_button_text_size));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        titleParams.bottomMargin = (int) getContext().getResources().getDimension(
                R.dimen.vertical_dialog_big_button_with_tips_middle_margin_top);
        linearlayout.addView(titleView, titleParams);

        tipsView = new TextView(getContext());
        android.widget.FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(
                -1, -2);
        tipsView.setGravity(17);
        tipsView.setTextSize(0, ResTools
                .getDimenFloat(R.dimen.vertical_dialog_big_button_tips_text_size));
        linearlayout.addView(tipsView, tipsParams);

        return linearlayout;
    }

    @Override
    public final FrameLayout.LayoutParams createContentLayoutParams() {
        // The content fills the whole wrapper in both directions.
        return new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    final void updateTextColors() {
        // The null checks let this run before createContent has built the text views, in which
        // case nothing changes.
        if (titleView != null) {
            titleView
                    .setTextColor(selected ? ResTools.getColor("constant_yellow")
                            : ResTools.getColor("default_grayblue"));
        }
        if (tipsView != null) {
            tipsView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

    @Override
    public final void onThemeChanged() {
        // super runs first, then the text colors are reapplied from the current theme.
        super.onThemeChanged();
        updateTextColors();
    }

}
