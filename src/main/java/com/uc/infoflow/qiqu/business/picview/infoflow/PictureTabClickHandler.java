/*
 * Retries a failed picture when its error view is clicked, reloading the controller's picture at
 * that index into the same tab with the controller's display options.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import com.uc.infoflow.qiqu.business.picview.PicViewPictureTab;

final class PictureTabClickHandler implements PicViewPictureTab.PictureTabClickListener
{
	final PicViewController controller;
    final PicViewPictureTab tab;

    PictureTabClickHandler(PicViewController controller, PicViewPictureTab tab)
    {
        this.controller = controller;
        this.tab = tab;
    }

    @Override
    public final void onErrorClick(int index)
    {
        PicViewController controller = this.controller;
        // The index must lie within controller.pictures, since the URL is read from that list.
        controller.loadImage(controller.displayOptions, ((PictureInfo)controller.pictures.get(index)).url, tab, index);
    }
}
