// Stand-in for com.uc.weex.ImageLoaderAdapter (UC's Weex page SDK): how the pages' images are
// loaded; the app implements it.
package com.uc.weex;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Map;

/**
 * Loads the images of Weex pages into image views or drawable targets.
 */
public interface ImageLoaderAdapter {

    /** Quality a page asks for. */
    enum ImageQuality {
        ORIGINAL, LOW, NORMAL, HIGH, AUTO
    }

    /** Told when an image load ended. */
    interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    /** A target that takes a bitmap or a drawable. */
    interface BitmapDrawableAware {
        void setBitmap(Bitmap bitmap);

        void setDrawable(Drawable drawable);
    }

    /** How one image is loaded: its placeholder and its listener. */
    class ImageStrategy {
        /** Placeholder: a resource name starting with '@', or a url looked up in the memory cache. */
        public String placeHolder;
        public boolean isClipping;
        public boolean isSharpen;
        private ImageListener mImageListener;

        public ImageListener getImageListener() {
            return mImageListener;
        }

        public void setImageListener(ImageListener listener) {
            mImageListener = listener;
        }
    }

    void setImage(String url, ImageView view, ImageQuality quality, ImageStrategy strategy);

    void setBitmapDrawable(String url, BitmapDrawableAware target, ImageQuality quality, ImageStrategy strategy);
}
