package com.uc.infoflow.qiqu.business.weex;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListenerEx;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;

/**
 * Extended image loading listener whose callbacks all do nothing, so a listener overrides only the
 * events it reports.
 */
abstract class BaseImageLoadingListener extends SimpleImageLoadingListener implements ImageLoadingListenerEx {
    @Override
    public void onImageDownloaded(String imageUri, File imageFile) {
    }

    @Override
    public void onEvent(String imageUri, int event) {
    }
}
