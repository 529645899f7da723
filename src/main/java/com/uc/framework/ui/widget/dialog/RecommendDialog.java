/*
 * Bottom dialog built from chained calls, each of which appends one piece to contentLayout in call
 * order: an optional title line, centred or left-aligned texts, arbitrary views, and one or two
 * buttons. Once setTitle has run, each later text registers a ButtonWidthAdjuster on the title
 * line's global layout, so the title must be set before the texts it should affect. The buttons
 * use the base class ids and listeners, so their clicks go through BaseButtonDialog.onClick.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

/**
 * 可带标题的推荐dialog
 */

public class RecommendDialog extends BaseButtonDialog {
    /**
     * Null until setTitle runs; addStyledText checks it to decide whether to attach a layout
     * listener.
     */
    TitleLineView titleLine;

    public RecommendDialog(Context context) {
        super(context);
    }

    /**
     * Calling this twice appends two title lines, and titleLine then refers to the later one.
     */
    public final BaseButtonDialog setTitle(String title) {
        TitleLineView titleLine = new TitleLineView(mContext, title);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, (int) ResTools.getDimen(R.dimen.dialog_recommend_title_line_title_margintop), 0, 0);
        contentLayout.addView(titleLine, titleParams);
        this.titleLine = titleLine;
        return this;
    }

    /**
     * NO_GRAVITY makes addStyledText centre the text inside its view; addDescription passes LEFT
     * instead.
     */
    @Override
    public final BaseButtonDialog addMessage(String message) {
        addStyledText(message, ResTools.getDimen(R.dimen.dialog_recommend_content_size), "default_grayblue",
                Gravity.NO_GRAVITY);
        return this;
    }

    @Override
    public final BaseButtonDialog addDescription(String message) {
        addStyledText(message, ResTools.getDimen(R.dimen.dialog_recommend_content_size), "default_grayblue",
                Gravity.LEFT);
        return this;
    }

    /**
     * size is in pixels, since addStyledText applies it with COMPLEX_UNIT_PX.
     */
    public final BaseButtonDialog addText(String message, float size) {
        addStyledText(message, size, "default_grayblue", Gravity.LEFT);
        return this;
    }

    @Override
    public final BaseButtonDialog addContentView(View rootView, LinearLayout.LayoutParams lParams) {
        // A null view is ignored; a null lParams becomes full width with wrapping height.
        if (rootView != null) {
            if (lParams == null) {
                lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            rootView.setLayoutParams(lParams);
            contentLayout.addView(rootView);
        }
        return this;
    }

    /**
     * Builds a wrap-content text view centred horizontally in contentLayout. theme is the colour
     * key, dimen is the size in pixels, and extra line spacing comes from a dimension resource.
     */
    private void addStyledText(CharSequence text, float dimen, String theme, int alignMode) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setLineSpacing(ResTools.getDimenInt(R.dimen.infoflow_gallery_description_space), 1F);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
        tv.setTextColor(ResTools.getColor(theme));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = params.bottomMargin = (int) ResTools
                .getDimen(R.dimen.dialog_recommend_title_line_title_marginbottom);
        params.leftMargin = params.rightMargin = (int) ResTools.getDimen(R.dimen.dialog_recommend_content_marginleft);
        // params.gravity places the view itself, while setGravity here aligns the text inside it,
        // with NO_GRAVITY mapped to CENTER.
        if (alignMode == Gravity.NO_GRAVITY) {
            tv.setGravity(Gravity.CENTER);
        } else {
            tv.setGravity(alignMode);
        }
        contentLayout.addView(tv, params);

        // One listener is added per text view, holding this dialog and that view.
        if (titleLine != null) {
            titleLine.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonWidthAdjuster(this, tv));
        }
    }

    /**
     * With ok null, a single button showing cancel is added under firstButtonId. Otherwise a row
     * holds cancel (firstButtonId) on the left and ok (secondButtonId) on the right. Either way,
     * the buttons report clicks and touches to this dialog.
     */
    @Override
    public final BaseButtonDialog addButtons(String cancel, String ok) {
        if (ok == null) {
            // The background the XML selector gives this button is replaced right away by the
            // pressed-state drawable built here.
            XmlButton button = new XmlButton(mContext, "dialog_recommend_okbt.xml");
            button.setBackgroundDrawable(CustomizedUiUtils.getPressStateListDrawable(
                    ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50")));
            button.setText(cancel);
            button.setId(firstButtonId);
            button.setPadding((int) ResTools.getDimen(R.dimen.dialog_recommend_title_line_title_marginleft), 0,
                    (int) ResTools.getDimen(R.dimen.dialog_recommend_title_line_title_marginleft), 0);
            button.setTextColor(ResTools.getColor("default_white"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_textsize));
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            // The width wraps the label plus the horizontal padding, so the single button is only
            // as wide as its text, and gravity CENTER centres it in the layout.
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_height));
            lParam.bottomMargin = (int) ResTools.getDimen(R.dimen.dialog_recommend_title_line_title_margintop);
            lParam.gravity = Gravity.CENTER;
            contentLayout.addView(button, lParam);
        } else {
            LinearLayout buttonBox = new LinearLayout(mContext);
            // Both buttons have width 0 and weight 1 out of 2, so they split the space left after
            // margins evenly: a 600px box with a 10px inner margin on each button gives (600-20)/2
            // = 290px per button.
            buttonBox.setWeightSum(2);
            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(-1, (int)
                    ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_height));
            boxParams.leftMargin
                = boxParams.rightMargin = (int) ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_marginleft);
            boxParams.bottomMargin = (int) ResTools.getDimen(R
                .dimen.dialog_recommend_title_line_title_margintop);
            buttonBox.setLayoutParams(boxParams);

            buttonBox.setGravity(Gravity.CENTER_HORIZONTAL);

            Button cancelButton = new Button(mContext);
            // The third colour comes from InfoFlowUtils.getTransparentColor and depends on night
            // mode.
            cancelButton.setBackgroundDrawable(CustomizedUiUtils.getStateListDrawable(
                    ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50"),
                    InfoFlowUtils.getTransparentColor(!ResTools.isNightMode())));
            cancelButton.setTextColor(
                    CustomizedUiUtils.getColorStateList(ResTools.getColor("default_grayblue"),
                            ResTools.getColor("default_gray50"), ResTools.getColor("default_gray50")));
            cancelButton.setId(firstButtonId);
            cancelButton.setText(cancel);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_textsize));
            cancelButton.setOnClickListener(this);
            cancelButton.setOnTouchListener(this);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, -1);
            cancelParams.rightMargin  = (int) ResTools
                    .getDimen(R.dimen.dialog_recommend_cancel_button_center_marginleft);
            cancelParams.weight = 1f;
            buttonBox.addView(cancelButton, cancelParams);

            Button okButton = new Button(mContext);
            okButton.setBackgroundDrawable(CustomizedUiUtils.getPressStateListDrawable(
                    ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50")));
            okButton.setId(secondButtonId);
            okButton.setText(ok);
            okButton.setTextColor(ResTools.getColor("default_white"));
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_textsize));
            okButton.setOnClickListener(this);
            okButton.setOnTouchListener(this);
            LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(0, -1);
            okParams.weight = 1f;
            okParams.leftMargin = (int) ResTools.getDimen(R
                    .dimen.dialog_recommend_cancel_button_center_marginleft);
            buttonBox.addView(okButton, okParams);

            // The box is added without params, so the boxParams set on buttonBox earlier supply
            // its height and margins.
            contentLayout.addView(buttonBox);
        }
        return this;
    }
}
