/*
 * Gives one relevance list row the image-loader callbacks for its poster. It also supplies the
 * themed placeholder drawable that the adapter's display options use. onLoadingComplete puts the
 * downloaded bitmap on the view's background only if the reported URI still equals the row's
 * current imageUrl. The adapter rewrites imageUrl each time it binds the row.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.business.media.myvideo.VideoImageLoadListener;

final class ItemPosterListener extends VideoImageLoadListener {
    /**
     * Used only to get Resources when wrapping the loaded bitmap in a BitmapDrawable.
     */
    final Context context;
    final VideoRelevanceView.RelevanceItemView itemView;

    ItemPosterListener(VideoRelevanceView.RelevanceItemView relevanceItemView, Context context, Context context2) {
        itemView = relevanceItemView;
        this.context = context2;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Empty URIs and URIs other than the row's current imageUrl are ignored, so the view is
        // left as it is for results from an earlier binding.
        if (!StringUtils.isEmpty(imageUri) && imageUri.equals(itemView.imageUrl)) {
            view.setBackgroundDrawable(ResTools.getCurrentThemeModeDrawable(new BitmapDrawable(context.getResources(), loadedImage)));
        }
    }

    @Override
    public final Drawable getPlaceholderDrawable() {
        // Goes through ResTools so the placeholder follows the current theme mode; getView uses it
        // for both the failure and loading images.
        Drawable defaultDrawable = ResTools.getCurrentThemeModeDrawable(ThemeManager.getInstance().currentTheme.getDrawable("my_video_related.png"));
        return defaultDrawable;
    }
}
