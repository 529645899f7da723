package com.uc.framework.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * Holds the current theme path and its loaded config properties, and passes lookups on to the
 * color, color-list and drawable loaders. The constructor sets the static asset and resource
 * handles those loaders read, so a Theme must exist before any of them is used.
 */
public final class Theme {
	
	public static final Drawable redDrawable = new ColorDrawable(Color.RED);
	public static final Drawable blueDrawable = new ColorDrawable(Color.BLUE);
	/** The background of bars that the theme gives none of their own: none (transparent). */
	public static final Drawable defaultBackground = new ColorDrawable(Color.TRANSPARENT);
	
	public String name;
	public String path;
	public Properties properties;
	
	public int themeType = 0;
	/** The same value as themeType, under the name ResTools reads it by. */
	public int mode = 0;
	/** The wallpaper image of a wallpaper theme; none of the built-in themes has one. */
	public String wallpaperPath;
	public boolean useEnglishDescription;
	/** The config key read for the theme's download address. */
	public String downloadUrlKey = ThemeUtils.DEFAULT_DOWNLOAD_URL_KEY;
	
	private Context mContext;
	private String downloadDir;
	private String dataDir;
	private final ModuleWiring themeState;
	private int coverColor;
	private long totalLoadTime;
	
	private IThemeListener themeListener;
	
	public Theme(Context context) {
		themeState = new ModuleWiring();
		totalLoadTime = 0;
		mContext = context;
		properties = new Properties();
		// These handles are static and shared by AssetHelper, AssetReader and ResourceContext, so
		// constructing another Theme replaces them for every user.
		AssetHelper.assets = (ResourceContext.mContext = mContext).getAssets();
		AssetReader.assets = ResourceContext.mContext.getAssets();
		ResourceContext.resources = ResourceContext.mContext.getResources();
		ResourceCache.initMemoryCache();
		ResourceCache.initDiskCache();
		dataDir = mContext.getApplicationInfo().dataDir;
		downloadDir = dataDir + "/downTheme/theme/";
		// The download directory is created up front; a failed mkdirs is not reported here.
		File downloadThemePath = new File(downloadDir);
		if (!downloadThemePath.exists()) {
			downloadThemePath.mkdirs();
		}
		coverColor = mContext.getResources().getColor(R.color.night_cover);
		if (ResourceContext.mContext == null) {
			throw new RuntimeException("Please invoke initResManager before use getInstance!");
		}
		if (ResourceContext.instance == null) {
			ResourceContext.instance = new ResourceContext();
		}
		// Every new Theme starts on the default theme.
		setTheme("theme/default/");
	}
	
	/**
	 * Switches to the theme at the given path, notifying the listener and
	 * passing the path on to the color and drawable loaders.
	 * @param themePath
	 */
	public final void setTheme(String themePath) {
		// An empty path leaves the current theme and the listener untouched. A null path throws
		// NullPointerException.
		if (themePath.length() == 0)
			return;
		// Normalizes the trailing separator so the comparisons below match, e.g. "theme/night"
		// becomes "theme/night/".
		if (!themePath.endsWith(File.separator)) {
			themePath += File.separator;
		}
		// themeType is 0 for default, 1 for night, 2 for transparent and 3 for any other path.
		if (themePath.equals("theme/default/")) {
			themeType = 0;
		} else if(themePath.equals("theme/night/")) {
			themeType = 1;
		} else if(themePath.equals("theme/transparent/")) {
			themeType = 2;
		} else {
			themeType = 3;
		}
		mode = themeType;
		// path still holds the previous theme here (null on the first call), so the listener
		// receives the old and new paths before anything switches.
		if (themeListener != null) {
			themeListener.onThemeChanged(path, themePath);
		}
		// Only the night theme sets mode 2, which is the mode transformPaint maps to the night
		// color filter; every other theme uses mode 1.
		if (themeType == 1) {
			themeState.mode = 2;
		} else {
			themeState.mode = 1;
		}
		// The loaders get the new path before the filter state is applied, so apply runs once
		// every loader points at the new theme.
		path = themePath;
		ColorLoader.setThemePath(path);
		ColorStateListLoader.setThemePath(path);
		DrawableLoader.setThemePath(path);
		DrawableLoader.apply(themeState);
	}
	
	/**
	 * Apply the required filter to the given drawable.
	 */
	public final void applyFilter(Drawable drawable) {
		themeState.applyFilter(drawable);
	}
	
	/**
	 * Applies the current theme's filter to the drawable and returns it.
	 */
	public final Drawable transformDrawable(Drawable drawable) {
		applyFilter(drawable);
		return drawable;
	}

