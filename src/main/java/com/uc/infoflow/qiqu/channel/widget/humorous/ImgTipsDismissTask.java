/*
 * Runnable that ends a card's large-image mode: it clears inLargeMode, resets the tips text,
 * removes the overlay image from the image container, and calls refreshImage.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class ImgTipsDismissTask implements Runnable {
    final HumorousCardView host;

    ImgTipsDismissTask(HumorousCardView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.inLargeMode = false;
        this.host.tipsView.setText(ResTools.getUCString(R.string.infoflow_humorous_img_btm_tips));
        this.host.imageContainer.removeView(this.host.overlayImage);
        this.host.refreshImage();
    }
}
