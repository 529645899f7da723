/*
 * Placeholder card that draws gray blocks where a title, a subtitle and a thumbnail would go, with
 * a loading icon centered over the thumbnail that starts hidden. initViews builds the whole layout
 * once and ends by calling onThemeChanged, which paints the blocks and sets the icon drawable.
 * bind and unbind ignore their data, so the card shows the same skeleton at every position.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class EmptyLoadingCard extends AbstractInfoFlowCard {

    /**
     * Created as GONE in initViews; this class never changes its visibility after that.
     */
    public ImageView loadingImage;
    private LinearLayout rootLayout;
    private ImageView titleBackground;
    private ImageView subTitleBackground;
    private ImageView imageBackground;

    private FrameLayout titleContainer;
    private FrameLayout imageContainer;

    public boolean loadingShown = false;

    public EmptyLoadingCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // These views are used without null checks, so this must run only after initViews has
        // created them; initViews calls it as its last step for that reason.
        titleBackground.setBackgroundColor(ResTools.getColor("default_gray10"));
        subTitleBackground.setBackgroundColor(ResTools.getColor("default_gray10"));
        imageBackground.setBackgroundColor(ResTools.getColor("default_gray10"));
        ResTools.setImageViewDrawable(loadingImage,
                                      ResTools.getDrawable("infoflow_empty_card_loading.png"));
    }

    @Override
    public final void initViews(Context context) {
        int horizontalPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
        int verticalPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        int tempMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);

        // 标题栏背景
        titleContainer = new FrameLayout(context);

        titleBackground = new ImageView(context);
        subTitleBackground = new ImageView(context);

        // Both bars have the same height and sit at the top left of the same frame. Only their top
        // and right margins set them apart, so the subtitle bar lies lower and its right edge is
        // set by its own margin.
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, (int) ResTools.getDimen(R.dimen.infoflow_item_empty_card_title_height), Gravity.TOP | Gravity.LEFT);
        titleLp.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_empty_card_title_top_margin);
        titleLp.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_empty_card_title_right_margin);
        titleContainer.addView(titleBackground, titleLp);

        FrameLayout.LayoutParams subTitleLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ResTools.getDimen(R.dimen.infoflow_item_empty_card_title_height), Gravity.TOP | Gravity.LEFT);
        subTitleLp.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_empty_card_sub_title_top_margin);
        subTitleLp.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_empty_card_sub_title_right_margin);
        titleContainer.addView(subTitleBackground, subTitleLp);

        // 图片内容
        imageContainer = new FrameLayout(context);
        imageBackground = new ImageView(context);

        int imgWidth;
        int imgHeight;
        // Low resolution screens take the small-density thumbnail size; all other screens take the
        // normal small image size.
        if (InfoFlowUtils.isLowResolutionScreen()) {
            imgWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_smalldensity_small_image_width);
            imgHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_smalldensity_small_image_height);
        } else {
            imgWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_width);
            imgHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imgWidth, imgHeight);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.rightMargin = tempMargin;
        lp.topMargin = tempMargin;
        lp.bottomMargin = tempMargin;
        imageContainer.addView(imageBackground, lp);

        // Added after the gray block, so it draws on top of it, centered in the image frame.
        loadingImage = new ImageView(context);
        loadingImage.setVisibility(View.GONE);
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        imageContainer.addView(loadingImage, lp);

        // 根布局
        int cardHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_general_card_height);
        // MATCH_PARENT width with weight 1 makes the title frame take whatever width the image
        // frame leaves. Its height is the fixed general card height, with vertical padding above
        // and below.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cardHeight, 1);
        llp.bottomMargin = verticalPadding;
        llp.topMargin = verticalPadding;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Only the left side gets horizontal padding; the image frame's right margin spaces the
        // right edge and tempMargin pads the bottom.
        rootLayout.setPadding(horizontalPadding, 0, 0, tempMargin);

        rootLayout.addView(titleContainer, llp);
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_image_and_title_margin);
        rootLayout.addView(imageContainer, llp);

        addView(rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardVisible = false;
        onThemeChanged();
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {

    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.EMPTY_LOADING_CARD;
    }
}
