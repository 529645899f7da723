// Addition on top of Universal-Image-Loader 1.9.1 (served from Maven Central), which lacks it:
// the extended loading listener of the app's image loader, with a file-downloaded callback and
// numbered loader events.
package com.nostra13.universalimageloader.core.assist;

import java.io.File;

/**
 * Loading listener that also hears when the image file was downloaded and other loader events.
 */
public interface ImageLoadingListenerEx extends ImageLoadingListener {

    void onImageDownloaded(String imageUri, File imageFile);

    void onEvent(String imageUri, int event);
}
