/*
 * Lazily creates one WeexEngine, whose constructor sets up the Weex framework. It builds an
 * InitConfig with the image loader, JS framework path, native library path, V8 flags, and
 * statistics and client hooks. It then calls WeexManager.init and picks an image mode from a
 * stored setting and the network type. warmUp only forces this creation. The nested WeexClientImpl
 * answers framework queries for styles, toasts, GIF playback, themed drawables and manifest setup,
 * and its listener turns bundle download events into statistics.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;
import com.uc.business.us.UsDataManager;
import com.uc.framework.aerie.ModuleManager;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.imagecodec.export.ImageDrawable;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.weex.stat.WaStatistics;
import com.uc.infoflow.qiqu.business.weex.stat.WeexStatisticsImpl;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.weex.InitConfig;
import com.uc.weex.WeexClient;
import com.uc.weex.WeexManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WeexEngine {

	/**
	 * Assigned once, inside the class lock in getInstance.
	 */
	private static WeexEngine instance;
	private WeexEngine() {
		long start_time = System.currentTimeMillis();
		Context context = AppContextHolder.getContext();
		// The volatile flag, checked again under the class lock, limits framework setup to one
		// run. It is set after the lock even when init threw, so a failed setup is not retried.
		if (!initialized) {
			synchronized (WeexEngine.class) {
				if (!initialized) {

					InitConfig config = new InitConfig();
					config.imageLoaderAdapter = new WeexImageLoader(context);//图片加载的适配器
					config.jsFrameworkPath = "assets://main.js";//设置js-framework路径
					// 仅在 API 22，以及非 N 预览版的 API 23 上传入当前类加载器
					config.classLoaderForDefaultSoLoader = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && !"N".equalsIgnoreCase(Build.VERSION.RELEASE)) ? this.getClass().getClassLoader() : null;
					config.extraSoSourcePath = new ArrayList<>();//添加so的路径
					String location = ModuleManager.get().findModule("starkwx").getLocation();
					if(location != null && location.length() > 0){
						// Two parent steps are taken. For example "/data/app/mod/files/base.apk"
						// becomes "/data/app/mod/files", then "/data/app/mod", and then
						// "/data/app/mod/lib". The location needs at least two separators,
						// otherwise lastIndexOf gives -1 and substring throws.
						String loc = location.substring(0, location.lastIndexOf(File.separator));
						loc = loc.substring(0, loc.lastIndexOf(File.separator));
						loc = loc.endsWith(File.separator) ? ( loc+"lib"): (loc+File.separator+"lib");
						config.extraSoSourcePath.add(loc);
					}
					config.needInitV8 = true;
					config.ownV8So = true;
					config.weexStatistics = new WeexStatisticsImpl();//设置统计接口实现类
					config.weexClient = new WeexClientImpl();//设置业务实现类
					// Any Throwable from init or from choosing the image mode, Errors included, is
					// caught and reported only by a toast.
					try {
						Log.i("dexDev", "WeexFramework: Weex组件开始初始化!");
						WaStatTracker.getInstance().reportWeexInit(1);
						WeexManager.getInstance().init(context, config, new InitResultCallback(this));
						// 根据图片加载设置与网络状态选择图片模式
						boolean downOrigin = DeviceStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57",false);
						// Worked cases: flag true on mobile data gives mode 1, flag true on Wi-Fi
						// gives mode 2, and flag false gives mode 2. Both modes pass the device
						// level.
						boolean downOriginState = downOrigin && !NetworkUtil.isWifi();
						if(downOriginState){
							WeexManager.getInstance().setImageMode(1, NetworkUtil.getDeviceLevel());
						}else{
							WeexManager.getInstance().setImageMode(2, NetworkUtil.getDeviceLevel());
						}

					} catch (Throwable e) {
						ToastManager.getInstance().showText("Weex 初始化失败", 1);
					}

				}
			}
			initialized = true;
		}
		// Logged on every construction, including when setup was skipped because the flag was
		// already set.
		Log.i("dexDev", "WeexFramework: WeexFramework init cost time : " + (System.currentTimeMillis() - start_time));

		WeexNotificationReceiver.getInstance();
	}

	private static volatile boolean initialized = false;

	/** Creates (and so initialises) the engine ahead of its first page, once the module loaded. */
	public static void warmUp() {
		getInstance();
	}
	/**
	 * The first caller builds the engine and so runs the whole framework setup on its own thread.
	 * Later callers get the same instance.
	 */
	public static WeexEngine getInstance() {
		if (instance == null) {
			synchronized (WeexEngine.class) {
				if (instance == null) {
					instance = new WeexEngine();
				}
			}
		}
		return instance;
	}

	private final class WeexClientImpl extends WeexClient {
		@Override
		public final boolean isACNavigator() {
			return SystemUtil.acNavigator;
		}

		@Override
		public final int getStyle(String style) {
			// Only "WindowAnim_Slide", in any case, maps to a style resource; 0 is returned for
			// every other name.
			if ("WindowAnim_Slide".equalsIgnoreCase(style)) {
				return R.style.WindowAnim_Slide;
			}
			return 0;
		}

		@Override
		public final boolean showToast(String s, int duration) {
			ToastManager.getInstance().showText(s, duration);
			// Always reports the toast as handled.
			return true;
		}

		@Override
		public final void playGif(Drawable drawable, boolean playOrPause) {
			// Drawables that are not ImageDrawable are ignored. true starts playback and false
			// stops it.
			if (drawable instanceof ImageDrawable) {
				if (playOrPause) {
					((ImageDrawable) drawable).start();
				} else {
					((ImageDrawable) drawable).stop();
				}
			}
		}

		@Override
		public final BundleDownloadListener getBundleDownloadListener() {
			// A new listener is created on each call.
			return new BundleDownloadStatListener();
		}

		@Override
		public final Drawable getDrawable(String name) {
			//轮播图指示器
			if("swipe_indicator".equalsIgnoreCase(name)){
				// The 720p SVG is chosen when the high-quality theme is enabled. Any name other
				// than "swipe_indicator" returns null.
				Drawable drawable = Utilities.isHighQualityThemeEnabled() ?
						ThemeManager.getInstance().theme.getDrawable ("window_swipe_indicator.720p.svg") :
							ThemeManager.getInstance().theme.getDrawable ("window_swipe_indicator.svg");
						return drawable;
			}
			return null;
		}

		@Override
		public final void drawWallpaper(Canvas canvas, Rect bound, int alpha, boolean useForeground) {

		}

		@Override
		public final void initUsManifest() {
			WeexManifestManager manifestManager = WeexManifestManager.getInstance();
			// The manifest entry is read from UsDataManager and applied before the singleton's
			// mInited flag is set.
			WeexManifestManager.applyManifest(UsDataManager.getData("weex_app_manifest"), true);
			manifestManager.mInited = true;
		}

		private final class BundleDownloadStatListener extends BundleDownloadListener {


			@Override
			public final void onStart(Map data) {
				// A null data map is ignored here and in the other two callbacks.
				if (data != null) {
					String appName = (String) data.get("appName");
					WaStatistics.getInstance().sendBizCounter(appName, "c_down_app_pv");
				}
			}

			@Override
			public final void onError(Map data) {
				if (data != null) {
					String appName = (String) data.get("appName");
					String statusCode = (String) data.get("errorCode");
					// A 304 code is counted only as a "no download" counter. Any other code sends
					// a down_app_err_code event carrying the app id and the code.
					if (StringUtils.equals("304", statusCode)) {
						WaStatistics.getInstance().sendBizCounter(appName, "c_down_app_no_pv");
					} else {
						HashMap<String, String> params = new HashMap<>();
						params.put("app_id", appName);
						params.put("code", statusCode);
						WaStatistics.getInstance().sendEvent(false, "stark", "biz", "down_app_err_code", params);
					}
				}
			}

			@Override
			public final void onFinish(Map data) {
				if (data != null) {
					String appName = (String) data.get("appName");
					String digest = (String) data.get("digest");

					Map<String, String> params = new HashMap<>();
					params.put("app_id", appName);
					params.put("digest", digest);
					// A finished download sends a success event with the app id and the bundle
					// digest.
					WaStatistics.getInstance().sendEvent(false, "stark", "biz", "c_down_app_succ_pv", params);
				}
			}
		}
	}
}
