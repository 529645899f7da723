/*
 * An ImageLoaderAdapter that sends Weex image requests to StarkImageLoader. setImage shows a
 * placeholder on the UI thread and queues an ImageLoadTask2 on the Stark worker thread.
 * setBitmapDrawable queues an ImageLoadTask for a drawable target, or clears the target on the UI
 * thread when the url is empty. Static helpers sort urls by kind, add http: to protocol-relative
 * urls, decode base64 images with density scaling, and read the GL maximum texture size once.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.weex.ImageLoaderAdapter;

import java.io.ByteArrayInputStream;
import java.net.URI;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class WeexImageLoader implements ImageLoaderAdapter {
    /**
     * Written only after glMaxTextureSize, so a thread that reads it as true also sees the final
     * size without locking.
     */
    private static volatile boolean glInfoLoaded = false;
    private static int glMaxTextureSize = 0;
    private BitmapFactory.Options decodeOptions;
    Context mContext;

    // Loads the url into a stand-in view that carries the target view's layout params.
    static void loadImageIntoView(WeexImageLoader loader, String url, ImageView view, ImageLoaderAdapter.ImageQuality quality,
            ImageLoaderAdapter.ImageStrategy strategy) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Loads only when the view has no layout params or both sides are positive. Match-parent
        // or wrap-content sizes, which are negative, or a zero side mean nothing is loaded. A url
        // beginning with // gets http: added.
        if (layoutParams == null || (layoutParams.width > 0 && layoutParams.height > 0)) {
            ImageView bitmapPostingImageView = new BitmapPostingImageView(loader, view.getContext(), layoutParams, view);
            bitmapPostingImageView.setLayoutParams(view.getLayoutParams());
            StarkImageLoader.InstanceHolder.instance.loadImage(normalizeUrl(url), bitmapPostingImageView, strategy);
        }
    }

    /**
     * These url checks are plain prefix tests and return false for null.
     */
    static boolean isBase64Png(String url) {
        return url != null && url.startsWith("data:image/png;base64,");
    }

    static boolean isBase64NinePatch(String url) {
        return url != null && url.startsWith("data:image/9patch;base64,");
    }

    static boolean isResourceUrl(String url) {
        return url != null && url.startsWith("res://");
    }

    /**
     * Base64 bitmaps are decoded as 320 dpi and scaled to the screen density in RGB_565, so on a
     * 480 dpi screen a 100-pixel-wide image comes out 150 wide.
     */
    public WeexImageLoader(Context context) {
        StarkImageLoader.InstanceHolder.instance.init(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 320;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        options.inScaled = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.decodeOptions = options;
        this.mContext = context;
    }

    @Override
    public void setImage(String url, ImageView view, ImageLoaderAdapter.ImageQuality quality, ImageLoaderAdapter.ImageStrategy strategy) {
        // A null view is ignored. The placeholder is shown on the UI thread while the load waits
        // on the single Stark worker thread.
        if (view != null) {
            ((Activity) AppContextHolder.getContext()).runOnUiThread(new PlaceHolderLoader(this, strategy, view));
            StarkImageLoader.InstanceHolder.instance.post(new ImageLoadTask2(this, url, view, strategy, quality));
        }
    }

    @Override
    public void setBitmapDrawable(String url, ImageLoaderAdapter.BitmapDrawableAware target, ImageLoaderAdapter.ImageQuality quality,
            ImageLoaderAdapter.ImageStrategy strategy) {
        if (target != null) {
            // A null or empty url clears the target instead of starting a load.
            if (TextUtils.isEmpty(url)) {
                ((Activity) AppContextHolder.getContext()).runOnUiThread(new BitmapDrawableClearTask(this, target));
            } else {
                StarkImageLoader.InstanceHolder.instance.post(new ImageLoadTask(this, url, target, quality, strategy));
            }
        }
    }

    static String normalizeUrl(String url) {
        return (url == null || !url.startsWith("//")) ? url : "http:" + url;
    }

    /**
     * Gives true for a url with no dot after its first character, or one whose path ends in .gif
     * in any case or has no dot after its first character. A path /pic.GIF gives true, /pic.jpg
     * gives false and /pic gives true. A null url, an empty path, or a url that URI.create rejects
     * gives false.
     */
    static boolean isAnimatedUrl(String url) {
        boolean animated = true;
        try {
            if (url != null) {
                if (url.indexOf(".") > 0) {
                    String path = URI.create(url).getPath();
                    if (path == null || path.length() <= 0 || (!path.toLowerCase().endsWith(".gif") && path.indexOf(".") > 0)) {
                        animated = false;
                    }
                }
                return animated;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    final Bitmap decodeBase64(String base64) {
        // The prefix is cut by length only and not checked. Base64.decode runs outside the try, so
        // bad base64 throws from here, while decode errors and out-of-memory give null.
        byte[] bytes = Base64.decode(base64.substring("data:image/png;base64,".length()), 0);
        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, this.decodeOptions);
        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    final Bitmap decode9Patch(String base64) {
        // Same steps as decodeBase64, but for the nine-patch prefix and decoding through a stream.
        byte[] bytes = Base64.decode(base64.substring("data:image/9patch;base64,".length()), 0);
        try {
            return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, this.decodeOptions);
        } catch (OutOfMemoryError | Exception e) {
        }
        return null;
    }

    /**
     * Runs once per process. A failure leaves 0 but still marks the size as loaded, so the query
     * is never retried.
     */
    public static int getGlMaxTextureSize() {
        if (!glInfoLoaded) {
            synchronized (WeexImageLoader.class) {
                if (!glInfoLoaded) {
                    try {
                        // Before API 21 the size is read directly, so it depends on the calling
                        // thread's current GL context. Later versions unbind and destroy their
                        // temporary surface, context and display after the read.
                        if (Build.VERSION.SDK_INT < 21) {
                            int[] maxSize = new int[1];
                            // 3379 is GL_MAX_TEXTURE_SIZE
                            GLES10.glGetIntegerv(3379, maxSize, 0);
                            glMaxTextureSize = maxSize[0];
                        } else {
                            // Query the limit through a temporary pbuffer context
                            EGL10 egl10 = (EGL10) EGLContext.getEGL();
                            EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                            egl10.eglInitialize(display, new int[2]);
                            int[] attribs = new int[]{12351, 12430, 12329, 0, 12339, 1, 12344};
                            EGLConfig[] configs = new EGLConfig[1];
                            egl10.eglChooseConfig(display, attribs, configs, 1, new int[1]);
                            EGLConfig config = configs[0];
                            EGLSurface surface = egl10.eglCreatePbufferSurface(display, config, new int[]{12375, 64, 12374, 64, 12344});
                            attribs = new int[]{12440, 1, 12344};
                            EGLContext noContext = EGL10.EGL_NO_CONTEXT;
                            EGLContext context = egl10.eglCreateContext(display, config, noContext, attribs);
                            egl10.eglMakeCurrent(display, surface, surface, context);
                            int[] maxSize = new int[1];
                            GLES10.glGetIntegerv(3379, maxSize, 0);
                            egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                            egl10.eglDestroySurface(display, surface);
                            egl10.eglDestroyContext(display, context);
                            egl10.eglTerminate(display);
                            glMaxTextureSize = maxSize[0];
                        }
                    } catch (Throwable th) {
                    }
                    glInfoLoaded = true;
                }
            }
        }
        return glMaxTextureSize;
    }
}
