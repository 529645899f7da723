package com.uc.base.imageloader;

import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.business.us.UcParamService;

/**
 * Builds the process-wide loader configuration once and maps raw widths onto a fixed set of
 * widths.
 */
public final class ImageLoaderConfigurator {

    // 规范图片宽度
    private static int[] thumbnailSizes = new int[] { 45, 60, 90, 120, 160, 240, 320, 480, 640, 720, 1080 };

    public static void init() {
        // Returns early once initialised, so later calls cannot change the configuration.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // init config first
        if (configuration == null) {
            // The cast truncates before multiplying. Example: a total of 2,000,000 gives 20,000,
            // which times 1024 is 20,480,000.
            int limitSize = (int) (HardwareUtil.getTotalMemory() * 0.01f) * 1024;
            // Below API 19 the cache is capped at 8,388,608 bytes.
            limitSize = (Build.VERSION.SDK_INT < 19) ? Math.min(limitSize, 8 * 1024 * 1024) : limitSize;
            // Five threads at priority 3 in FIFO order; the disk cache is capped at 35 MiB, which is
            // 36,700,160 bytes. memoryCacheSize throws out of init when 1% of the total memory
            // truncates to zero or less. The downloader refuses network images for options that
            // deny the network. build() fills in the defaults left unset.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(AppContextHolder.getApplicationContext())
                    .threadPoolSize(5)
                    .threadPriority(3)
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .memoryCacheSize(limitSize)
                    .discCacheSize(35 * 1024 * 1024)
                    .imageDecoder(new CompositeImageDecoder())
                    .imageDownloader(new NetworkDeniableImageDownloader(AppContextHolder.getApplicationContext()));
            // Cached in a static field, so repeated init calls reuse the same configuration.
            configuration = builder.build();
        }
        imageLoader.init(configuration);
    }

    private static ImageLoaderConfiguration configuration;

    /**
     * 将图片的原始宽度，转化为规范宽度。
     * 若图片大于最大的尺寸，按照最大的尺寸来
     * @param rawSize 原始图片的宽度
     * @return 该宽度对应的规范图片尺寸
     */
    public static int roundToSize(int rawSize) {
        int result = 0;
        if (rawSize > 0) {
            // With the parameter set to "1" and Wi-Fi active, widths round up. Otherwise they
            // round down. Example: 100 becomes 120 when rounding up and 90 when rounding down.
            // Widths under 45 always give 45, widths over 1080 give 1080, and zero or negative
            // widths give 0.
            boolean openThumbnailOffset = "1".equals(UcParamService.getInstance().getUcParam("infoflow_image_size_upper_open")) && NetworkUtil.isWifiNetwork();
            // thumbnailSizes must stay ascending, because both branches return at the first entry
            // that reaches or exceeds rawSize.
            for (int i = 0; i < thumbnailSizes.length; i++) {
                if (openThumbnailOffset) {
                    if (rawSize <= thumbnailSizes[i])
                        return thumbnailSizes[i];
                } else {
                    if (rawSize < thumbnailSizes[i]) {
                        return (i == 0) ? thumbnailSizes[0] : thumbnailSizes[i - 1];
                    }
                }
            }
            result = thumbnailSizes[thumbnailSizes.length - 1];
        }
        return result;
    }
}