	@Deprecated
	public final void transformPaint(Paint paint) {
		ModuleWiring moduleWiring = themeState;
		// Sets the night filter in mode 2 and clears any filter in other modes; a null paint is
		// ignored.
		if (paint != null) {
			paint.setColorFilter(
				moduleWiring.mode == 2 ? ModuleWiring.nightFilter : null);
		}
	}
	
	public static Drawable getLoadingDrawable() {
		return DrawableLoader.getDrawable(ResourceContext.mContext, R.drawable.capture_loading);
	}
	
	/**
	 * Load the drawable with the given name from the current theme, using the cache
	 * and falling back to the default resource.
	 * @param drawableName
	 * @return the required drawable
	 * @see #getDrawable(String, boolean, boolean, boolean, float, float)
	 */
	public final Drawable getDrawable(String drawableName) {
		// Uses the cache and the default-resource fallback, with no filter, scale or glow.
		return getDrawable(drawableName, true, true, false, 0, 0);
	}
	
	public final Drawable getDrawableUncached(String drawableName) {
		// Skips the cache and has no fallback to the default resource.
		return getDrawable(drawableName, false, false, false, 0, 0);
	}
	
	public final Drawable getDrawable(String drawableName, int density) {
		// Only the density is set; every other option keeps its DrawableLoader.Options default.
		DrawableLoader.Options options = new DrawableLoader.Options();
		options.inDensity = density;
		return loadDrawable(drawableName, options, 0, 0);
	}
	
	public final Drawable getDrawable(String drawableName, boolean cacheable,
			boolean useDefault, boolean applyDrawableFilter, float scalePercent, float glowPercent) {
		DrawableLoader.Options options = new DrawableLoader.Options();
		options.useCache = cacheable;
		options.useFallback = useDefault;
		options.useFilter = applyDrawableFilter;
		return loadDrawable(drawableName, options, scalePercent, glowPercent);
	}
	
	/**
	 * totalLoadTime sums every drawable and bitmap load for the life of this Theme and is not
	 * reset here. Tracker calls happen only while tracking is enabled.
	 */
	private Drawable loadDrawable(String drawableName, DrawableLoader.Options options, float scalePercent, float glowPercent) {
		if (ResourceLoadTracker.isEnabled()) {
			ResourceLoadTracker.getInstance().beginLoad(drawableName);
		}
		Drawable drawable;
		long startTime = System.currentTimeMillis();
		drawable = DrawableLoader.load(ResourceContext.mContext, drawableName, options, scalePercent, glowPercent);
		totalLoadTime += System.currentTimeMillis() - startTime;
		if (ResourceLoadTracker.isEnabled()) {
			ResourceLoadTracker.getInstance().endLoad(drawableName);
		}
		return drawable;
	}
	
	public final Bitmap loadBitmap(String filename, int density) {
		return getBitmap(filename, density);
	}

	public final Bitmap getBitmap(String filename, int density) {
		// Width and height 0, no padding rect, alpha processing on.
		return loadBitmap(filename, 0, 0, null, true, density);
	}
	
	/**
	 * Load the bitmap with the given name from the current theme.
	 * @param bitmapName
	 * @param width
	 * @param height
	 * @param paddingRect May be null.
	 * @return the required bitmap
	 */
	public final Bitmap loadBitmap(String bitmapName, int width, int height,
			Rect paddingRect, boolean processAlpha, int density) {
		if (ResourceLoadTracker.isEnabled()) {
			ResourceLoadTracker.getInstance().beginLoad(bitmapName);
		}
		Bitmap bitmap;
		long startTime = System.currentTimeMillis();
		bitmap = DrawableLoader.loadBitmap(ResourceContext.mContext, bitmapName, width,
				height, paddingRect, processAlpha, density);
		totalLoadTime += System.currentTimeMillis() - startTime;
		if (ResourceLoadTracker.isEnabled()) {
			ResourceLoadTracker.getInstance().endLoad(bitmapName);
		}
		return bitmap;
	}
	
