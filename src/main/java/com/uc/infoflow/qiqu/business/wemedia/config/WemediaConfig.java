/*
 * Image-loader settings for wemedia images. A loading state is shown but an error state is not,
 * and neither state has a drawable. Both option sets decode to RGB_565 and use memory caching,
 * disk caching and a SimpleBitmapDisplayer.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.base.imageloader.IConfig;

public final class WemediaConfig implements IConfig {
	
	@Override
	public final boolean needShowLoading() {
		return true;
	}
	
	@Override
	public final boolean needShowError() {
		return false;
	}
	
	@Override
	public final DisplayImageOptions createOption() {
		return createNormalOption();
	}
	
	@Override
	public final DisplayImageOptions createNormalOption() {
		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		
		DisplayImageOptions options = builder.build();
		
		return options;
	}

	@Override
	public final DisplayImageOptions createDenyNetworkOption() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
		// Differs from the normal option only by passing DENY_NETWORK to the downloader as its
		// extra.
		builder.extraForDownloader(com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader.DENY_NETWORK);
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		
		DisplayImageOptions options = builder.build();
		
		return options;
	}
	
	@Override
	public final Drawable getErrorDrawable() {
		return null;
	}

	@Override
	public final Drawable getLoadingDrawable() {
		return null;
	}
}
