// Addition on top of Universal-Image-Loader 1.9.1 (served from Maven Central), which can deny
// network downloads only for the whole loader: this downloader refuses network images for the
// requests whose display options carry DENY_NETWORK as their extra for the downloader, so those
// requests are served from the caches only and otherwise fail with FailType.NETWORK_DENIED.
package com.nostra13.universalimageloader.core.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image downloader that can refuse network images per request.
 */
public class NetworkDeniableImageDownloader extends BaseImageDownloader {
    /** Extra for the downloader (DisplayImageOptions.Builder.extraForDownloader) that denies network. */
    public static final String DENY_NETWORK = "deny_network";

    public NetworkDeniableImageDownloader(Context context) {
        super(context);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        if (DENY_NETWORK.equals(extra)) {
            Scheme scheme = Scheme.ofUri(imageUri);
            if (scheme == Scheme.HTTP || scheme == Scheme.HTTPS) {
                throw new IllegalStateException("network denied for " + imageUri);
            }
        }
        return super.getStream(imageUri, extra);
    }
}