	public static ColorStateList getColorStateList(String spec) {
		try {
			// Any exception from the loader becomes null, so callers must handle a missing list.
			return ColorStateListLoader.getColorStateList(ResourceContext.mContext, spec);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Load a single color, in the form of ARGB. In night mode the color is mixed
	 * with the cover color.
	 * @param colorId
	 * @return the color wanted
	 */
	public final int getColor(String colorId) {
		// In night mode the theme color is mixed with the night_cover color, which was read once
		// in the constructor.
		return ResTools.isNightMode() ? ResTools.getMixedColor(coverColor,
				ColorLoader.getColor(ResourceContext.mContext, colorId)) : ColorLoader.getColor(ResourceContext.mContext, colorId);
	}
	
	public static int getColor(int colorId) {
		return ResourceContext.getColor(colorId);
	}
	
	public static float getDimen(int dimenId) {
		return ResourceContext.getDimen(dimenId);
	}
	
	public static String getString(int stringId) {
		return ResourceContext.getString(stringId);
	}

	/**
	 * Reads config.cfg under themePath into properties, replacing what was there. A modification
	 * time is returned only for file types 4096 and 4098 when the file exists; otherwise -1.
	 */
	public final long getConfigLastModified(String themePath) {
		long lastModified = -1;
		String configFile = themePath + "config.cfg";
		ResourceFile sp = new ResourceFile(configFile);
		InputStream in = sp.getInputStream();
		if ((sp.fileType == 4096) || (sp.fileType == 4098)) {
			File file = new File(configFile);
			if (file.exists()) {
				lastModified = file.lastModified();
			}
		}
		if (in != null) {
			try {
				// Cleared before loading, so a failed load leaves properties empty or partly
				// filled rather than holding the previous theme's values.
				properties.clear();
				properties.load(in);
			} catch (Throwable e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return lastModified;
	}

	/**
	 * Get the name of the theme which is specified to be loaded.  
	 * @return the name, or an empty string
	 */
	public final String getName() {
		// Properties.load reads a stream as ISO-8859-1; turning the chars back into those bytes
		// and decoding them as UTF-8 recovers UTF-8 text from the config.
		String name = properties.getProperty("name", "");
		try {
			name = new String(name.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return name;
	}
	
	/**
	 * Get the description of the theme which is specified to be loaded. 
	 * @param locale
	 * @return the description, or an empty string
	 */
	public final String getDescription(String locale) {
		String description = "";
		// The key is "description.<locale>" when useEnglishDescription is set, otherwise
		// "description.cn"; a missing key gives "".
		if (useEnglishDescription) {
			description = properties.getProperty("description." + locale, "");
		} else {
			description = properties.getProperty("description.cn", "");
		}
		try {
			description = new String(description.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return description;
	}
	
	/**
	 * Get the author of the theme which is specified to be loaded, decoded from the config like
	 * {@link #getName()}.
	 * @return the author, or an empty string
	 */
	public final String getAuthor() {
		String author = properties.getProperty("author", "");
		try {
			author = new String(author.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return author;
	}

	/**
	 * Reads the address stored in the loaded config under the given key.
	 * @return the address, or an empty string when the key is null or not set
	 */
	public final String resolveUrl(String key) {
		return key == null ? "" : properties.getProperty(key, "").trim();
	}

	/**
	 * Get the bid of the theme which is specified to be loaded. 
	 * @return the bid, or 0 if it is not a number
	 */
	public final int getBid() {
		// A missing key gives "0". Non-numeric text gives 0, e.g. "12" gives 12 and "abc" gives 0.
		String bid = properties.getProperty("bid", "0");
		
		int id = 0;
		if (bid != null) {
			try {
				id = Integer.valueOf(bid);
			} catch (NumberFormatException e) {
			}
		}
		return id;			
	}
	
	public final String getFileMD5() {
		String md5 = "";
		try {
			md5 = properties.getProperty("fileMD5", "");		
		} catch (Exception e) {
		}
		return md5;
	}
	
	public static interface IThemeListener {
		public abstract void onThemeChanged(String currentTheme, String newTheme);
	}
	
	public final static class ThemeInfo {
		/**
		 * Data holder for one theme entry. toString lists every field except filePath, author,
		 * isDownloading, isDownloaded and themeType.
		 */
		public long lastModifyTime;
		public String mVersion;
		public String mName;
		public String description;
		public int bid;
		public Drawable thumbnailDrawable;
		public String path;
		public boolean isCurrentTheme;
		public boolean isNetworkTheme;
		public String downloadURL;
		public boolean isEnable;
		public boolean isAbleUpdate;
		public String iniFilePath;
		public boolean isRecommendTheme;
		public long themeSize;
		public long level;
		public String filePath;
		public boolean isBuiltInTheme;
		public String author;
		public boolean isDownloading;
		public boolean isDownloaded;
		public int themeType;
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "ThemeInfo [mLastModifyTime=" + lastModifyTime
					+ ", mVersion=" + mVersion + ", mName=" + mName
					+ ", mDescription=" + description + ", mBid=" + bid
					+ ", mThumbnailDrawable=" + thumbnailDrawable
					+ ", mPath=" + path + ", mIsCurrentTheme="
					+ isCurrentTheme + ", mIsNetworkTheme=" + isNetworkTheme
					+ ", mDownloadURL=" + downloadURL + ", mIsEnable="
					+ isEnable + ", mIsAbleUpdate=" + isAbleUpdate
					+ ", mIniFilePath=" + iniFilePath
					+ ", mIsRecommendTheme=" + isRecommendTheme
					+ ", mThemeSize=" + themeSize + ", mLevel=" + level
					+ ", mIsBuiltInTheme=" + isBuiltInTheme + "]";
		}
		
	}
}
