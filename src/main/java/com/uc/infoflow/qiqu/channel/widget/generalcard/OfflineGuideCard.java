/*
 * Offers offline download in the feed as a centered row holding a round yellow download icon and a
 * bold italic tip. initViews builds the row and records the video-theme switch, which
 * onThemeChanged uses to choose the text and background colors. bind accepts only offline-guide
 * data and attaches a DeleteClickListener built from this card to the row. The card hides its
 * divider and does nothing on unbind.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class OfflineGuideCard extends AbstractInfoFlowCard {
    private ImageView iconView;
    private LinearLayout guideRow;
    private TextView tipsView;
    /**
     * A snapshot of FeatureSwitch.videoTheme taken in initViews, so later changes to the switch
     * affect colors only if initViews runs again.
     */
    private boolean videoTheme;

    public OfflineGuideCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // Relies on initViews having created tipsView; the video theme uses translucent white text
        // on the video background color.
        String str = this.videoTheme ? "constant_white50" : "default_grayblue";
        this.tipsView.setTextColor(ResTools.getColor(str));
        if (this.videoTheme) {
            setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
        } else {
            setBackgroundColor(ResTools.getColor("default_background_gray"));
        }
    }

    @Override
    public final void initViews(Context context) {
        this.videoTheme = FeatureSwitch.videoTheme;
        // Starts transparent; the real background color is applied by onThemeChanged.
        setBackgroundColor(0);
        this.guideRow = new LinearLayout(getContext());
        this.guideRow.setGravity(17);
        this.guideRow.setOrientation(0);
        // WRAP_CONTENT width at the separator height, centered, so the row sits in the middle of
        // the card.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, ((int) ResTools.getDimen(R.dimen.infoflow_item_separator_height)));
        layoutParams.gravity = 17;
        addView(this.guideRow, layoutParams);
        this.iconView = new ImageView(context);
        // The rounded background's radius is half the icon width dimension, filled with the
        // constant yellow color.
        this.iconView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.infoflow_offline_guide_item_icon_width) / 2, ResTools.getColor("constant_yellow")));
        this.iconView.setImageDrawable(ResTools.getDrawable("offline_download.png"));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        iconParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_offline_guide_item_icon_right_margin);
        iconParams.gravity = 17;
        this.guideRow.addView(this.iconView, iconParams);
        this.tipsView = new TextView(context);
        this.tipsView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_offline_guide_text_size));
        this.tipsView.setGravity(17);
        this.tipsView.setText(ResTools.getUCString(R.string.infoflow_offline_guide_tips));
        // Style 3 is bold italic.
        this.tipsView.setTypeface(Typeface.create(Typeface.DEFAULT, 3));
        this.tipsView.setCompoundDrawablePadding(ResTools.getDimenInt(R.dimen.infoflow_item_separator_logo_padding));
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(-2, -2);
        iconParams.gravity = 17;
        this.guideRow.addView(this.tipsView, tipsParams);
    }

    @Override
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        // Null data or any other card type fails fast, and the message carries the actual type (or
        // "null") next to the expected one.
        if (!(baseChannelArticle != null && CardTypes.OFFLINE_GUIDE_CARD == baseChannelArticle.getCardType())) {
            throw new RuntimeException("Invalid card data. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.OFFLINE_GUIDE_CARD);
        }
        // A new listener is attached on every bind, so a recycled card always holds one built for
        // the current bind.
        this.guideRow.setOnClickListener(new DeleteClickListener(this));
        setDividerVisible(false);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.OFFLINE_GUIDE_CARD;
    }
}
