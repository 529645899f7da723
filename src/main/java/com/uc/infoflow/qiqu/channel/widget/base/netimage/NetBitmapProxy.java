/*
 * Tracks one image URL through the states INIT, LOADING, SUCCESS and ERROR, and sends the drawable
 * registered for the current state to a weakly held callback. setImageUrl normalises the URL and,
 * depending on the state, starts a load through ImageHostRouter with this object as the listener.
 * The listener methods act only on events for the current URL; any other event makes the current
 * URL load again. Placeholders come from setStateDrawable, while a successful load stores a
 * BitmapDrawable under SUCCESS. imageSize is read here but assigned directly by the owner.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.imageloader.ImageLoaderConfigurator;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class NetBitmapProxy implements InfoFlowImageLoader.InfoFlowImageListener {
	String mImageUrl;

	/**
	 * RGB_565 bitmaps, cached in memory and on disc.
	 */
	private DisplayImageOptions displayOptions;

	ImageSize imageSize;

	State state;

	/**
	 * Same as displayOptions but passes the DENY_NETWORK extra to the downloader; chosen while the
	 * loader's low-quality flag is on.
	 */
	private DisplayImageOptions fadeDisplayOptions;

	/**
	 * One drawable per State; refresh() looks up the current state here.
	 */
	private Map drawableCache;

	/**
	 * Held weakly, so notifications silently stop once the callback has been collected.
	 */
	private final WeakReference callbackRef;

	private ImageHostRouter router;

	public NetBitmapProxy(String initUrl, NetBitmapCallback callback) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		displayOptions = builder.build();

		DisplayImageOptions.Builder fadeBuilder = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565);
		fadeBuilder.cacheInMemory(true);
		fadeBuilder.cacheOnDisc(true);
		fadeBuilder.extraForDownloader(com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader.DENY_NETWORK);
		fadeDisplayOptions = fadeBuilder.build();

		drawableCache = new HashMap();
		callbackRef = new WeakReference(callback);
		router = new ImageHostRouter();
		// With state still null, this sets INIT; no callback fires because no drawables are
		// registered yet.
		setImageUrl(null, 1);
		ImageLoaderConfigurator.init();
	}

	/**
	 * An empty URL clears the stored URL and returns to INIT. In INIT or ERROR the URL is loaded
	 * at once. In SUCCESS a different URL is loaded, while the same URL is checked against the
	 * cache. In LOADING a new URL is only recorded: when the running load for the old URL
	 * completes, onLoadingComplete sees the mismatch and, since the state is not SUCCESS,
	 * reloadImage starts the new one.
	 */
	public final void setImageUrl(String url, int priority) {
		if (TextUtils.isEmpty(url)) {
			mImageUrl = url;
			setState(State.INIT);
		} else {
			String targetUrl = NetworkUtil.normalizeUrl(url);
			// Compared after normalisation, so two spellings that normalise alike count as the
			// same image.
			boolean sameUrl = targetUrl.equals(mImageUrl);
			DisplayImageOptions options;
			if (InfoFlowImageLoader.getInstance().lowQualityEnabled) {
				options = fadeDisplayOptions;
			} else {
				options = displayOptions;
			}

			switch (state) {
			case INIT:
			case ERROR:
				mImageUrl = targetUrl;
				router.loadImage(mImageUrl, imageSize, options, this, priority);
				break;
			case SUCCESS:
				if (!sameUrl) {
					mImageUrl = targetUrl;
					router.loadImage(mImageUrl, imageSize, options, this, priority);
					break;
				}

				// Same image already shown: reload only if no fitting cached variant exists
				switch (router.getHostType(mImageUrl)) {
				case 1:
					InfoFlowImageLoader loader = InfoFlowImageLoader.getInstance();
					boolean needReload;
					// Which cached variant counts depends on the case. Priority 1 with WebP checks
					// the preview URL, and a size that is not large checks the full-size URL. A
					// large size checks the scaled URL unless the device type is 1, then the URL
					// scaled by 1.2.
					if (priority == 1 && InfoFlowUtils.isWebpSupported()) {
						needReload = !InfoFlowImageLoader.isCached(
								loader.getPreviewUrl(mImageUrl, imageSize), imageSize);
					} else if (!InfoFlowImageLoader.isLargeImage(imageSize)) {
						needReload = !InfoFlowImageLoader.isCached(
								loader.getFullSizeUrl(mImageUrl, imageSize), imageSize);
					} else if (loader.getDeviceType() != 1
							&& InfoFlowImageLoader.isCached(
									loader.getScaledUrl(mImageUrl, imageSize), imageSize)) {
						needReload = false;
					} else {
						needReload = !InfoFlowImageLoader.isCached(
								InfoFlowImageLoader.buildScaledUrl(mImageUrl, imageSize, 1.2f),
								imageSize);
					}

					if (needReload) {
						// Passes no listener, so the result never comes back through this proxy
						// and the state stays SUCCESS.
						loader.display(mImageUrl, imageSize, options, null, 1);
					}
					break;
				default:
					break;
				}
				break;
			case LOADING:
				if (!sameUrl) {
					mImageUrl = targetUrl;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A null state throws, while a null drawable is stored and then suppresses notification for
	 * that state. refresh() re-sends the current state's drawable even when another state was
	 * changed, so setting three placeholders can notify three times.
	 */
	public final void setStateDrawable(State state, Drawable drawable) {
		if (state == null) {
			throw new RuntimeException("Invalid params");
		}
		drawableCache.put(state, drawable);
		refresh();
	}

	/**
	 * Ignores null and the current state, so repeated events do not re-notify.
	 */
	private void setState(State s) {
		if ((state != s) && (s != null)) {
			state = s;
			refresh();
		}
	}

	/**
	 * Sends nothing when the current state has no drawable or the callback is gone.
	 */
	private void refresh() {
		Drawable drawable = (Drawable) drawableCache.get(state);
		if ((drawable != null) && (callbackRef.get() != null)) {
			((NetBitmapCallback) callbackRef.get()).onNotify(drawable);
		}
	}

	@Override
	public final void onLoadingStarted(String url, View view) {
		// Events for any URL other than the current one are ignored.
		if ((!TextUtils.isEmpty(url)) && (url.equals(mImageUrl))) {
			setState(State.LOADING);
		}
	}

	@Override
	public final void onLoadingFailed(String url, View view, FailReason failReason) {
		if ((!TextUtils.isEmpty(url)) && (url.equals(mImageUrl))) {
			setState(State.ERROR);
		} else {
			// A failure for a different URL restarts the current URL through reloadImage.
			reloadImage(mImageUrl);
		}
	}

	@Override
	public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
		if ((!TextUtils.isEmpty(url)) && (url.equals(mImageUrl))) {
			if (bitmap != null) {
				// Assigned directly rather than through setState, because setState would first
				// re-send the previous SUCCESS drawable before setStateDrawable delivers the new
				// bitmap.
				state = State.SUCCESS;
				setStateDrawable(State.SUCCESS, new BitmapDrawable(
						AppContextHolder.getResources(), bitmap));
			} else {
				setState(State.ERROR);
			}
		} else if (state != State.SUCCESS) {
			reloadImage(mImageUrl);
		}
	}

	@Override
	public final void onLoadingCancelled(String url, View view) {
		if ((!TextUtils.isEmpty(url)) && (url.equals(mImageUrl))) {
			setState(State.INIT);
		} else {
			reloadImage(mImageUrl);
		}
	}

	/**
	 * Forcing INIT first makes setImageUrl load even the same URL again, and sends the INIT
	 * placeholder; with null it just clears the URL.
	 */
	public final void reloadImage(String url) {
		setState(State.INIT);
		setImageUrl(url, 1);
	}

	public static abstract interface NetBitmapCallback {
		public abstract void onNotify(Drawable drawable);
	}

	/**
	 * Only SUCCESS holds a loaded bitmap; the other three states map to placeholders.
	 */
	public static enum State {
		INIT,
		LOADING,
		SUCCESS,
		ERROR
	}
}
