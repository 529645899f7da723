/*
 * Feed card that hosts one AudioFmBlock, makes itself the block's observer, and forwards
 * SpecialArticle data of the audio FM card type to it. Theme changes recolor the texts and the
 * carousel slots, and unbind empties the carousel's tracks.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class AudioFmCard extends AbstractInfoFlowCard {
    private AudioFmBlock fmBlock;

    public AudioFmCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        fmBlock = new AudioFmBlock(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(fmBlock, params);

        // Actions the block sends, such as 415 on a click while its tracks are playing, come to
        // this card.
        fmBlock.observer = this;
    }

    @Override
    public final void bind(int pos, BaseChannelArticle data) {
        // Any other data, including null or a SpecialArticle of another card type, fails fast with
        // a RuntimeException that names both types.
        if (data == null || !(data instanceof SpecialArticle) ||
                 CardTypes.AUDIO_FM_CARD != data.getCardType()) {
            throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.AUDIO_FM_CARD);
        }

        this.cardVisible = ((SpecialArticle) data).getContent().clickableUrl;

        this.fmBlock.setData((SpecialArticle) data);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        //标题
        AudioFmBlock block = this.fmBlock;
        block.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        //子标题
        block.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        //封面轮播图
        CarouselView carousel = block.carousel;
        //缺省封面
        carousel.defaultCover = ResTools.getDrawable("xmly_morning_audios_sunrise.png");
        //封面换肤处理
        carousel.rightSlot.onThemeChange();
        carousel.middleSlot.onThemeChange();
        carousel.currentSlot.onThemeChange();
    }

    @Override
    public final void unbind() {
        // Only the carousel tracks are cleared; the block's playlist tracks stay until the next
        // setData that has items.
        fmBlock.carousel.tracks.clear();
    }

    @Override
    public final int getCardType() {
        return CardTypes.AUDIO_FM_CARD;
    }
}
