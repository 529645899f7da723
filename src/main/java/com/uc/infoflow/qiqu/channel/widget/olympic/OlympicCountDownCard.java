/*
 * Fills one CountDownView, which spans the card's width at a fixed height, from an
 * olympic-countdown article each time the card is bound. bind sets the title and then either
 * starts the inner countdown from the gap between the article's target time and the wall clock or
 * hands over to the ended state. It then picks paddings and text sizes by whether a subtitle
 * exists, lays out the optional icon and action button, and loads the background image or a theme
 * color. unbind stops a countdown that is on screen, and theme changes are passed on to the
 * CountDownView. Because cards are recycled, bind sets every view state it touches in both of its
 * branches.
 */
package com.uc.infoflow.qiqu.channel.widget.olympic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.TitleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

/**
 * The card of olympic count down
 */
public final class OlympicCountDownCard extends AbstractInfoFlowCard {
    /**
     * The view of the count down
     */
    private CountDownView countDownView;

    /**
     * Initialize the instance
     *
     * @param context The context
     */
    public OlympicCountDownCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        countDownView = new CountDownView(context, this);
        // The child's height comes from a dimen resource, so the content shown never changes the
        // card's height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_card_height));
        this.addView(countDownView, params);

        // The card draws no background of its own; bind puts the background image or color on the
        // child instead.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // The card's own theme handling runs first, then the child reloads its own theme
        // resources.
        countDownView.onThemeChanged();
    }

    /**
     * Rejects any item that is not an olympic countdown, so a wrong adapter mapping fails loudly
     * here.
     */
    @Override
    public final void bind(int position, BaseChannelArticle item) {
        if (!(item != null && CardTypes.OLYMPIC_COUNTDOWN == item.getCardType())) {
            throw new RuntimeException("Invalid card data. DataType:" + (item == null ? "null" : String.valueOf(item.getCardType())) + " CardType:" + CardTypes.OLYMPIC_COUNTDOWN);
        }

        // The check above tests only the card type, so this cast relies on items of that type
        // being Article objects; any other class throws ClassCastException here.
        Article article = (Article) item;
        CountDownView countDownView = this.countDownView;
        // The article is stored on the view first, because the background step at the end of bind
        // reads it back from there.
        countDownView.article = article;
        countDownView.titleView.setText(countDownView.buildTitle(article.getContent().title));
        if (!countDownView.hasCountdownEnded()) {
            long targetTime = article.getInfo().countdownDate;
            long currentTimeMillis = System.currentTimeMillis();
            // Both times are wall-clock epoch millis, so their difference is the time left; for
            // example, a target 90,000 ms after now starts a 90,000 ms countdown.
            countDownView.countDownView.start(targetTime - currentTimeMillis);
            countDownView.countDownView.setVisibility(View.VISIBLE);
            // While counting, the begin text is hidden; the other branch leaves the display to
            // onEnd(null).
            countDownView.beginText.setVisibility(View.GONE);
        } else {
            countDownView.onEnd(null);
        }
        if (!TextUtils.isEmpty(article.getContent().subhead)) {
            // A recycled card may have been bound to an item without subtitle, so the subtitle, the
            // normal padding and the normal text sizes are set again.
            countDownView.subtitleView.setText(article.getContent().subhead);
            countDownView.subtitleView.setVisibility(View.VISIBLE);
            // With a subtitle, the title gets equal padding on the left, top and right and none at
            // the bottom.
            int padding = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_img_bottom_margin);
            countDownView.titleView.setPadding(padding, padding, padding, 0);
            countDownView.countDownView.setTextSizes(ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_time_size),
                    ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_text_size));
            countDownView.beginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_time_begin_size));
        } else {
            // Without a subtitle the title and the time are shown larger
            countDownView.subtitleView.setVisibility(View.GONE);
            int padding = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_tb_large_padding);
            // Without a subtitle, only the top padding is set, and side padding is cleared to
            // zero.
            countDownView.titleView.setPadding(0, padding, 0, 0);
            countDownView.countDownView.setTextSizes(ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_time_large_size),
                    ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_text_size));
            countDownView.beginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_time_begin_large_size));
        }
        TitleLink imageInfo = article.getInfo().titleImgHyperlink;
        // Both are hidden first so that a recycled card does not keep the icon or button from an
        // earlier item; each is shown again only when its own field is non-empty.
        countDownView.icon.setVisibility(View.GONE);
        countDownView.actionButton.setVisibility(View.GONE);
        if (imageInfo != null) {
            boolean noImage = TextUtils.isEmpty(imageInfo.iconUrl);
            boolean noDesc = TextUtils.isEmpty(imageInfo.desc);
            if (!noImage) {
                countDownView.icon.setImageUrl(imageInfo.iconUrl);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) countDownView.icon.getLayoutParams();
                // Without a description the icon is the only element shown, so it takes the large
                // size plus side margins; with a description it takes the normal size and zero
                // margins.
                if (noDesc) {
                    int width = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_img_large_width);
                    int height = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_img_large_height);
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.leftMargin = layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_img_bottom_margin);
                    // The requested bitmap size is kept equal to the layout size in both branches.
                    countDownView.icon.setBitmapSize(width, height);
                } else {
                    int width = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_img_width);
                    int height = ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_img_height);
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.rightMargin = 0;
                    layoutParams.leftMargin = 0;
                    countDownView.icon.setBitmapSize(width, height);
                }
                // The params object was changed in place, so it is set back on the view to apply
                // the new size and margins.
                countDownView.icon.setLayoutParams(layoutParams);
                countDownView.icon.setVisibility(View.VISIBLE);
            }
            if (!noDesc) {
                countDownView.actionButton.setText(imageInfo.desc);
                // The length is counted in characters of the label just set: a 5-character label
                // gets the count-down text size, while a label of 4 or fewer gets the common 12
                // size.
                if (countDownView.actionButton.getText().length() > 4) {
                    countDownView.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_olympic_count_down_text_size));
                } else {
                    countDownView.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_common_textsize_12));
                }
                countDownView.actionButton.setVisibility(View.VISIBLE);
            }
        }
        if (Article.getFirstImage(countDownView.article.getInfo()) != null) {
            // The bitmap size is taken from the image view's current width and height at the
            // moment of binding.
            countDownView.backgroundImage.setBitmapSize(countDownView.backgroundImage.getWidth(), countDownView.backgroundImage.getHeight());
            countDownView.backgroundImage.setImageUrl(Article.getFirstImage(countDownView.article.getInfo()).url);
        } else {
            // The URL is cleared before the color drawable is set, so the earlier bind's image URL
            // no longer sits on the view.
            countDownView.backgroundImage.setImageUrl(null);
            countDownView.backgroundImage.getImageView().setImageDrawable(new ColorDrawable(ResTools.getColor("infoflow_count_down_time_background_color")));
        }
    }

    @Override
    public final void unbind() {
        CountDownView countDownView = this.countDownView;
        // isShown is true only when the countdown view and all its ancestors are visible;
        // otherwise stop is not called.
        if (countDownView.countDownView.isShown()) {
            countDownView.countDownView.stop();
        }
    }

    @Override
    public final int getCardType() {
        // This must match the type that bind checks.
        return CardTypes.OLYMPIC_COUNTDOWN;
    }
}
