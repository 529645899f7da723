/*
 * Passes image download progress to the owning GifViewProxy's loadCallback in whole percent,
 * limiting how often it reports.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;

final class LoadProgressListener implements ImageLoadingProgressListener {
   final GifViewProxy proxy;
   /**
    * Percentage last passed to the callback. It starts at 0, so the first report comes once
    * progress reaches 10.
    */
   int lastProgress;

   LoadProgressListener(GifViewProxy proxy) {
      this.proxy = proxy;
      this.lastProgress = 0;
   }

   @Override
   public final void onProgressUpdate(String imageUri, View view, int current, int total) {
      if (this.proxy.loadCallback != null) {
         // Integer percent of bytes received. For example, 450 of 1000 gives 45. With a last
         // report of 38 that is a step of 7, so nothing is sent.
         int progress = (int)(current * 100.0F / total);
         // Report in steps of at least 10 percent, and always near completion
         if (progress - this.lastProgress >= 10 || progress >= 99) {
            this.proxy.loadCallback.onLoadProgressUpdated(progress);
            this.lastProgress = progress;
         }
      }

   }
}
