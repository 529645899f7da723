/*
 * Decodes a GIF from the image loader's disk cache and posts the result back through
 * ThreadManager. run asks ImageCodecFactory for a codec, looks up the cached file that
 * InfoFlowImageLoader keeps for imagePath, and decodes it only when the file exists and
 * GifImageHelper says it is a GIF. Each call that returns normally ends by posting a
 * LoadCompleteTask with this runnable and the drawable.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import com.uc.base.system.context.AppContextHolder;
import com.uc.imagecodec.export.IImageCodec;
import com.uc.imagecodec.export.ImageCodecFactory;
import com.uc.imagecodec.export.ImageDrawable;
import com.uc.infoflow.qiqu.business.weex.GifImageHelper;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;

final class GifLoadRunnable implements Runnable {
   final String imagePath;
   final GifViewProxy proxy;

   GifLoadRunnable(GifViewProxy proxy, String imagePath) {
      this.proxy = proxy;
      this.imagePath = imagePath;
   }

   @Override
   public final void run() {
      ImageDrawable drawable = null;
      IImageCodec codec = ImageCodecFactory.getImageCodecImpl(AppContextHolder.getApplicationContext());
      if (codec != null) {
         InfoFlowImageLoader.getInstance();
         File file = InfoFlowImageLoader.getDiskCacheFile(this.imagePath);
         // A null file, a missing file or a non-GIF file skips decoding, so drawable stays null.
         if (file != null && file.exists() && GifImageHelper.isGifFile(file)) {
            drawable = codec.load(file.getAbsolutePath()).createDrawable(null);
         }
      }

      // A null drawable is posted as well, so LoadCompleteTask runs for failed loads (including a
      // missing codec) and not only for successful ones.
      ThreadManager.post(2, new LoadCompleteTask(this, drawable));
   }
}
