/*
 * Download button for app cards in the feed, built on a progress button. onThemeChange picks one
 * main colour from the theme type and colour style and applies it to the border, background,
 * progress fill and text. updateStatus maps a download status code and a 0..1 fraction to a label
 * and a bar position. getButtonText maps a simpler status to an open, install or start label.
 * getDownloadListener lazily creates one listener bound to this widget, which is where download
 * events come in.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.ProgressButton;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;

public final class InfoFlowCardDownloadWidget extends ProgressButton {
    private ColorStyle colorStyle = ColorStyle.STYLE_OUTTER;
    private InfoFlowDownloadListener downloadListener;
    public String customStartText;
    public String subtitle;
    public View.OnClickListener clickListener;
    public String title;
    /** Address of the app package this button downloads, and its package name once known. */
    public String downloadUrl;
    public String packageName;

    public InfoFlowCardDownloadWidget(Context context) {
        super(context);
        setTextSize(ResTools.getDimenInt(R.dimen.infoflow_item_title_subtitle_size));
        // 8 is GONE, which hides the base button's icon and frees its space.
        super.iconView.setVisibility(8);
        // Colours are applied once here; setColorStyle and theme changes must call onThemeChange
        // again to recolour.
        onThemeChange();
        setMinimumWidth(ResTools.getDimenInt(R.dimen.infoflow_card_download_min_width));
    }

    public final String getStartText() {
        // A non-empty custom label takes priority over the default start string.
        if (StringUtils.isNotEmpty(this.customStartText)) {
            return this.customStartText;
        }
        return ResTools.getUCString(R.string.downloaded_btn_start);
    }

    public final void setColorStyle(ColorStyle style) {
        this.colorStyle = style;
        onThemeChange();
    }

    public final InfoFlowDownloadListener getDownloadListener() {
        // Created on first use and then reused, so every caller shares one listener.
        if (this.downloadListener == null) {
            this.downloadListener = new DownloadStatusListener(this);
        }
        return this.downloadListener;
    }

    @Override
    public final void disable() {
    }

    public final void onThemeChange() {
        int mainColor;
        // Theme type 2 uses white for the outer style and gray50 for the inner style, type 1
        // always uses gray50, and any other type uses grayblue.
        if (ResTools.getCurrentTheme().themeType == 2) {
            if (this.colorStyle == ColorStyle.STYLE_OUTTER) {
                mainColor = ResTools.getColor("default_white");
            } else {
                mainColor = ResTools.getColor("default_gray50");
            }
        } else if (ResTools.getCurrentTheme().themeType == 1) {
            mainColor = ResTools.getColor("default_gray50");
        } else {
            mainColor = ResTools.getColor("default_grayblue");
        }
        ProgressButton.ProgressDrawView borderView = this.progressView;
        // The outer style draws its border in the main colour, while the inner style uses a fixed
        // light gray.
        borderView.strokePaint.setColor(this.colorStyle == ColorStyle.STYLE_OUTTER ? mainColor : ResTools.getColor("default_gray10"));
        borderView.invalidate();
        ProgressButton.ProgressDrawView backgroundView = this.progressView;
        // The outer style has a transparent background (0); the inner style is filled white.
        backgroundView.backgroundPaint.setColor(this.colorStyle == ColorStyle.STYLE_OUTTER ? 0 : ResTools.getColor("default_white"));
        backgroundView.invalidate();
        ProgressButton.ProgressDrawView progressFillView = this.progressView;
        // The progress fill is the main colour at alpha 50 out of 255, roughly 20% opacity.
        progressFillView.fillPaint.setColor(Color.argb(50, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor)));
        progressFillView.invalidate();
        // The same colour is used for every text state, so the label does not change colour when
        // pressed or disabled.
        setTextColors(mainColor, mainColor, mainColor, mainColor);
    }

    public final String getButtonText(int status) {
        // 0 shows the open label, 1 shows the install label, and any other status shows the start
        // text.
        if (status == 0) {
            return ResTools.getUCString(R.string.infoflow_downloaded_btn_open);
        }
        if (status == 1) {
            return ResTools.getUCString(R.string.infoflow_downloaded_btn_install);
        }
        return getStartText();
    }

    public final void updateStatus(int status, float progressValue) {
        // progressValue is a fraction, so 0.42 becomes 42. A value above 1.0 skips the whole
        // update and leaves the previous label and bar in place.
        float value = 100.0f * progressValue;
        if (!(value > 100.0f)) {
            switch (status) {
                // 1004 shows paused and animates to the current progress, 1005 shows open and
                // clears the bar, 1006 shows retrying, and 1008 resets to the start text.
                case 1004:
                    setText(ResTools.getUCString(R.string.downloaded_status_paused));
                    setProgressAnimated(value, true);
                    return;
                case 1005:
                    setText(ResTools.getUCString(R.string.infoflow_downloaded_btn_open));
                    setProgress(0.0f);
                    return;
                case 1006:
                    setText(ResTools.getUCString(R.string.downloaded_status_retrying));
                    setProgress(value);
                    return;
                case 1008:
                    setText(getStartText());
                    setProgress(0.0f);
                    return;
                default:
                    // Percentage text with a smaller "%" sign
                    Spannable sp = new SpannableString(((int) value) + "%");
                    sp.setSpan(new RelativeSizeSpan(0.7f), sp.length() - 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(sp);
                    setProgressAnimated(value, true);
                    return;
            }
        }
    }

    public enum ColorStyle {
        STYLE_OUTTER,
        STYLE_INNER
    }
}
