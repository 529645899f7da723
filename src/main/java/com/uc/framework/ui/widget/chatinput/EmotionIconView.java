/*
 * Grid cell for one network emoji. A 72dp NetImageWrapper sits centred in a 90dp-high row, with a
 * round 22dp delete button at the top right that stays hidden until setDeleteVisible(true). The
 * owning adapter fills image, netImage and imageParams and sets deleteListener; the button's click
 * listener is built with this view.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class EmotionIconView extends FrameLayout {
    IDelImage deleteListener;
    private ImageView deleteButton;
    FrameLayout.LayoutParams imageParams;
    /**
     * Set by the adapter; stays null for items without a URL.
     */
    EmojiItem image;
    NetImageWrapper netImage = new NetImageWrapper(getContext());

    public EmotionIconView(Context context) {
        super(context);
        this.netImage.setBackgroundColor(ResTools.getColor("default_gray50"));
        // Starts as a 72dp square. The adapter may resize it to keep the image's aspect ratio, and
        // because this same object is attached, the new size applies at layout.
        this.imageParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(72.0f), ResTools.dpToPxI(72.0f));
        // 17 is Gravity.CENTER.
        this.imageParams.gravity = 17;
        addView(this.netImage, this.imageParams);
        this.deleteButton = new ImageView(getContext());
        // 8 is View.GONE.
        this.deleteButton.setVisibility(8);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(22.0f), ResTools.dpToPxI(22.0f));
        // 53 is Gravity.TOP | Gravity.RIGHT.
        layoutParams.gravity = 53;
        this.deleteButton.setImageDrawable(ResTools.getDrawable("qiqu_image_delete.png"));
        // A multiply of 0 with default_white as the add paints the icon white.
        this.deleteButton.setColorFilter(new LightingColorFilter(0, ResTools.getColor("default_white")));
        // An 11dp radius on a 22dp button makes a circle.
        this.deleteButton.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(11.0f), ResTools.getColor("constant_black75")));
        addView(this.deleteButton, layoutParams);
        this.deleteButton.setOnClickListener(new EmotionDeleteClickListener(this));
        // AbsListView params, because the view is a grid item.
        setLayoutParams(new AbsListView.LayoutParams(-1, ResTools.dpToPxI(90.0f)));
    }

    public final void setDeleteVisible(boolean z) {
        this.deleteButton.setVisibility(z ? 0 : 8);
    }

    public interface IDelImage {
        void onImageDeleteClicked(EmojiItem emojiItem);
    }
}
