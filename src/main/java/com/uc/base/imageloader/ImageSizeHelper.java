package com.uc.base.imageloader;

/**
 * Rounds the pixel size asked of the image server up to a step, so that nearby sizes share one
 * cached image.
 */
public final class ImageSizeHelper {

    private static final int STEP = 20;

    private ImageSizeHelper() {
    }

    /** The size rounded up to the next multiple of the step; sizes of 0 or less stay as they are. */
    public static int adjustSize(int size) {
        if (size <= 0) {
            return size;
        }
        return ((size + STEP - 1) / STEP) * STEP;
    }
}
