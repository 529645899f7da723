/*
 * Feed card holding a single network image that spans the window width and is 32% of that width
 * tall. On each bind it points the image at one fixed resource URL. The first initialization while
 * the shared manager's hasCard flag is unset also increments a persisted counter.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class InterestImageCard extends AbstractInfoFlowCard {
    private NetImageWrapper imageWrapper;

    public InterestImageCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        this.imageWrapper = new NetImageWrapper(context);
        int width = HardwareUtil.windowWidth;
        // The height is truncated toward zero; for example, a 1080 px window gives (int)(1080 *
        // 0.32) = (int)345.6 = 345 px.
        int height = (int) ((float) HardwareUtil.windowWidth * 0.32F);
        // The bitmap size uses the same width and height as the layout params below, so the
        // requested image size and the view box agree.
        this.imageWrapper.setBitmapSize(width, height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // 17 is Gravity.CENTER, which centers the image in the card.
        layoutParams.gravity = 17;
        this.addView(this.imageWrapper, layoutParams);
        InterestCardManager manager = InterestCardManager.getInstance();
        // The flag lives on the shared singleton, so the counter rises at most once while it stays
        // set, however many cards initialize; a missing stored value counts as 0.
        if (!manager.hasCard) {
            manager.hasCard = true;
            SharedPreferencesUtil.putIntValue("0CA2AE9618E0325CEE020B4CB09BB9BC", SharedPreferencesUtil.getIntValue("0CA2AE9618E0325CEE020B4CB09BB9BC", 0) + 1);
        }

    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.imageWrapper.onThemeChange();
    }

    @Override
    public final void bind(int position, BaseChannelArticle article) {
        // The position and the article are ignored; every bind loads the same image.
        NetImageWrapper wrapper = this.imageWrapper;
        ResourceManager.getInstance();
        wrapper.setImageUrl(ResourceManager.getNetPicUrl("infoflow_interest_card.jpg"));
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.INTEREST_IMAGE_CARD;
    }
}
