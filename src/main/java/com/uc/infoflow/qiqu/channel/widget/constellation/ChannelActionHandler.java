/*
 * Renders a constellation article as a feed card: a network background image fills the card and
 * the text-and-rating view sits over it. initViews must run first, since it creates both views,
 * applies theme colors and wires the change and more controls to listeners that call back into
 * this card. bind then copies the article's name, dates, star ratings, icon and text into the view
 * and loads the background at the article's stated size. onThemeChanged re-reads every drawable
 * and color from resources and is also called once during setup.
 */
package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class ChannelActionHandler extends AbstractInfoFlowCard {

    private NetImageWrapper imageWrapper;
    private ConstellationCardView holder;
    /**
     * Last article passed to bind whose type matched; stays null until then.
     */
    ConstellationArticle item;

    public ChannelActionHandler(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        this.holder = new ConstellationCardView(context);
        int padding = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
        this.imageWrapper = new NetImageWrapper(getContext());
        // The background fills the card (MATCH_PARENT both ways) inside the item padding, and is
        // added before the holder so FrameLayout draws the holder on top of it.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        imageParams.gravity = 3;
        imageParams.leftMargin = padding;
        imageParams.rightMargin = padding;
        imageParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        imageParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        super.addView(this.imageWrapper, imageParams);
        // The holder is full width but wraps its content height, so its height follows its content
        // rather than the card's.
        FrameLayout.LayoutParams holderParams = new FrameLayout.LayoutParams(-1, -2);
        holderParams.gravity = 3;
        holderParams.leftMargin = padding;
        holderParams.rightMargin = padding;
        holderParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        holderParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        super.addView(this.holder, holderParams);
        // Theme colors and drawables are applied here because onThemeChanged dereferences holder
        // and imageWrapper, which exist only from this point on.
        onThemeChanged();
        this.holder.moreLayout.setOnClickListener(new ConstellationClickListener(this));
        this.holder.changeLayout.setOnClickListener(new CardClickListener(this));
    }

    @Override
    public final void bind(int position, BaseChannelArticle item) {
        // Other article types, and calls made before initViews has created the holder, are ignored
        // and leave the card showing its previous content.
        if (item instanceof ConstellationArticle && this.holder != null) {
            this.item = (ConstellationArticle) item;
            // Without a background image nothing is bound, not even the text fields.
            if (this.item.getBgImage() != null) {
                ConstellationCardView holder = this.holder;
                ConstellationArticle constellationItem = this.item;
                if (constellationItem != null) {
                    holder.nameText.setText(constellationItem.getName());
                    holder.dateText.setText(constellationItem.getBirthDate());
                    // getData() must be non-null here; indexStar and loveStar go to the five-star
                    // bars, so a loveStar of 3 fills the first three stars.
                    holder.fortuneBar.setRating(constellationItem.getData().indexStar);
                    holder.loveBar.setRating(constellationItem.getData().loveStar);
                    holder.constellationImage.setImageUrl(constellationItem.getData().iconUrl);
                    holder.contentText.setText(constellationItem.getData().content);
                    // The "more" entry is shown only when both its text and link exist
                    if (StringUtils.isNotEmpty(constellationItem.getMoreUrlDesc())
                            && StringUtils.isNotEmpty(constellationItem.getMoreUrl())) {
                        // Divider and more layout switch together between VISIBLE (0) and GONE
                        // (8); GONE also removes their space from the layout.
                        holder.moreLayout.setVisibility(0);
                        holder.dividerView.setVisibility(0);
                        holder.moreText.setText(constellationItem.getMoreUrlDesc());
                    } else {
                        holder.dividerView.setVisibility(8);
                        holder.moreLayout.setVisibility(8);
                    }
                }
                this.imageWrapper.setBitmapSize(this.item.getBgImage().width, this.item.getBgImage().height);
                this.imageWrapper.setImageUrl(this.item.getBgImage().url);
            }
        }
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.CONSTELLATION_CARD;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // Assumes initViews has run, because holder is dereferenced without a null check.
        ConstellationCardView holder = this.holder;
        holder.constellationImage.onThemeChange();
        holder.imageFrame.setBackgroundDrawable(ResTools.getDrawableSmart("infoflow_constellation_icon_bg.png"));
        holder.changeLayout.setBackgroundDrawable(ResTools.getDrawableSmart("infoflow_constellation_change_btn_bg.png"));
        holder.nameText.setTextColor(ResTools.getColor("infoflow_constellation_name_text_color"));
        // One star-dot drawable instance is shared by both icons.
        Drawable starDot = ResTools.getDrawableSmart("infoflow_constellation_star_dot.png");
        holder.starIcon.setImageDrawable(starDot);
        holder.separatorIcon.setImageDrawable(starDot);
        holder.dateText.setTextColor(ResTools.getColor("infoflow_constellation_name_text_color"));
        holder.contentText.setTextColor(ResTools.getColor("default_white"));
        holder.changeIcon.setImageDrawable(ResTools.getDrawableSmart("infoflow_constellation_change_icon.png"));
        holder.changeText.setTextColor(ResTools.getColor("default_white"));
        holder.fortuneText.setTextColor(ResTools.getColor("default_white"));
        holder.loveText.setTextColor(ResTools.getColor("default_white"));
        holder.moreText.setTextColor(ResTools.getColor("default_white"));
        holder.moreIcon.setImageDrawable(ResTools.getDrawableSmart("infoflow_constellation_more_icon.png"));
        // The rating bars re-apply their stored rating, so filled and empty stars pick up the new
        // theme's drawables.
        holder.fortuneBar.onThemeChange();
        holder.loveBar.onThemeChange();
        holder.dividerView.setBackgroundColor(ResTools.getColor("default_gray25"));
        this.imageWrapper.onThemeChange();
    }
}
