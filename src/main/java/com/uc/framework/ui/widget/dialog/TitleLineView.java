/*
 * Horizontal title row, centred horizontally, built in the constructor as left divider, ring dot,
 * title text, ring dot, right divider, with every child vertically centred. The dividers and dots
 * are drawn in default_grayblue at half opacity, while the title keeps full opacity. Spacing
 * mirrors around the title: point_marginleft sits between each divider and its dot, and
 * title_marginleft between each dot and the title.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.ShapeUtils;
import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class TitleLineView extends AbstractTextLayout {
    ThemeImageView rightDivider;
    ThemeImageView leftDivider;
    TextView titleText;
    LinearLayout.LayoutParams leftDividerParams;
    LinearLayout.LayoutParams rightDividerParams;

    public TitleLineView(Context context, String title) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Child order follows the addView calls, so reordering them reorders the row.
        leftDivider = new ThemeImageView(getContext());
        leftDivider.setBackgroundColor(ResTools.getColor("default_grayblue"));
        ViewHelper.setAlpha(leftDivider, 0.5f);
        // The width reuses the dimension that RecommendDialog applies as the two-button row's side
        // margins.
        leftDividerParams =
            new LinearLayout.LayoutParams(ResTools.getDimenInt(
                R.dimen.dialog_recommend_cancel_button_marginleft),
                ResTools.getDimenInt(R.dimen.dialog_recommend_title_line_height));
        leftDividerParams.gravity = Gravity.CENTER_VERTICAL;
        addView(leftDivider, leftDividerParams);


        // This text view is used only for its background. The ring drawable is sized at
        // title_line_height, but the view is point_width square, and a background is stretched to
        // the view's bounds.
        TextView point = new TextView(getContext());
        Drawable drawable =
            ShapeUtils.getRingDrawable(ResTools.getDimenInt(
                R.dimen.dialog_recommend_title_line_height), ResTools
                .getDimenInt(R.dimen.dialog_recommend_title_line_height),
                ResTools.getColor("default_grayblue"));
        ViewHelper.setAlpha(point, 0.5f);
        point.setBackgroundDrawable(drawable);
        LayoutParams pointParams =
            new LayoutParams(ResTools
                .getDimenInt(R.dimen.dialog_recommend_title_line_point_width), ResTools
                .getDimenInt(R.dimen.dialog_recommend_title_line_point_width));
        pointParams.gravity = Gravity.CENTER_VERTICAL;
        pointParams.leftMargin = ResTools.getDimenInt(R.dimen.dialog_recommend_title_line_point_marginleft);
        addView(point, pointParams);

        titleText = new TextView(getContext());
        titleText.setTextColor(ResTools.getColor("default_grayblue"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.dialog_recommend_title_line_title));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.leftMargin = ResTools.getDimenInt(R.dimen.dialog_recommend_title_line_title_marginleft);
        addView(titleText, titleParams);

        TextView pointRight = new TextView(getContext());
        // The same drawable object backs both dots.
        pointRight.setBackgroundDrawable(drawable);
        ViewHelper.setAlpha(pointRight, 0.5f);
        LayoutParams pointRightParams =
            new LayoutParams(ResTools
                .getDimenInt(R.dimen.dialog_recommend_title_line_point_width), ResTools
                .getDimenInt(R.dimen.dialog_recommend_title_line_point_width));
        pointRightParams.gravity = Gravity.CENTER_VERTICAL;
        // Uses title_marginleft, matching the gap between the left dot and the title.
        pointRightParams.leftMargin = ResTools.getDimenInt(R.dimen.dialog_recommend_title_line_title_marginleft);
        addView(pointRight, pointRightParams);

        rightDivider = new ThemeImageView(getContext());
        ViewHelper.setAlpha(rightDivider, 0.5f);
        rightDivider.setBackgroundColor(ResTools.getColor("default_grayblue"));
        rightDividerParams =
            new LinearLayout.LayoutParams(ResTools.getDimenInt(
                R.dimen.dialog_recommend_cancel_button_marginleft),
                ResTools.getDimenInt(R.dimen.dialog_recommend_title_line_height));
        rightDividerParams.gravity = Gravity.CENTER_VERTICAL;
        // Uses point_marginleft, matching the gap between the left divider and the left dot.
        rightDividerParams.leftMargin = ResTools.getDimenInt(R.dimen.dialog_recommend_title_line_point_marginleft);
        addView(rightDivider, rightDividerParams);
        // Must run after titleText is created; a null title leaves the text empty.
        setPrimaryText(title);
    }

    @Override
    public final void setPrimaryText(String s) {
        // Null is ignored, keeping the current text.
        if (s != null) {
            titleText.setText(s);
        }
    }

    /**
     * Ignores its argument; the row has no second text.
     */
    @Override
    public final void setSecondaryText(String s) {
    }
}
