/*
 * WeexPageClient implementation that supplies host values to a page and collects its statistics.
 * Setting id 3 yields the theme type, as an int or as JSON, and string id 5 yields the network
 * info. Counter and duration calls go to a WeexStatisticsImpl, while FPS begin and end drive a
 * WeexPerfMonitor directly and report averages back through statDuration. Exceptions are sent as a
 * stat event and, when both app name and message are present, to the collector's exception
 * reporter. The video client is a MediaVideoClient created on first use.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.text.TextUtils;
import android.view.View;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.framework.AbstractWindow;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.business.weex.stat.FrameRateCounter;
import com.uc.infoflow.qiqu.business.weex.stat.WaStatistics;
import com.uc.infoflow.qiqu.business.weex.stat.WeexPerfMonitor;
import com.uc.infoflow.qiqu.business.weex.stat.WeexStatisticsImpl;
import com.uc.weex.WeexPage;
import com.uc.weex.WeexPageClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WeexPageHost extends WeexPageClient {
	private VideoClient videoClient;
	private WeexStatisticsImpl statCollector = new WeexStatisticsImpl();
	private WeexPerfMonitor fpsMonitor = new WeexPerfMonitor(this);

	public WeexPageHost() {}

	@Override
	public String getUcParams() {
		return UcParamUtil.getUCParameterForJSON("frdnpfvecpntgibiniprdswi", "http://www.portal.example").toString();
	}

	@Override
	public int getIntSetting(int settingId) {
		if (settingId == 3) {
			return ThemeManager.getInstance().theme.themeType;
		}
		// Every id other than 3 gives 0.
		return 0;
	}

	@Override
	public String getStringSetting(int settingId) {
		switch (settingId) {
		case 3:
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("themeType", ThemeManager.getInstance().theme.themeType);
			} catch (JSONException e) {
				ExceptionHandler.processSilentException(e);
			}
			// If put throws, the exception is handled silently and the JSON text of whatever the
			// object then holds is returned.
			return jsonObj.toString();

		case 5:
			return NetworkUtil.getNetworkInfo();
		}
		// Ids other than 3 and 5 give an empty string.
		return "";
	}

	@Override
	public void setHostEnableSwipeGesture(WeexPage page, boolean enabled) {
		View weexPageContent = page.getWindow();
		// Only an AbstractWindow gets the swipe flag; other views ignore the call.
		if (weexPageContent instanceof AbstractWindow) {
			((AbstractWindow) weexPageContent).setSwipeEnabled(enabled);
		}
	}

	@Override
	public void setAppName(String appName) {
		statCollector.setAppName(appName);
	}

	@Override
	public void statCounter(String eventId) {
		statCollector.statCounter(eventId);
	}

	@Override
	public void statDuration(String eventId, long duration) {
		statCollector.statDuration(eventId, duration);
	}

	@Override
	public void statDurationBegin(String eventId) {
		statCollector.statDurationBegin(eventId);
	}

	@Override
	public long statDurationEnd(String eventId) {
		return statCollector.statDurationEnd(eventId);
	}

	@Override
	public void statFPSBegin(String appName) {
		WeexPerfMonitor monitor = this.fpsMonitor;
		// The mStarted guard keeps repeated begin calls from resetting the counters or posting the
		// frame callback and sampler a second time.
		if (!monitor.mStarted) {
			monitor.mAppName = appName;
			monitor.mFrameStat.reset();
			FrameRateCounter uiCounter = monitor.mFrameStat;
			uiCounter.mStopped = false;
			// The UI counter is registered as a Choreographer frame callback.
			uiCounter.mChoreographer.postFrameCallback(uiCounter);
			WeexPerfMonitor.PerfSampleTask jsSampler = monitor.mSampleTask;
			jsSampler.mStopped = false;
			// JS 帧率采样器由监控器的 Handler 每 50ms 调度一次
			monitor.mHandler.postDelayed(jsSampler, 50L);
			monitor.mStarted = true;
		}
	}

	@Override
	public void statFPSEnd(String appName) {
		WeexPerfMonitor monitor = this.fpsMonitor;
		// The stop flags and mStarted are cleared even if no session was begun.
		monitor.mFrameStat.mStopped = true;
		monitor.mSampleTask.mStopped = true;
		monitor.mStarted = false;
		// Skipped when no samples were taken, which avoids a division by zero. Integer division
		// truncates; for example a total of 545 over 10 samples gives 54.
		if (monitor.mSampleCount != 0) {
			// 平均帧率 = 累计帧率 / 采样次数
			int uiFps = monitor.mTotalFps / monitor.mSampleCount;
			int jsFps = monitor.mTotalEffectiveFps / monitor.mSampleCount;
			// The totals are reset before reporting, so the next session starts from zero.
			monitor.mTotalFps = 0;
			monitor.mTotalEffectiveFps = 0;
			monitor.mSampleCount = 0;
			String uiKey = "fps_ui_" + appName;
			String jsKey = "fps_js_" + appName;
			// Averages are reported only for the app whose name was stored at begin. They are sent
			// through statDuration under keys such as "fps_ui_" plus the app name.
			if (monitor.mPageClient != null && monitor.mAppName != null && monitor.mAppName.equals(appName)) {
				monitor.mPageClient.statDuration(uiKey, uiFps);
				monitor.mPageClient.statDuration(jsKey, jsFps);
			}
		}
	}

	@Override
	public void statCommon(String app) {
		statCollector.statCommon(app);
	}

	@Override
	public void statReset() {
		statCollector.statReset();
	}

	@Override
	public void handleException(String type, String appName, String message, Map extra) {
		// Stays null when extra is null, and the event is then sent with null params.
		HashMap param = null;
		if (extra != null) {
			param = new HashMap<>();
			param.put("app_id", extra.get("appName"));
			param.put("version", extra.get("jsBundleVersion"));
			param.put("starkVersion", extra.get("starkVersion"));
			param.put("createTime", extra.get("jsBundleCreateTime"));
			param.put("digest", extra.get("jsBundleDigest"));
		}
		WaStatistics.getInstance().sendEvent(false, "stark", "biz", "c_app_e", param);
		WeexStatisticsImpl collector = this.statCollector;
		if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(message)) {
			// The reporter takes the app name last set through setAppName before it handles the
			// exception.
			collector.mExceptionReporter.mAppName = collector.mAppName;
			collector.mExceptionReporter.handleException(type, appName, message, extra);
		}
	}

	@Override
	public VideoClient getVideoClient() {
		// Created on the first request and reused afterwards.
		if (videoClient == null) {
			videoClient = new MediaVideoClient();
		}
		return videoClient;
	}
}
