/*
 * Displays the license text inside a scroll view, in a vertical column that has an optional back
 * button above and below the text. Both buttons start hidden. The text uses HyperLinkClickMethod,
 * so tapped links come back to onHyperLinkClicked, and both back buttons share one click handler.
 * These events are forwarded to linkClickedListener when it is set. The controller reads
 * indentation and linkColor when it builds the styled text.
 */
package com.uc.infoflow.qiqu.business.disclaimer;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class LicenseView extends ScrollView implements View.OnClickListener,
        HyperLinkClickMethod.onHyperLinkClickListener {

    public interface OnLinkClickedListener {
        void onGoBackButtonClicked();

        void onLinkClicked(String url);
    }

    Button backButtonBottom;
    Button backButtonTop;
    TextView contentText;
    private OnLinkClickedListener linkClickedListener = null;
    /**
     * Passed to each NoUnderlineURLSpan the controller creates, so links share one colour.
     */
    int linkColor;
    /**
     * Replaces each "<p>" in the controller's HTML before parsing.
     */
    String indentation;

    public LicenseView(Context context) {
        super(context);
        indentation = ResTools.getUCString(R.string.licenseview_indentation);
        linkColor = ResTools.getColor("constant_yellow");
        contentText = new TextView(context);
        contentText.setTextColor(ResTools.getColor("default_grayblue"));
        contentText.setTextSize(0, ResTools.getDimenInt(R.dimen.licenseview_font_size));
        contentText.setLineSpacing(ResTools.getDimenInt(R.dimen.licenseview_line_space), 1.0f);
        HyperLinkClickMethod hyperLinkClickMethod = new HyperLinkClickMethod();
        // Registers this view as the link listener, so touch and key link clicks arrive at
        // onHyperLinkClicked.
        hyperLinkClickMethod.listener = this;
        contentText.setMovementMethod(hyperLinkClickMethod);
        // A height of 0 with weight 1 gives the text all the column height the buttons leave.
        // Together with setFillViewport, this keeps the bottom button at the bottom when the text
        // is short.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, 0);
        textParams.weight = 1.0f;
        int buttonPadding = ResTools.getDimenInt(R.dimen.licenseview_return_button_horizontal_padding);
        backButtonTop = new Button(context);
        backButtonTop.setText(ResTools.getUCString(R.string.back));
        backButtonTop.setTextSize(0, ResTools.getDimenInt(R.dimen.licenseview_return_button_font_size));
        backButtonTop.setTextColor(ResTools.getColor("default_grayblue"));
        backButtonTop.setBackgroundDrawable(createButtonBackground());
        backButtonTop.setPadding(buttonPadding, 0, buttonPadding, 0);
        backButtonTop.setOnClickListener(this);
        backButtonTop.setVisibility(View.GONE);
        backButtonBottom = new Button(context);
        backButtonBottom.setText(ResTools.getUCString(R.string.back));
        backButtonBottom.setTextSize(0, ResTools.getDimenInt(R.dimen.licenseview_return_button_font_size));
        backButtonBottom.setTextColor(ResTools.getColor("default_grayblue"));
        backButtonBottom.setBackgroundDrawable(createButtonBackground());
        backButtonBottom.setPadding(buttonPadding, 0, buttonPadding, 0);
        backButtonBottom.setOnClickListener(this);
        backButtonBottom.setVisibility(View.GONE);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(ResTools.getColor("default_white"));
        contentLayout.setPadding(ResTools.getDimenInt(R.dimen.licenseview_horizontal_padding), ResTools.getDimenInt(R.dimen.licenseview_vertical_padding), ResTools.getDimenInt(R.dimen.licenseview_horizontal_padding), ResTools.getDimenInt(R.dimen.licenseview_vertical_padding));
        contentLayout.addView(backButtonTop, buttonParams);
        contentLayout.addView(contentText, textParams);
        contentLayout.addView(backButtonBottom, buttonParams);
        // Stretches the column to at least the scroll view's height, so the weighted text can grow
        // to fill it.
        setFillViewport(true);
        setVerticalFadingEdgeEnabled(false);
        addView(contentLayout);
        Utilities.setScrollbarVerticalThumbDrawable(this, ThemeManager.getInstance().theme.getDrawable("scrollbar_thumb.9.png"));
    }

    /**
     * A new drawable is built for each button, so the two buttons do not share one drawable's
     * state. The pressed entry comes first because the empty state set matches everything.
     */
    private static StateListDrawable createButtonBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, ResTools.getDrawable("licenseview_button_pressed.png"));
        stateListDrawable.addState(new int[0], ResTools.getDrawable("licenseview_button_normal.png"));
        return stateListDrawable;
    }

    /**
     * Ignored while no OnLinkClickedListener is set.
     */
    @Override
    public final void onHyperLinkClicked(String url) {
        if (linkClickedListener != null) {
            linkClickedListener.onLinkClicked(url);
        }
    }

    /**
     * The top and bottom back buttons behave the same, so the clicked view is not checked.
     */
    @Override
    public final void onClick(View view) {
        if (linkClickedListener != null) {
            linkClickedListener.onGoBackButtonClicked();
        }
    }
}
