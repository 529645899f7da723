/*
 * Builds a full-size overlay for reader pages. It has a header text at the top, a footer with the
 * current time at the left, a battery icon at the top right, and a centered column of loading
 * text, sub text and two buttons. The constructor creates every widget in code and ends in the
 * title-only state. OverlayTextView shows itself only when given non-empty text, so the column
 * items reappear as text is set. A click on either button reports the overlay id, the view id and
 * the button text to the callback.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextLabelView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class NovelOverlayView extends FrameLayout implements View.OnClickListener {
    BatteryView batteryView;
    FrameLayout contentContainer;
    TextLabelView decorateText;
    TextView headerText;
    OverlayTextView loadingText;
    IOverlayViewCallback listener;
    /**
     * Sent as the first argument of onButtonClick; it stays 0 until changed.
     */
    int overlayId = 0;
    OverlayTextView retryButton;
    OverlayTextView secondaryButton;
    OverlayTextView subLoadingText;
    String text = "";
    Theme theme = ThemeManager.getInstance().currentTheme;

    public interface IOverlayViewCallback {
        void onButtonClick(int i, int i2, String str);

        String onGetLoaderText();
    }

    public final class OverlayTextView extends TextView {
        public OverlayTextView(Context context) {
            super(context);
        }

        /**
         * Null or empty text is ignored and leaves both visibility and the old text unchanged.
         * Non-empty text makes the view visible and sets the text.
         */
        public final void setTextIfNotEmpty(CharSequence charSequence) {
            if (!TextUtils.isEmpty(charSequence)) {
                setVisibility(VISIBLE);
                setText(charSequence);
            }
        }
    }

    public NovelOverlayView(Context context, IOverlayViewCallback callback) {
        super(context);
        this.listener = callback;
        contentContainer = new FrameLayout(getContext());
        // -1 is MATCH_PARENT, so the container fills the overlay and holds the header, footer and
        // battery.
        addView(contentContainer, new FrameLayout.LayoutParams(-1, -1));
        headerText = new TextView(getContext());
        headerText.setGravity(Gravity.CENTER_VERTICAL);
        // The header height equals the page's top margin, so the header sits inside that top
        // strip.
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.novel_reader_page_margin_top));
        headerParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
        headerParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentContainer.addView(headerText, headerParams);
        FrameLayout footerContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.novel_reader_page_margin_bottom));
        footerParams.gravity = Gravity.BOTTOM;
        contentContainer.addView(footerContainer, footerParams);
        decorateText = new TextLabelView(getContext());
        // -2 is WRAP_CONTENT.
        FrameLayout.LayoutParams decorateParams = new FrameLayout.LayoutParams(-2, -2);
        decorateParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_common_padding_12);
        decorateParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        decorateText.setText(NovelReaderBaseView.getCurrentTime());
        decorateText.setTextSize(Theme.getDimen(R.dimen.novel_innerreader_decorate_textsize));
        footerContainer.addView(decorateText, decorateParams);
        batteryView = new BatteryView(getContext());
        // Width is head width + body width + one stroke on each side. Height is body height + two
        // strokes. For example, head 2, body 20 and stroke 1 give a width of 24.
        int batteryWidth = ((int) Theme.getDimen(R.dimen.novel_battery_head_width)) + ((int) Theme.getDimen(R.dimen.novel_battery_body_width)) + 2 * ((int) Theme.getDimen(R.dimen.novel_battery_stroke_width));
        int batteryHeight = ((int) Theme.getDimen(R.dimen.novel_battery_body_height)) + 2 * ((int) Theme.getDimen(R.dimen.novel_battery_stroke_width));
        FrameLayout.LayoutParams batteryParams = new FrameLayout.LayoutParams(batteryWidth, batteryHeight);
        batteryParams.rightMargin = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
        // Centers the battery vertically within the top strip. With a strip of 40 and a battery
        // height of 14, topMargin is (40-14)/2 = 13.
        batteryParams.topMargin = (((int) Theme.getDimen(R.dimen.novel_reader_page_margin_top)) - batteryHeight) / 2;
        batteryParams.gravity = Gravity.RIGHT | Gravity.TOP;
        contentContainer.addView(batteryView, batteryParams);
        LinearLayout overlayLayout = new LinearLayout(getContext());
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setGravity(Gravity.CENTER);
        loadingText = new OverlayTextView(getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
        loadingText.setTextSize(0, Theme.getDimen(R.dimen.novel_common_text_size_16));
        loadingText.setSingleLine(true);
        loadingText.setText(Theme.getString(R.string.novel_reader_is_current_loading));
        loadingText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(-2, -2);
        loadingParams.bottomMargin = (int) Theme.getDimen(R.dimen.novel_common_padding_12);
        loadingParams.rightMargin = (int) Theme.getDimen(R.dimen.novel_common_padding);
        // The left margin copies the right one, so the text is inset equally on both sides.
        loadingParams.leftMargin = loadingParams.rightMargin;
        overlayLayout.addView(loadingText, loadingParams);
        subLoadingText = new OverlayTextView(getContext());
        subLoadingText.setTextSize(0, Theme.getDimen(R.dimen.novel_common_text_size_14));
        // The same loadingParams object is reused, so the sub text gets the same margins as the
        // loading text.
        overlayLayout.addView(subLoadingText, loadingParams);
        retryButton = new OverlayTextView(getContext());
        // Ids 101 and 102 become the second callback argument in onClick, which lets the listener
        // tell the two buttons apart.
        retryButton.setId(101);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setTextSize(0, Theme.getDimen(R.dimen.novel_common_text_size_14));
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams((int) Theme.getDimen(R.dimen.novel_search_webloading_btn_width), (int) Theme.getDimen(R.dimen.novel_search_webloading_btn_height));
        retryParams.topMargin = (int) Theme.getDimen(R.dimen.novel_search_webloading_btn_margin_top);
        overlayLayout.addView(retryButton, retryParams);
        retryButton.setOnClickListener(this);
        secondaryButton = new OverlayTextView(getContext());
        secondaryButton.setTextSize(0, Theme.getDimen(R.dimen.novel_common_text_size_14));
        secondaryButton.setGravity(Gravity.CENTER);
        secondaryButton.setOnClickListener(this);
        secondaryButton.setId(102);
        LinearLayout.LayoutParams secondaryParams = new LinearLayout.LayoutParams(-2, -2);
        secondaryParams.topMargin = (int) Theme.getDimen(R.dimen.novel_search_webloading_btn_margin_top);
        overlayLayout.addView(secondaryButton, secondaryParams);
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(-2, -2);
        overlayParams.gravity = Gravity.CENTER;
        addView(overlayLayout, overlayParams);
        // The loading text was given a string above but stays GONE here until it is made visible
        // again.
        showTitleOnly();
    }

    /**
     * Only the header is forced visible. The container, footer and battery views are not touched
     * here.
     */
    final void showTitleOnly() {
        headerText.setVisibility(VISIBLE);
        loadingText.setVisibility(GONE);
        subLoadingText.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        secondaryButton.setVisibility(GONE);
    }

    @Override
    public final void onClick(View view) {
        // Nothing is reported when there is no listener. For any view other than the two buttons,
        // the reported text stays empty.
        if (view != null && listener != null) {
            String buttonText = "";
            if (view == retryButton) {
                buttonText = retryButton.getText().toString();
            } else if (view == secondaryButton) {
                buttonText = secondaryButton.getText().toString();
            }
            listener.onButtonClick(overlayId, view.getId(), buttonText);
        }
    }
}
