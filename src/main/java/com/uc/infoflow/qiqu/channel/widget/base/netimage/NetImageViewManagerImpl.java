/*
 * Renders what a NetBitmapProxy reports into an ImageView. A loaded bitmap becomes the view's
 * drawable and fades in, with alpha going from 0 to 255 over 200 ms. Placeholders for the other
 * states are set as the view's background, and the image is cleared. The placeholder background is
 * removed after the fade ends, or at once when there is no animation, unless
 * showBackgroundDrawable is set. Bitmaps larger than a GPU texture are wrapped in a special way
 * before display.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.business.picview.PicViewTiledDrawable;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class NetImageViewManagerImpl implements ValueAnimator.AnimatorUpdateListener, INetImageViewManager, NetBitmapProxy.NetBitmapCallback {
	private final NetBitmapProxy proxy;

	ImageView imageView;
	/**
	 * When true, the placeholder background stays behind the loaded image instead of being
	 * removed.
	 */
	boolean showBackgroundDrawable;
	/** Set while a fade-in end must not drop the background (the image was replaced meanwhile). */
	boolean animationEndIgnored;
	/**
	 * Last success drawable shown; lets onNotify skip re-setting and re-fading the same drawable
	 * when the proxy re-sends it.
	 */
	private Drawable lastDrawable;
	private INetImageObserver imageObserver;
	private ValueAnimator valueAnimator;
	private INetImageStateCallback stateCallback;

	public NetImageViewManagerImpl(ImageView imageView) {
		this(imageView, (byte) 0);
	}

	private NetImageViewManagerImpl(ImageView imageView, byte b) {
		this.imageView = imageView;
		// The proxy holds this callback only weakly; this manager holds the proxy strongly, so the
		// callback lives exactly as long as the manager.
		proxy = new NetBitmapProxy(null, this);
		valueAnimator = new ValueAnimator();
		valueAnimator.setDuration(200L);
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		valueAnimator.addUpdateListener(this);
		// Alpha range fed to onAnimationUpdate.
		valueAnimator.setIntValues(new int[] { 0, 255 });
		valueAnimator.addListener(new FadeInAnimatorListener(this));
	}

	@Override
	public final void setStateCallback(INetImageStateCallback stateCallback) {
		this.stateCallback = stateCallback;
	}

	@Override
	public final void setImageObserver(INetImageObserver imageObserver) {
		this.imageObserver = imageObserver;
	}

	/**
	 * BitmapDrawables are rewrapped by toDrawable to fit texture limits. The observer hears only
	 * of real changes, before the view updates. Null clears the image.
	 */
	private void setDrawable(Drawable drawable) {
		if((drawable instanceof BitmapDrawable)) {
			Drawable drawable1 = toDrawable(((BitmapDrawable) drawable).getBitmap(), imageView);
			if(drawable1 != null) {
		      drawable = drawable1;
			}
		}

		if ((imageObserver != null) && (drawable != imageView.getDrawable())) {
			imageObserver.onDrawableChange(drawable);
		}

		imageView.setImageDrawable(drawable);
	}

	final void setBackgroundDrawable(Drawable drawable) {
		imageView.setBackgroundDrawable(drawable);
	}

	@Override
	public final void setImageUrl(String url) {
		proxy.setImageUrl(url, 1);
	}

	@Override
	public final void setImageUrl(String url, int priority) {
		proxy.setImageUrl(url, priority);
	}

	@Override
	public final String getImageUrl() {
	    return proxy.mImageUrl;
	}

	@Override
	public final void setBitmapSize(int w, int h) {
		proxy.imageSize = new ImageSize(w, h);
	}

	/**
	 * The limit is the GL max texture size, but at least 2048. With a limit of 4096, a 5000-wide
	 * bitmap changes the view's layer type and gets a plain BitmapDrawable, a 1000x5000 bitmap
	 * gets a tiled drawable, and a 1000x1000 bitmap gets a plain one. Returns null for a null
	 * bitmap or view.
	 */
	private static Drawable toDrawable(Bitmap bitmap, View view) {
		Drawable drawable = null;
		if ((bitmap != null) && (view != null)) {
			int maxTextureSize = Math.max(HardwareUtil.getGlMaxTextureSize(),
					2048);

			if (bitmap.getWidth() > maxTextureSize) {
				HardwareUtil.setLayerType(view, 1);
				drawable = new BitmapDrawable(bitmap);
			} else if (bitmap.getHeight() > maxTextureSize) {
				try {
					PicViewTiledDrawable tiledDrawable = new PicViewTiledDrawable(
							bitmap);

					drawable = tiledDrawable;

					tiledDrawable.setCallback(null);
				} catch (Exception ex) {
					HardwareUtil.setLayerType(view, 1);
					drawable = new BitmapDrawable(bitmap);
				}

			} else {
				drawable = new BitmapDrawable(bitmap);
			}

		}

		return drawable;
	}

	/** The fade-in finished: the placeholder background goes unless it is to be kept. */
	final void onFadeInAnimationEnd() {
		if (!showBackgroundDrawable) {
			setBackgroundDrawable(null);
		}
	}

	@Override
	public final void onNotify(Drawable drawable) {
		if (proxy.state == NetBitmapProxy.State.SUCCESS) {
			if ((lastDrawable != drawable) && (drawable != null)) {
				setDrawable(drawable);
				if ((valueAnimator != null)
						&& (InfoFlowUtils.isApiLevelSupported())) {
					// end() before start() restarts a running fade from alpha 0.
					valueAnimator.end();
					valueAnimator.start();
				}
			}

			// Fires on every SUCCESS notification, including repeats of the same drawable.
			if (stateCallback != null) {
				stateCallback.onSuccess(drawable);
			}

			// Without the animator no fade end arrives, so the background is dropped here instead.
			if ((valueAnimator == null)
					|| (!InfoFlowUtils.isApiLevelSupported())) {
				if (!showBackgroundDrawable) {
					setBackgroundDrawable(null);
				}
			}

			lastDrawable = drawable;
		} else {
			setDrawable(null);
			setBackgroundDrawable(drawable);
			lastDrawable = null;
		}
	}

	@Override
	public final void onThemeChange(INetImageViewManager.ThemeDrawables drawables) {
		// A null argument keeps the existing placeholders. Each setStateDrawable re-sends the
		// current state, so onNotify can run three times here.
		if (drawables != null) {
			proxy.setStateDrawable(NetBitmapProxy.State.INIT, drawables.initDrawable);

			proxy.setStateDrawable(NetBitmapProxy.State.LOADING, drawables.loadingDrawable);

			proxy.setStateDrawable(NetBitmapProxy.State.ERROR, drawables.errorDrawable);
		}
	}

	@Override
	public final void setShowBackgroundDrawable(boolean show) {
		showBackgroundDrawable = show;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Only this manager's animator drives the alpha of the drawable currently in the view.
		if ((valueAnimator == this.valueAnimator)
				&& (imageView.getDrawable() != null)) {
			imageView.getDrawable().setAlpha(
					((Integer) valueAnimator.getAnimatedValue()).intValue());
		}
	}

	@Override
	public final ImageView getImageView() {
		return imageView;
	}

	@Override
	public final NetBitmapProxy.State getState() {
		return proxy != null ? proxy.state : NetBitmapProxy.State.INIT;
	}

	@Override
	public final void releaseBitmapRef() {
		proxy.reloadImage(null);
		NetBitmapProxy.State successState = NetBitmapProxy.State.SUCCESS;
		proxy.setStateDrawable(successState, null);

		setDrawable(null);
	}
}
