/*
 * Shows a feed card where the reader rates an article by scrolling a horizontal number picker,
 * then submits the rating and sees the running average. The constructor stacks a cover image with
 * an overlaid heart and participant count, a title, the picker with edge masks, and a bottom bar
 * holding tip or result text, a confirm button and a share icon. A state moves from TIP to COMFIRM
 * when the picker starts scrolling and to RESULT when confirm is clicked; that click animates the
 * inherited ScoreLayout paints and radii, submits the vote, stores it locally and reports a stat.
 * setResultMode jumps straight to RESULT or back to TIP without animation, and onThemeChange
 * recolours everything while keeping the current state.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.request.ArticleInteractionRequest;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.fade.interpolator.EaseOutBackInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.fade.interpolator.SmoothInterpolator;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

import java.util.ArrayList;

/**
 * Paints, radii, pickerBounds, pickerHeight, scoreWidth and textMargin used below are inherited
 * from ScoreLayout; this class changes their colours, alpha and sizes and calls invalidate() so
 * the superclass redraws with them.
 */
public final class LightInteractionWidget extends ScoreLayout implements View.OnClickListener, PickerHorizontalScrollView.OnPickerHorizontalScrollListener {
    IUiObserver uiObserver;
    String itemId;
    String shareUrl;
    String linkText;
    /**
     * Stored rating that only setResultMode reads, rounding it down to a multiple of ten to pick
     * the picker item.
     */
    int score;
    /**
     * Treated as the average of earlier ratings: computeAverage weights it by participantCount,
     * and setResultMode prints it as the result.
     */
    int totalValue;
    /**
     * Count of earlier raters; it is never incremented here, so the confirm path adds one itself
     * when showing and storing the count.
     */
    int participantCount;
    LinearLayout.LayoutParams imageParams;
    FrameLayout imageContainer;
    NetImageWrapper coverImage;
    private View coverMask;
    TextView participateText;
    ImageView heartIcon;
    com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView titleView;
    private FrameLayout pickerContainer;
    PickerHorizontalScrollView pickerView;
    private EdgeMaskView leftEdgeMask;
    private EdgeMaskView rightEdgeMask;
    private TextView resultText;
    private TextView confirmText;
    ImageView shareIcon;
    /**
     * Moves TIP to COMFIRM in onScroll, COMFIRM to RESULT in onClick, and is set directly to
     * RESULT or TIP by setResultMode.
     */
    private ClickState state = ClickState.TIP;
    private Drawable heartDrawable;
    private Drawable brokenHeartDrawable;
    /**
     * Chooses which heart drawable onThemeChange restores: true for the filled heart, false for
     * the broken one.
     */
    private boolean heartFilled = true;
    /**
     * Picks the title colour in onThemeChange, so it must be set before that call to take effect.
     */
    boolean strongText;
    /**
     * Time of the last confirm click, zero until one happens; onScroll compares it against a
     * one-second window.
     */
    private long mLastClickTime;

    // Hands the captured bitmap to the share flow, then opens the share panel.
    static void shareBitmap(LightInteractionWidget widget, Bitmap bitmap) {
        // A null bitmap does nothing. Otherwise two actions with id 362 go to the observer in
        // order, first the bitmap message and then the share message, and each ActionParams is
        // recycled right after its own call.
        if (bitmap != null) {
            Theme theme = ThemeManager.getInstance().theme;
            // Only URLs that carry "zzd_from=uc" get the share page type appended. A local copy
            // is changed, so the field keeps its value.
            String url = widget.shareUrl;
            if (url != null && url.contains("zzd_from=uc")) {
                url = url + "&pagetype=share";
            }
            // A null or empty link text is written back to the widget as "", so the template
            // replace below never gets null and later reads of the field see the empty string.
            if (StringUtils.isEmpty(widget.linkText)) {
                widget.linkText = "";
            }
            String content = Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", widget.linkText);
            ShareIntent shareData = ShareIntent.create();
            shareData.mTitle = ResTools.getUCString(R.string.share_title);
            shareData.mimeType = "image/*";
            shareData.url = url;
            shareData.mTitle = widget.linkText;
            shareData.mContent = content;
            ActionParams bitmapParams = ActionParams.obtain();
            bitmapParams.put(ParamKeys.KEY_MSG_ID, MessageIds.MSG_SET_SHARE_BITMAP);
            bitmapParams.put(ParamKeys.KEY_MSG_OBJ, bitmap);
            widget.uiObserver.handleAction(362, bitmapParams, null);
            bitmapParams.recycle();
            shareData.sourceType = 2;
            shareData.imageSourceType = 5;
            ActionParams shareParams = ActionParams.obtain();
            shareParams.put(ParamKeys.KEY_MSG_ID, MessageIds.MSG_SHOW_SHARE);
            shareParams.put(ParamKeys.KEY_MSG_OBJ, shareData.toIntent());
            shareParams.put(ParamKeys.KEY_MSG_ARG1, 4);
            widget.uiObserver.handleAction(362, shareParams, null);
            shareParams.recycle();
        }
    }

