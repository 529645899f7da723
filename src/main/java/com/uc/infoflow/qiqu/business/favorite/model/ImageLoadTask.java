/*
 * Fetches a favorite's icon on a background thread through Universal Image Loader and passes the
 * result to the ImageHolder listener. The 95 by 70 dp size goes both into the url's width and
 * height parameters and into the target ImageSize. Items with an empty icon url are skipped.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;

final class ImageLoadTask implements Runnable {

    final FavoriteContentManager manager;
    final FavoriteItem item;

    ImageLoadTask(FavoriteContentManager manager, FavoriteItem fav) {
        this.manager = manager;
        this.item = fav;
    }

    @Override
    public final void run() {
        if (!StringUtils.isEmpty(this.item.detail.getIconUrl())) {
            // Converted for the device's density; at a density of 2, 95 dp gives about 190 px.
            int desiredWidth = ResTools.dpToPxI(95.0F);
            int desiredHeight = ResTools.dpToPxI(70.0F);
            String url = this.item.detail.getIconUrl();
            url = URLUtil.addParamsToUrl(url, "width", String.valueOf(desiredWidth));
            url = URLUtil.addParamsToUrl(url, "height", String.valueOf(desiredHeight));

            ImageSize imageSize = new ImageSize(desiredWidth, desiredHeight);
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageHolder holder = new ImageHolder(this,imageSize,options);
            ImageLoader.getInstance().loadImage(url, imageSize, options, holder);
        }
    }
}
