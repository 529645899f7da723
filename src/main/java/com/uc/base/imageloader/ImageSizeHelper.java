package com.uc.base.imageloader;

/**
 * The pixel size asked of the image server, rounded to one of the standard thumbnail widths
 * (see {@link ImageLoaderConfigurator#roundToSize}), so that nearby sizes share one image.
 */
public final class ImageSizeHelper {

    private ImageSizeHelper() {
    }

    public static int adjustSize(int size) {
        return ImageLoaderConfigurator.roundToSize(size);
    }
}