    /**
     * Bands are checked from the top down, so the first threshold met wins: 75 gives the "kind"
     * text because it fails 90 but passes 70, 0 falls in the last non-negative band, and any
     * negative score gets the "bad_big" text.
     */
    static String getSummarizeText(int score) {
        return score >= 90 ? ResTools.getUCString(R.string.infoflow_light_interaction_summarize_good)
                : score >= 70 ? ResTools.getUCString(R.string.infoflow_light_interaction_summarize_kind)
                : score >= 60 ? ResTools.getUCString(R.string.infoflow_light_interaction_summarize_fall)
                : score >= 30 ? ResTools.getUCString(R.string.infoflow_light_interaction_summarize_bad_little)
                : score >= 0 ? ResTools.getUCString(R.string.infoflow_light_interaction_summarize_bad_middle)
                : ResTools.getUCString(R.string.infoflow_light_interaction_summarize_bad_big);
    }

    /**
     * Uses the same five thresholds as getSummarizeText, so a score always maps to the matching
     * short level label and summary.
     */
    static String getScoreLevelText(int score) {
        return score >= 90 ? ResTools.getUCString(R.string.infoflow_light_interaction_good)
                : score >= 70 ? ResTools.getUCString(R.string.infoflow_light_interaction_kind)
                : score >= 60 ? ResTools.getUCString(R.string.infoflow_light_interaction_fall)
                : score >= 30 ? ResTools.getUCString(R.string.infoflow_light_interaction_bad_little)
                : score >= 0 ? ResTools.getUCString(R.string.infoflow_light_interaction_bad_middle)
                : ResTools.getUCString(R.string.infoflow_light_interaction_bad_big);
    }

    /**
     * Expects the view's drawable to be a BitmapDrawable; a null view or a view with no drawable
     * gives null, and any other drawable type makes the cast throw.
     */
    static Bitmap getImageBitmap(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return null;
    }

