/*
 * Renders the footer of a special topic: a right-aligned row of italic description text and an
 * enter icon, with a one-pixel divider above it and a taller divider at the bottom. initViews
 * builds the views and applies the theme. bind takes an EnterCard of type SPECIAL_FOOT, sets the
 * text and shows the row and the top divider only when the card's link passes the checks. bind
 * calls the base setDividerVisible, so the bottom divider changes only through this class's
 * override.
 */
package com.uc.infoflow.qiqu.channel.widget.special;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class SpecialFooterCard extends AbstractInfoFlowCard {
    private InfoFlowTextView footerText;
    private LinearLayout footerLayout;
    private ImageView enterIcon;
    private View topDivider;
    private View bottomDivider;

    public SpecialFooterCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.footerText.setTextColor(ResTools.getColor("default_grayblue"));
        this.bottomDivider.setBackgroundColor(ResTools.getColor("default_background_gray"));
        this.topDivider.setBackgroundColor(ResTools.getColor("default_gray10"));
        Drawable drawable = ResTools.getDrawable("infoflow_special_footer_enter.png");
        this.enterIcon.setImageDrawable(drawable);
    }

    @Override
    public final void initViews(Context context) {
        this.topDivider = new View(context);
        // One-pixel line at the top (48), inset on both sides by the text margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, 1, 48);
        layoutParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        layoutParams.rightMargin = layoutParams.leftMargin;
        addView(this.topDivider, layoutParams);
        this.footerLayout = new LinearLayout(getContext());
        this.footerLayout.setOrientation(0);
        int dimen = (int) ResTools.getDimen(R.dimen.infoflow_common_dimen_8);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        this.footerText = new InfoFlowTextView(context);
        InfoFlowTextView infoFlowTextView = this.footerText;
        infoFlowTextView.setExtraSizeDp(-1.0f);
        infoFlowTextView.setSingleLine();
        // Style 2 is Typeface.ITALIC, applied on top of the current typeface.
        infoFlowTextView.setTypeface(infoFlowTextView.getTypeface(), 2);
        infoFlowTextView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 17;
        textParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_separator_logo_padding);
        this.footerLayout.addView(this.footerText, textParams);
        this.enterIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        iconParams.gravity = 17;
        this.footerLayout.addView(this.enterIcon, iconParams);
        // Gravity 5 (RIGHT) aligns the text-and-icon row to the card's right edge.
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(-2, -2, 5);
        this.footerLayout.setPadding(dimenInt, dimen, dimenInt, dimen);
        addView(this.footerLayout, footerParams);
        this.bottomDivider = new View(context);
        // Bottom divider anchored at the bottom (80); it starts GONE (8) until
        // setDividerVisible(true).
        addView(this.bottomDivider, new FrameLayout.LayoutParams(-1, (int) ResTools.getDimen(R.dimen.infoflow_item_special_foot_height), 80));
        this.bottomDivider.setVisibility(8);
        // Called last because it touches all four views created above without null checks.
        onThemeChanged();
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        boolean showEnter;
        // Null data, data that is not an EnterCard, or any type other than SPECIAL_FOOT throws,
        // like the head card.
        if (!(data != null && (data instanceof EnterCard) && data.getCardType() == CardTypes.SPECIAL_FOOT)) {
            throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.SPECIAL_FOOT);
        }
        super.setDividerVisible(false);
        EnterCard enterCard = (EnterCard) data;
        // The entry is shown only for a valid link; an external link must resolve to a usable channel id
        if (enterCard.getInfo().hasUrl && StringUtils.isNotEmpty(enterCard.getUrl())) {
            if (URLUtil.isValidUrl(enterCard.getUrl())) {
                if (!URLUtil.isExtURI(enterCard.getUrl())) {
                    showEnter = true;
                } else {
                    long channelId = InfoFlowUtils.parseChannelUrl(enterCard.getUrl()).channelId;
                    // Example: a link that parses to channel id 7 shows the entry unless
                    // getFetchTime() also returns 7, while a parsed id of -1 always hides it.
                    showEnter = channelId != enterCard.getFetchTime() && channelId != -1L;
                }
            } else {
                showEnter = false;
            }
        } else {
            showEnter = false;
        }
        // Without enterDesc the default footer string is used; either way the space string is
        // appended to the text.
        if (StringUtils.isEmpty(enterCard.enterDesc)) {
            this.footerText.setText(ResTools.getUCString(R.string.infoflow_special_foot) + ResTools.getUCString(R.string.space));
        } else {
            String str = enterCard.enterDesc;
            if (str.contains(ResTools.getUCString(R.string.infoflow_special_foot_end))) {
                // String.replace removes every occurrence of the infoflow_special_foot_end string,
                // not just a trailing one.
                str = str.replace(ResTools.getUCString(R.string.infoflow_special_foot_end), "");
            }
            this.footerText.setText(str + ResTools.getUCString(R.string.space));
        }
        // Both views share one visibility, so the top divider shows only above a visible entry
        // row.
        if (showEnter) {
            this.topDivider.setVisibility(0);
            this.footerLayout.setVisibility(0);
            return;
        }
        this.topDivider.setVisibility(8);
        this.footerLayout.setVisibility(8);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.SPECIAL_FOOT;
    }

    @Override
    public final void setDividerVisible(boolean visible) {
        // Only the bottom divider follows this flag: 0 is VISIBLE and 8 is GONE.
        this.bottomDivider.setVisibility(visible ? 0 : 8);
    }
}
