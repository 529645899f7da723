package com.uc.infoflow.qiqu.business.wemedia.config;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.c;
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
	public final c createOption() {
		return createNormalOption();
	}
	
	/**
	 * Both options decode to RGB_565 and share the same flags and display object.
	 */
	@Override
	public final c createNormalOption() {
		c.a builder = new c.a().b(Bitmap.Config.RGB_565);
		builder.eFC = true;
		builder.eFD = true;
		builder.eFr = new com.nostra13.universalimageloader.core.display.a();
		
		c options = builder.YF();
		
		return options;
	}

	@Override
	public final c createDenyNetworkOption() {
		c.a builder = new c.a().b(Bitmap.Config.RGB_565);
		// This flag is the only difference from the normal option.
		builder.eFH = true;
		builder.eFC = true;
		builder.eFD = true;
		builder.eFr = new com.nostra13.universalimageloader.core.display.a();
		
		c options = builder.YF();
		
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