    /**
     * Builds the whole view tree once; the fields assigned here are dereferenced without null
     * checks by every other method, so no other method may run before this one finishes.
     */
    public LightInteractionWidget(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        this.imageContainer = new FrameLayout(getContext());
        int imageHeight = ResTools.getDimenInt(R.dimen.infoflow_item_small_image_height);
        // -1 and -2 in these layout params are the Android MATCH_PARENT and WRAP_CONTENT sizes;
        // the cover spans the width at a fixed small-image height.
        this.imageParams = new LinearLayout.LayoutParams(-1, imageHeight);
        addView(this.imageContainer, this.imageParams);
        // Clicks on the image container and the title both fall into the non-confirm branch of
        // onClick.
        this.imageContainer.setOnClickListener(this);
        this.coverImage = new NetImageWrapper(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        this.imageContainer.addView(this.coverImage, lp);
        this.coverMask = new View(getContext());
        lp = new FrameLayout.LayoutParams(-1, -1);
        this.imageContainer.addView(this.coverMask, lp);
        this.participateText = new TextView(getContext());
        this.participateText.setSingleLine();
        this.participateText.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_light_interaction_bottombar_text_size));
        lp = new FrameLayout.LayoutParams(-2, -2);
        // The participant count sits in the cover's bottom-right corner, inset by the same margin
        // on both sides.
        lp.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
        lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6);
        lp.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6);
        this.imageContainer.addView(this.participateText, lp);
        this.heartIcon = new ImageView(getContext());
        lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        this.heartIcon.setVisibility(8);
        this.imageContainer.addView(this.heartIcon, lp);

        this.titleView = new com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView(getContext());
        this.titleView.setMaxLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1.0f);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
        lp2.gravity = 19;
        lp2.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        lp2.topMargin = ResTools.getDimenInt(R.dimen.infoflow_single_image_margin_top);
        lp2.leftMargin = textMargin;
        addView(this.titleView, lp2);
        this.titleView.setOnClickListener(this);
        this.pickerContainer = new FrameLayout(getContext());
        // The picker row is as wide as the window and as tall as the inherited pickerHeight, which
        // the edge masks below also use.
        lp2 = new LinearLayout.LayoutParams(HardwareUtil.windowWidth, pickerHeight);
        lp2.topMargin = ResTools.getDimenInt(R.dimen.infoflow_single_image_margin_top);
        this.pickerContainer.setPadding(textMargin, 0, textMargin, 0);
        addView(this.pickerContainer, lp2);
        this.pickerView = new PickerHorizontalScrollView(getContext());
        lp2 = new LinearLayout.LayoutParams(-1, -1);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        this.pickerContainer.addView(this.pickerView, lp2);
        // Registers this widget so the picker's scroll callbacks reach onScroll and
        // onScrollStateChanged.
        this.pickerView.scrollListener = this;

        // Both edge masks are 16 dp wide and overlay the picker's left and right ends inside the
        // same frame.
        int sideMarkWidth = ResTools.dpToPxI(16.0F);
        this.leftEdgeMask = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.LEFT);
        this.leftEdgeMask.setSizes(sideMarkWidth, this.pickerHeight);
        lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.LEFT;
        this.pickerContainer.addView(this.leftEdgeMask, lp);
        this.rightEdgeMask = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.RIGHT);
        this.rightEdgeMask.setSizes(sideMarkWidth, this.pickerHeight);
        lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.RIGHT;
        this.pickerContainer.addView(this.rightEdgeMask, lp);
        FrameLayout bottomBar = new FrameLayout(getContext());
        lp2 = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_light_interaction_bottombar_height));
        addView(bottomBar, lp2);
        this.resultText = new TextView(getContext());
        this.resultText.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_light_interaction_bottombar_text_size));
        this.resultText.setText(ResTools.getUCString(R.string.infoflow_light_interaction_bottombar_tip_text));
        lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        bottomBar.addView(this.resultText, lp);
        this.confirmText = new TextView(getContext());
        this.confirmText.setGravity(Gravity.CENTER);
        this.confirmText.setText(ResTools.getUCString(R.string.setting_submit_feedback));
        this.confirmText.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_light_interaction_bottombar_confirm_size));
        // The confirm button is a fixed 86 by 36 dp and starts hidden behind the centred tip text;
        // crossFadeViews swaps the two.
        lp = new FrameLayout.LayoutParams(ResTools.dpToPxI(86), ResTools.dpToPxI(36));
        lp.gravity = Gravity.CENTER;
        this.confirmText.setVisibility(View.GONE);
        this.confirmText.setOnClickListener(this);
        bottomBar.addView(this.confirmText, lp);
        this.shareIcon = new ImageView(getContext());
        int roundSize = (int) ResTools.getDimen(R.dimen.infoflow_item_video_btn_size);
        lp = new FrameLayout.LayoutParams(roundSize, roundSize);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_12);
        this.shareIcon.setVisibility(View.GONE);
        bottomBar.addView(this.shareIcon, lp);
        // Runs last because it touches every view and drawable created above, and it fills in the
        // colours that the constructor leaves unset.
        onThemeChange();
    }

    /**
     * true puts the widget straight into RESULT without animation, using the stored score and
     * totalValue; false returns it to TIP, restoring the picker labels, colours and the tip text.
     */
    final void setResultMode(boolean enabled) {
        if (enabled) {
            state = ClickState.RESULT;
            scoreRadius = scoreWidth / 2;
            textPaint.setColor(ResTools.getColor("constant_white"));
            dotPaint.setAlpha(255);
            pickerPaint.setAlpha(0);
            linePaint.setAlpha(0);
            PickerHorizontalScrollView view = pickerView;
            // Example: score 87 becomes 87/10*10 = 80 and picks item "80"; 123 becomes 120 and is
            // capped at 100.
            int score = Math.min(100, this.score/10*10);
            // If the rounded value is not in the picker's values, indexOf returns -1, no item
            // matches, and every item is shrunk to a blank dot.
            view.selectedIndex = view.values.indexOf(String.valueOf(score));
            for (PickerHorizontalScrollView.PickerItemView item: (ArrayList<PickerHorizontalScrollView.PickerItemView>) view.items) {
                if (item.mIndex == view.selectedIndex) {
                    item.setText(String.valueOf(score));
                    item.setScaleX(1.125F);
                    item.setScaleY(1.125F);
                } else {
                    // Non-selected items are scaled so their height matches maxRadius and drawn as
                    // dots with no text.
                    float scale = 1.0F * item.maxRadius / item.mHeight;
                    item.setScaleX(scale);
                    item.setScaleY(scale);
                    item.setText("");
                    item.radius = item.maxRadius;
                    item.invalidate();
                }
            }
            // Posted so the scroll to the selected item runs on a later pass of the UI thread
            // rather than inside this call.
            view.post(new ScrollToIndexRunnable(view, view.selectedIndex));
            backgroundPaint.setAlpha(0);
            // Unlike the confirm path, which measures the picker's visible rect, the bounds are
            // set to the full picker row here.
            pickerBounds.set(0, 0, HardwareUtil.windowWidth, pickerHeight);
            this.radius = maxRadius;
            invalidate();
            pickerView.clickable = false;
            pickerView.scrollEnabled = false;
            shareIcon.setVisibility(View.VISIBLE);
            confirmText.setAlpha(0.0F);
            resultText.setAlpha(1.0F);
            resultText.setVisibility(View.VISIBLE);
            resultText.setTextColor(ResTools.getColor("default_grayblue"));
            resultText.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_light_interaction_result_text_size));
            // Shows totalValue itself, not a recomputed average, since no new vote is added in
            // this path.
            resultText.setText(String.format(ResTools.getUCString(R.string.infoflow_light_interaction_bottombar_result), totalValue));
        } else {
            this.state = ClickState.TIP;
            scoreRadius = 0;
            radius = 0;
            heartFilled = true;
            participateText.setTextColor(ResTools.getColor("constant_white"));
            resultText.setTextColor(ResTools.getColor("default_gray50"));
            confirmText.setTextColor(ResTools.getColor("default_grayblue"));
            int roundRadius = ResTools.getDimenInt(R.dimen.infoflow_light_interaction_confirm_round_radius);
            confirmText.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(roundRadius, ResTools.getColor("constant_yellow")));
            circlePaint.setColor(ResTools.getColor("constant_yellow"));
            pickerPaint.setColor(ResTools.getColor("default_gray10"));
            linePaint.setColor(ResTools.getColor("constant_yellow"));
            textPaint.setAlpha(0);
            dotPaint.setColor(Color.BLACK);
            invalidate();
            pickerView.clickable = true;
            pickerView.scrollEnabled = true;
            for (PickerHorizontalScrollView.PickerItemView item: (ArrayList<PickerHorizontalScrollView.PickerItemView>) pickerView.items) {
                // Items with no label are left untouched, so only labelled items get their text
                // and normal scale back.
                if ((item != null) && (StringUtils.isNotEmpty(item.label))) {
                    item.setScaleX(1.0F);
                    item.setScaleY(1.0F);
                    item.setText(item.label);
                    item.radius = 0;
                    item.invalidate();
                }
            }
            shareIcon.setVisibility(View.GONE);
            confirmText.setAlpha(0.0F);
            resultText.setAlpha(1.0F);
            resultText.setVisibility(View.VISIBLE);
            resultText.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_light_interaction_bottombar_text_size));
            resultText.setText(ResTools.getUCString(R.string.infoflow_light_interaction_bottombar_tip_text));
        }
    }

    /**
     * Reloads both heart drawables and tints them through LightingColorFilter, then reapplies
     * colours to every child; paint alphas follow the current state so a theme switch does not
     * redraw a hidden picker or score.
     */
    public final void onThemeChange() {
        this.coverImage.onThemeChange();
        this.brokenHeartDrawable = ResTools.getDayModeDrawable("ligth_interaction_heart_broken.png");
        this.heartDrawable = ResTools.getDayModeDrawable("ligth_interaction_heart.png");
        LightingColorFilter filter = new LightingColorFilter(ResTools.getColor("constant_red"), 0);
        this.heartDrawable.setColorFilter(filter);
        LightingColorFilter brokenHeartColor = new LightingColorFilter(InfoFlowUtils.getNightModeColor(Color.parseColor("#c7c99e")), 0);
        this.brokenHeartDrawable.setColorFilter(brokenHeartColor);
        backgroundPaint.setColor(ResTools.getColor("default_background_gray"));
        // The heart image follows heartFilled, which onScrollStateChanged updates.
        if (heartFilled) {
            heartIcon.setImageDrawable(heartDrawable);
        } else {
            heartIcon.setImageDrawable(brokenHeartDrawable);
        }
        participateText.setTextColor(ResTools.getColor("constant_white"));
        coverMask.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.infoflow_special_image_text_bg));
        resultText.setTextColor(ResTools.getColor("default_gray50"));
        confirmText.setTextColor(ResTools.getColor("default_grayblue"));
        int roundRadius = ResTools.getDimenInt(R.dimen.infoflow_light_interaction_confirm_round_radius);
        confirmText.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(roundRadius, ResTools.getColor("constant_yellow")));
        titleView.setTextColor(ResTools.getColor(strongText? "default_gray75":"default_grayblue"));
        this.leftEdgeMask.setColorResource("default_white", 255);
        this.rightEdgeMask.setColorResource("default_white", 255);
        pickerView.onThemeChange();
        shareIcon.setImageDrawable(ResTools.getXxhdpiDrawable("share_icon_dark.png", "default_grayblue"));
        circlePaint.setColor(ResTools.getColor("constant_yellow"));
        // In RESULT the background, picker and line paints stay transparent; otherwise the picker
        // and line get their colours back.
        if (state == ClickState.RESULT) {
            backgroundPaint.setAlpha(0);
            pickerPaint.setAlpha(0);
            linePaint.setAlpha(0);
        } else {
            pickerPaint.setColor(ResTools.getColor("default_gray10"));
            linePaint.setColor(ResTools.getColor("constant_yellow"));
        }
        // A zero scoreRadius means the score circle is not drawn yet, so its text is kept
        // invisible.
        if (scoreRadius == 0) {
            textPaint.setAlpha(0);
        } else {
            textPaint.setColor(ResTools.getColor("constant_white"));
        }
        dotPaint.setColor(Color.BLACK);
        invalidate();
    }

    @Override
    public final void onClick(View view) {
        // Only the confirm button is handled here; any other registered view (the image container
        // or the title) takes the else branch.
        if (view == confirmText) {
            // Confirm acts only in COMFIRM, so clicks in TIP or RESULT just update mLastClickTime.
            if (ClickState.COMFIRM == state) {
                state = ClickState.RESULT;
                pickerView.animateScale(false, 500L);
                pickerView.clickable = false;
                pickerView.scrollEnabled = false;
                // Records where the picker is visible so the inherited drawing code can place the
                // result circle within it.
                pickerView.getLocalVisibleRect(this.pickerBounds);
                AnimatorSet result = new AnimatorSet();
                ValueAnimator radiusAnimator = ValueAnimator.ofFloat(0.0F, maxRadius);
                radiusAnimator.addUpdateListener(new RadiusUpdateListener(this));
                radiusAnimator.setInterpolator(new EaseOutBackInterpolator());
                radiusAnimator.setDuration(500L);
                ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
                alphaAnimator.addUpdateListener(new PaintAlphaListener(this));
                alphaAnimator.setDuration(150L);
                ValueAnimator animator = ValueAnimator.ofInt(0, 255);
                animator.addUpdateListener(new LightInteractionAlphaListener(this));
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, ResTools.dpToPxI(13));
                valueAnimator.addUpdateListener(new TextSizeUpdateListener(this));
                valueAnimator.setDuration(500L);
                animator.setDuration(500L);
                animator.addListener(new ResetStyleAnimatorListener(this));
                animator.setInterpolator(new EaseOutQuintAltInterpolator());
                animator.setDuration(500L);
                ValueAnimator scoreRadiusAnimator = ValueAnimator.ofFloat(0.0F, scoreWidth / 2);
                scoreRadiusAnimator.addUpdateListener(new ScoreRadiusListener(this));
                scoreRadiusAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
                scoreRadiusAnimator.setDuration(500L);
                // All five animations run together after a 50 ms delay: the circle radius grows to
                // maxRadius, the paint alpha drops 255 to 0 in 150 ms, another alpha rises 0 to
                // 255, the score radius grows to half scoreWidth, and a value grows to 13 dp,
                // mostly over 500 ms.
                result.playTogether(radiusAnimator, alphaAnimator, animator, scoreRadiusAnimator, valueAnimator);
                result.setStartDelay(50L);
                result.start();

                resultText.setTextColor(ResTools.getColor("default_grayblue"));
                resultText.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_light_interaction_result_text_size));
                // The average includes the new vote; example: 3 earlier raters averaging 80 plus a
                // 60 gives (240 + 60) / 4 = 75.
                resultText.setText(String.format(ResTools.getUCString(R.string.infoflow_light_interaction_bottombar_result), computeAverage()));
                // participantCount is not changed, so the shown count and the stored record both
                // add one for the current vote.
                participateText.setText(String.format(ResTools.getUCString(R.string.infoflow_light_interaction_participation_num), participantCount + 1));
                crossFadeViews(confirmText, resultText);
                shareIcon.setVisibility(View.VISIBLE);
                ArticleInteractionRequest request = ArticleInteractionRequest.createInteraction(pickerView.selectedValue, itemId,
                        NetworkRequestBuilder.defaultIfNull(null),null);
                NetworkRequestQueue.getInstance().submit(request);
                // Stores the chosen value, the new average and the new count under type 5 for this
                // item, separately from the network request above.
                GeneralData newData = GeneralData.of(itemId, 5).setLevels(pickerView.selectedValue, computeAverage(), participantCount + 1);
                SubscribeRecordStore.getInstance().putEntry(5, itemId, newData);
                WaStatTracker.getInstance();
                WaStatTracker.reportInteractionClick(2, itemId);
            }
            // Set on every confirm click, so onScroll can tell whether scrolling started within
            // one second of it.
            mLastClickTime = System.currentTimeMillis();
        } else {
            // An empty ActionParams with action id 22 goes to the observer and is recycled right
            // after the call, followed by a stat report with code 0.
            ActionParams param = ActionParams.obtain();
            uiObserver.handleAction(22, param, null);
            param.recycle();
            WaStatTracker.getInstance();
            WaStatTracker.reportInteractionClick(0, itemId);
        }
    }

    /**
     * Fades the first view from opaque to transparent while the second goes from transparent to
     * opaque, both over 500 ms; the two listeners receive the view they belong to.
     */
    private void crossFadeViews(View fadeOut, View fadeIn) {
        AnimatorSet resultAnimatorSet = new AnimatorSet();
        ObjectAnimator resultAnimator = ObjectAnimator.ofFloat(fadeOut, "alpha", new float[]{1.0F, 0.0F});
        resultAnimator.setDuration(500L);
        resultAnimator.addListener(new HideViewAnimatorListener(this, fadeOut));
        resultAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
        ObjectAnimator confirmAnimator = ObjectAnimator.ofFloat(fadeIn, "alpha", new float[]{0.0F, 1.0F});
        confirmAnimator.addListener(new ShowViewAnimatorListener(this, fadeIn));
        confirmAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
        confirmAnimator.setDuration(500L);
        resultAnimatorSet.playTogether(resultAnimator, confirmAnimator);
        resultAnimatorSet.start();
    }

    /**
     * The cast truncates toward zero: 2 raters averaging 70 plus a 75 gives 215 / 3 = 71.67,
     * reported as 71.
     */
    private int computeAverage() {
        return (int) ((participantCount * totalValue + pickerView.selectedValue) * 1.0F / (participantCount + 1));
    }

    @Override
    public final void onScroll(int l, int t) {
        if (state == ClickState.TIP) {
            if (pickerView.scrolling) {
                state = ClickState.COMFIRM;
                // Example: a confirm click 400 ms ago posts the delayed runnable for 1000 ms
                // later; with no earlier click (time 0) or an older one, the picker resets at
                // once.
                if ((mLastClickTime > 0) && (System.currentTimeMillis() - mLastClickTime < 1000)) {
                    postDelayed(new DelayedRefreshRunnable(this), 1000L);
                } else {
                    resetPicker();
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(View scrollView, int scrollState) {
        // Only state 0 of the picker is handled, and the heart shows only before RESULT and while
        // the picker reports needsInitialScroll.
        if (scrollState == 0) {
            if (state != ClickState.RESULT) {
                if (pickerView.needsInitialScroll) {
                    // A selected value above 0 pops the filled heart; 0 or below pops the broken
                    // heart, and heartFilled remembers which for theme changes.
                    if (pickerView.selectedValue > 0) {
                        animateHeart(false);
                        heartFilled = true;
                    } else {
                        animateHeart(true);
                        heartFilled = false;
                    }
                }
            }
        }
    }

    /**
     * Swaps in the requested heart, then plays a pop-in group (scale 0.7 to 1 and fade in)
     * followed by a fade-out group (back to 0.7 and transparent).
     */
    private void animateHeart(boolean broken) {
        if (broken) {
            heartIcon.setImageDrawable(brokenHeartDrawable);
        } else {
            heartIcon.setImageDrawable(heartDrawable);
        }
        AnimatorSet heartAnimation = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(heartIcon, "scaleX", new float[]{0.7F, 1.0F});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(heartIcon, "scaleY", new float[]{0.7F, 1.0F});
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(heartIcon, "alpha", new float[]{0.0F, 1.0F});
        animatorX.addListener(new ShowWidgetAnimatorListener(this));
        animatorX.setInterpolator(new EaseOutQuintAltInterpolator());
        animatorY.setInterpolator(new EaseOutQuintAltInterpolator());
        alphaAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(heartIcon, "alpha", new float[]{1.0F, 0.0F});
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(heartIcon, "scaleX", new float[]{1.0F, 0.7F});
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(heartIcon, "scaleY", new float[]{1.0F, 0.7F});
        anim4.setInterpolator(new SmoothInterpolator());
        anim5.setInterpolator(new SmoothInterpolator());
        anim6.setInterpolator(new SmoothInterpolator());
        heartAnimation.playTogether(animatorX, animatorY, alphaAnimator);
        heartAnimation.playTogether(anim4, anim5, anim6);
        // Chaining animatorX before anim4 makes the fade-out group start after the pop-in group;
        // setDuration gives each child 700 ms, so the full pulse lasts about 1400 ms.
        heartAnimation.playSequentially(animatorX, anim4);
        heartAnimation.setDuration(700L);
        heartAnimation.start();
    }

    /**
     * Reverses the result look for a new pick: the result text fades out as confirm fades in, the
     * picker rescales, and the circle radius shrinks from its current value to 0 in 100 ms.
     */
    final void resetPicker() {
        crossFadeViews(resultText, confirmText);
        pickerView.animateScale(true, 100L);
        AnimatorSet resetAnimatorSet = new AnimatorSet();
        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(this.radius, 0.0F);
        radiusAnimator.addUpdateListener(new RadiusAnimationListener(this));
        radiusAnimator.setInterpolator(new SmoothInterpolator());
        radiusAnimator.setDuration(100L);
        resetAnimatorSet.playTogether(radiusAnimator);
        resetAnimatorSet.start();
    }

    @Override
    protected final View getContentView() {
        return pickerContainer;
    }

    /**
     * COMFIRM is the state after the picker starts scrolling and before confirm is clicked; only
     * in that state does the confirm button submit a vote.
     */
    enum ClickState {
        TIP, COMFIRM, RESULT
    }
}
