/*
 * Shows a countdown to an article's `countdownDate` over a background image, with a title, a
 * subtitle and a side panel holding an icon and an outlined action button. The centre panel stacks
 * the marquee title, a `CountDownWidget`, a hidden "has begun" text and the subtitle, and the side
 * panel is pinned to the right edge. The widget calls back into this view: `onLeftTargetTime`
 * recolours its digits, and `onEnd` swaps the widget for the begin text and rebuilds the title.
 * Clicks on the whole view, the icon or the button go to the observer as action 100 with a title
 * and URL. `article` must be assigned before clicks, `onEnd` or `buildTitle` run, because they
 * dereference it without a null check.
 */
package com.uc.infoflow.qiqu.channel.widget.olympic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.GradientDrawable;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.olympic.countdown.CountDownWidget;

public final class CountDownView extends FrameLayout
    implements View.OnClickListener, CountDownWidget.OnCountdownEndListener, CountDownWidget.OnCountdownTargetListener {
    /**
     * Source of the title, the URLs and `countdownDate`; `onThemeChanged` tolerates null, but the
     * click and end handlers do not.
     */
    Article article;
    TextView beginText;
    CountDownWidget countDownView;
    TextView actionButton;
    NetImageWrapper backgroundImage;
    NetImageWrapper icon;
    TextView subtitleView;
    TextView titleView;
    private LinearLayout countdownPanel;
    private LinearLayout sidePanel;
    private GradientDrawable buttonBackground;
    private IUiObserver observer;
        
    /**
     * Builds the whole view tree; a null `btnObserver` makes every click a no-op.
     */
    public CountDownView(Context context, IUiObserver btnObserver) {
        super(context);
        
        observer = btnObserver;
        backgroundImage = new NetImageWrapper(context);
        // A gray colour sits behind the network image, and `onThemeChanged` keeps it while no
        // article is set.
        backgroundImage.setBackgroundDrawable(new ColorDrawable(ResTools
                .getColor("default_gray10")));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundImage.setShowBackgroundDrawable(true);
        
        addView(backgroundImage, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
                
        countdownPanel = new LinearLayout(context);
        countdownPanel.setOrientation(LinearLayout.VERTICAL);
        countdownPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        
        int i = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_tb_padding);
        countdownPanel.setPadding(0, i, 0, i);
        
        int countDownWidth = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_content_width);
        // The centre panel has a fixed width and is centred in the frame, while the side panel
        // added next is aligned right over the same frame.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                countDownWidth,
                LayoutParams.MATCH_PARENT);
        panelParams.gravity = Gravity.CENTER;
        
        addView(countdownPanel, panelParams);
        
        sidePanel = new LinearLayout(context);
        sidePanel.setOrientation(LinearLayout.VERTICAL);
        sidePanel.setGravity(Gravity.CENTER);
        
        int sideWidth = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_ext_width);
        FrameLayout.LayoutParams sideParams = new FrameLayout.LayoutParams(
                sideWidth, 
                LayoutParams.MATCH_PARENT);
        sideParams.gravity = Gravity.RIGHT;
        
        addView(sidePanel, sideParams);
        // `k` is reused as the title's left, top and right padding and as the subtitle's bottom
        // padding, so both texts share one spacing.
        int k = ResTools
                .getDimenInt(R.dimen.infoflow_olympic_count_down_img_bottom_margin);

        titleView = new MarqueeTextView(this, context);
        titleView
                .setTextSize(
                        0,
                        ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_text_size));
                        
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll forever.
        titleView.setMarqueeRepeatLimit(-1);
        
        titleView.setPadding(k, k, k, 0);
        
        countdownPanel.addView(titleView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
                
        // The countdown widget and `beginText` share this one params object; weight 1 gives them
        // the height left between title and subtitle, and since `beginText` starts GONE only one
        // takes that space at a time.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1.0F;
        
        countDownView = new CountDownWidget(context);
        countDownView
                .setTextSizes(
                        ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_time_size),
                        ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_text_size));
        
        // With `interval` at 60000, the check in `onThemeChanged` picks white digits; the yellow
        // highlight there needs `interval` to equal -1.
        countDownView.interval = 60000L;
        // Registering this view as both listeners routes the widget's target-time and end
        // callbacks to `onLeftTargetTime` and `onEnd`.
        countDownView.targetListener = this;
        countDownView.endListener = this;
        countdownPanel.addView(countDownView, layoutParams);
        
        beginText = new TextView(context);
        beginText
                .setTextSize(
                        0,
                        ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_time_begin_size));
        beginText.setGravity(Gravity.CENTER);
        beginText.setSingleLine();
        countdownPanel.addView(beginText, layoutParams);
        
        subtitleView = new TextView(context);
        subtitleView
                .setTextSize(
                        0,
                        ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_text_size));
        
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        subtitleView.setSingleLine();
        subtitleView.setPadding(0, 0, 0, k);
        countdownPanel.addView(subtitleView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        
        icon = new NetImageWrapper(context);
        int iconWidth = ResTools
                .getDimenInt(R.dimen.infoflow_olympic_count_down_img_width);
                
        int iconHeight = ResTools
                .getDimenInt(R.dimen.infoflow_olympic_count_down_img_height);
                
        // The requested bitmap size matches the layout size used below, so the icon is decoded at
        // the size it is drawn.
        icon.setBitmapSize(iconWidth, iconHeight);
        
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                iconWidth, iconHeight);
        layoutParams2.gravity = Gravity.CENTER;
        layoutParams2.bottomMargin = ResTools
                .getDimenInt(R.dimen.infoflow_olympic_count_down_img_bottom_margin);
                
        sidePanel.addView(icon, layoutParams2);
        
        actionButton = new TextView(context);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setSingleLine();
        actionButton.setEllipsize(TextUtils.TruncateAt.END);
        int buttonMinWidth = ResTools
                .getDimenInt(R.dimen.infoflow_olympic_count_down_img_large_width);
                
        actionButton.setMinWidth(buttonMinWidth);
        
        // `buttonPanding` serves both as the button's inner left/right padding and as its outer
        // left/right margin.
        int buttonPanding = ResTools
                .getDimenInt(R.dimen.infoflow_olympic_count_down_ext_padding);
                
        actionButton.setPadding(buttonPanding, 0, buttonPanding, 0);
        
        int buttonHeight = ResTools
                .getDimenInt(R.dimen.infoflow_olympic_count_down_ext_button_height);
                
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, buttonHeight);
        layoutParams3.gravity = Gravity.CENTER;
        layoutParams3.leftMargin = buttonPanding;
        layoutParams3.rightMargin = buttonPanding;
        
        sidePanel.addView(actionButton, layoutParams3);
        // Fill colour 0 is fully transparent; the white stroke added in `onThemeChanged` makes the
        // button an outline only.
        buttonBackground = new GradientDrawable();
        buttonBackground.setColor(0);
        
        buttonBackground.setCornerRadius(1.0F);
        actionButton.setBackgroundDrawable(buttonBackground);

        // Stays hidden until `onEnd` shows it in place of the countdown.
        beginText.setVisibility(View.GONE);
        actionButton.setOnClickListener(this);
        icon.setOnClickListener(this);
        // The frame itself is clickable as well; `onClick` tells it apart from the icon and button
        // by its type.
        setOnClickListener(this);
        // Runs last because it touches every child view and `buttonBackground`; `article` is still
        // null here, so the background branch is skipped.
        onThemeChanged();
    }

    /**
     * Compares wall-clock milliseconds with `countdownDate`; the exact instant already counts as
     * ended.
     */
    public final boolean hasCountdownEnded() {
        return System.currentTimeMillis() >= article.getInfo().countdownDate;
    }

    @Override
    public final void onClick(View view) {
        if (observer != null) {
            ActionParams params = ActionParams.obtain();

            if ((view instanceof CountDownView)) {
                params.put(ParamKeys.TITLE,
                        article.getSecondaryInfo().title);
                params.put(ParamKeys.URL, article.getUrl());
            } else {
                params.put(ParamKeys.TITLE,
                        article.getInfo().titleImgHyperlink.title);
                String url = article.getInfo().titleImgHyperlink.url;
                if (StringUtils.isEmpty(url)) {
                    url = article.getUrl();
                }
                params.put(ParamKeys.URL, url);
            }

            observer.handleAction(100, params, null);
            params.recycle();
        }
    }

    @Override
    public final void onLeftTargetTime(CountDownWidget momentCountDown) {
        countDownView.setTextColor(ResTools.getColor("constant_yellow"),
                ResTools.getColor("constant_white"));
    }

    @Override
    public final void onEnd(CountDownWidget momentCountDown) {
        countDownView.setVisibility(View.GONE);
        titleView.setText(buildTitle(article.getSecondaryInfo().title));
        beginText.setText(ResTools
                .getUCString(R.string.infoflow_olympic_has_begin));
        beginText.setVisibility(View.VISIBLE);
    }

    /**
     * Before `countdownDate`, the title is inserted into the countdown format string; at or after
     * it, the string is used unchanged. The result is a `SpannableString` carrying no spans.
     */
    final Spannable buildTitle(String str) {
        if (!hasCountdownEnded()) {
            str = String.format(
                    ResTools.getUCString(R.string.infoflow_olympic_count_down_title),
                    str);
        }
        return new SpannableString(str);
    }

    public final void onThemeChanged() {
        boolean highlight;
        int color;

        // If an article with a first image is set, the image wrapper reapplies its theme. If an
        // article without one is set, the background becomes a solid themed colour. If no article
        // is set, the gray placeholder stays.
        if ((article != null)
                && (Article.getFirstImage(article.getInfo()) != null)) {
            backgroundImage.onThemeChange();
        } else if ((article != null)
                && (Article.getFirstImage(article.getInfo()) == null)) {
            color = ResTools
                    .getColor("infoflow_count_down_time_background_color");

            backgroundImage.getImageView()
                    .setImageDrawable(new ColorDrawable(color));
        }
        icon.onThemeChange();
        int white = ResTools.getColor("constant_white");
        int yellow = ResTools.getColor("constant_yellow");

        titleView.setTextColor(white);
        
        beginText.setTextColor(white);
        subtitleView.setTextColor(white);
        
        // State lists match in order and the empty set matches any state, so the pressed entry
        // must come first or it would never be chosen.
        int[][] states = new int[2][];
        int[] pressedState = { android.R.attr.state_pressed };
        states[0] = pressedState;
        states[1] = new int[0];
        
        int[] colors = new int[2];
        // Masking with `0x7FFFFFFF` turns alpha `0xFF` into `0x7F`, so opaque white `0xFFFFFFFF`
        // becomes `0x7FFFFFFF`, about half opacity, for the pressed state.
        colors[0] = (white & 0x7FFFFFFF);
        colors[1] = white;
        ColorStateList textColors = new ColorStateList(states,
                colors);
        actionButton.setTextColor(textColors);
        
        // A 1-pixel white outline; the drawable is set on the button again after being changed.
        buttonBackground.setStroke(1, white);
        actionButton.setBackgroundDrawable(buttonBackground);
        
        CountDownWidget countdown = countDownView;
        // Digits are yellow only when a target listener exists and `interval` is -1; otherwise
        // both colours are white.
        if ((countdown.targetListener != null) && (countdown.interval == -1L)) {
            highlight = true;
        } else {
            highlight = false;
        }
        if (highlight) {
            color = yellow;
        } else {
            color = white;
        }
        countDownView.setTextColor(color, white);
    }
}
