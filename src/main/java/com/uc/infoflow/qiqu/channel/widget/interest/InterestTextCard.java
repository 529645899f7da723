/*
 * Static prompt card that shows two short strings inside a bubble and carries no per-article data,
 * so bind and unbind do nothing and every view is built once in initViews. onThemeChanged restyles
 * the bubble and both texts whenever the theme changes. The constructor bumps a persisted display
 * counter only while the manager's visibility flag is still false. Once its views are in place,
 * the card posts a ShakeRunnable for itself with a 50 ms delay.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.util.base.thread.ThreadManager;

public final class InterestTextCard extends AbstractInfoFlowCard {
    /**
     * Bubble holder; package-visible and null until initViews runs.
     */
    LinearLayout container;
    private TextView partOneText;
    private TextView partTwoText;

    public InterestTextCard(Context context) {
        super(context);
        InterestCardManager instance = InterestCardManager.getInstance();
        // isCardVisible is set before the increment, so only the first card constructed while the
        // flag is false is counted in the persisted counter.
        if (!instance.isCardVisible) {
            instance.isCardVisible = true;
            SharedPreferencesUtil.putIntValue("E0A281C308EF6FF3FD1B7CD53453C01A", SharedPreferencesUtil.getIntValue("E0A281C308EF6FF3FD1B7CD53453C01A", 0) + 1);
        }
    }

    @Override
    public void bind(int position, BaseChannelArticle article) {

    }

    @Override
    public void unbind() {

    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // The null checks cover theme changes that arrive before initViews has created these
        // views.
        if (this.container != null) {
            Drawable background = ResTools.getDrawableSmart("interest_text_card_icon_bubble.9.png");
            this.container.setBackgroundDrawable(background);
        }
        if (this.partOneText != null) {
            this.partOneText.setTextColor(ResTools.getColor("default_gray50"));
        }
        if (this.partTwoText != null) {
            this.partTwoText.setTextColor(ResTools.getColor("constant_yellow"));
        }
    }

    @Override
    public void initViews(Context context) {
        this.container = new LinearLayout(context);
        // Gravity 17 is CENTER, which centres the text row inside the bubble.
        this.container.setGravity(17);
        // Default horizontal orientation places the two texts side by side, both at 11 sp.
        LinearLayout linearLayout = new LinearLayout(context);
        this.partOneText = new TextView(context);
        this.partOneText.setText(ResTools.getUCString(R.string.infoflow_interest_text_card_part_1_text));
        this.partOneText.setTextSize(11.0f);
        linearLayout.addView(this.partOneText);
        this.partTwoText = new TextView(context);
        this.partTwoText.setText(ResTools.getUCString(R.string.infoflow_interest_text_card_part_2_text));
        this.partTwoText.setTextSize(11.0f);
        linearLayout.addView(this.partTwoText);
        // Wrap-content on both axes so the row stays compact and the bubble's centring gravity has
        // room to act.
        this.container.addView(linearLayout, new ViewGroup.LayoutParams(-2, -2));
        int convertDipToPixels = (int) Utilities.convertDipToPixels(getContext(), 10.0f);
        int convertDipToPixels2 = (int) Utilities.convertDipToPixels(getContext(), 10.0f);
        this.container.setPadding(0, convertDipToPixels, 0, convertDipToPixels2);
        // The bubble fills the width minus 10 dp side margins, with 11 dp above and 14 dp below;
        // these are LinearLayout margins, which is why the bubble sits in an extra LinearLayout
        // wrapper.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = (int) Utilities.convertDipToPixels(getContext(), 11.0f);
        layoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 14.0f);
        layoutParams.leftMargin = (int) Utilities.convertDipToPixels(getContext(), 10.0f);
        layoutParams.rightMargin = (int) Utilities.convertDipToPixels(getContext(), 10.0f);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.addView(this.container, layoutParams);
        addView(linearLayout2, new FrameLayout.LayoutParams(-1, -2));
        // Posted only after the view tree is complete, with a 50 ms delay, and handed this card.
        ThreadManager.postDelayed(2, new ShakeRunnable(this), 50);
    }

    @Override
    public int getCardType() {
        return CardTypes.INTEREST_TEXT_CARD;
    }
}
