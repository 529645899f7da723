/*
 * Feedback-wrapped button whose content is a text view that left-pads itself on every measure
 * pass, so the text sits centred across the full width with the left drawable just before it. The
 * static textMeasurer is shared by all instances; createContent sets its size and onMeasure then
 * uses it. The text colour follows the highlighted flag each time updateTextColor runs, including
 * on a theme change.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class BigButtonFeedbackView extends AbstractFeedbackWrapperView {

    /*
     * For measuring text to make sure both icon and text
     * are center aligned.
     */
    private static FontPaint textMeasurer = new FontPaint();

    boolean pressed;
    boolean highlighted;

    /**
     * Pads the text so that the left drawable and the text
     * are centered together.
     */
    private static final class CenteredTextView extends TextView {

        public CenteredTextView(Context context) {
            super(context);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int dx = 0;
            Drawable[] drawables = getCompoundDrawables();

            // Only the left drawable (index 0) is taken into account.
            if (drawables.length > 1) {
                if (drawables[0] != null) {
                    dx += drawables[0].getIntrinsicWidth();
                }
            }

            float textWidth = textMeasurer.measureText(getText().toString());
            // Example: measured width 300, text width 100, icon 40 and drawable padding 8 give
            // (300-100)/2 - 40 - 8 = 52, so the icon spans 52 to 92 and the text starts at 100.
            // Text wider than the view makes dx negative.
            dx = (int) ((getMeasuredWidth() - textWidth) / 2) - dx - getCompoundDrawablePadding();

            setPadding(dx, 0, 0, 0);
        }
    }

    protected BigButtonFeedbackView() {
        super(null, false);
    }

    @Override
    public final View createContent() {
        TextView result = new CenteredTextView(getContext());
        result.setGravity(Gravity.CENTER_VERTICAL);
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResTools.getDimenFloat(R.dimen.vertical_dialog_big_button_text_size));

        textMeasurer.setTextSize(
                ResTools.getDimenFloat(R.dimen.vertical_dialog_big_button_text_size));

        return result;
    }

    @Override
    public final FrameLayout.LayoutParams createContentLayoutParams() {
        // -1 is MATCH_PARENT, so the text fills the wrapper in both directions.
        return new FrameLayout.LayoutParams(-1, -1);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        updateTextColor();
    }

    final void updateTextColor() {
        // The cast holds because createContent returns a CenteredTextView.
        TextView tv = (TextView) this.getContent();
        if (highlighted) {
            tv.setTextColor(ResTools.getColor("constant_yellow"));
        } else {
            tv.setTextColor(ResTools.getColor("default_grayblue"));
        }
    }
}
