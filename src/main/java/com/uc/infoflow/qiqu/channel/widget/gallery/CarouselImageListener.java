/*
 * Receives the result of one image load for a CarouselView page. A finished bitmap goes into the
 * view's shared cache and onto the child at the same index. Once every URL has arrived, a short
 * list's mirror children get the same bitmaps and the view is marked looped. Start, failure and
 * cancel are ignored.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

final class CarouselImageListener implements InfoFlowImageLoader.InfoFlowImageListener {
    final CarouselView carousel;
    final int position;

    CarouselImageListener(CarouselView view, int index) {
        this.carousel = view;
        this.position = index;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        carousel.bitmapCache.put(position, loadedImage);
        // Only completions are counted, so if any load fails the total never reaches the URL count
        // and the final step is skipped.
        carousel.loadedCount++;
        if (carousel.getChildAt(position) instanceof ImageView) {
            ((ImageView) carousel.getChildAt(position)).setImageDrawable(new BitmapDrawable(
                    (Bitmap) carousel.bitmapCache.get(position)));
        }
        if (carousel.loadedCount >= carousel.imageUrls.size()) {
            if (carousel.imageUrls.size() <= 3) {
                // Few images are shown twice, so the second half of the children reuses the same bitmaps
                for (int k = 0; k < carousel.imageUrls.size(); k++) {
                    // For example, with 3 URLs there are 6 children, and bitmaps 0, 1 and 2 go to
                    // children 3, 4 and 5.
                    if (carousel.imageUrls.size() + k < carousel.getChildCount()
                            && (carousel.getChildAt(carousel.imageUrls.size() + k) instanceof ImageView)) {
                        ((ImageView) carousel.getChildAt(carousel.imageUrls.size() + k)).setImageDrawable(new BitmapDrawable((Bitmap) carousel.bitmapCache.get(k)));
                    }
                }
                carousel.childTotal = carousel.getChildCount();
                carousel.looped = true;
            }
            // The cache is emptied once all pages hold their bitmaps.
            carousel.bitmapCache.clear();
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {

    }
}
