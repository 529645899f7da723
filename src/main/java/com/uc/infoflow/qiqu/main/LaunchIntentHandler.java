/*
 * Turns launch intents of the activity into LaunchParams and routes them to a MainWindowHandler it
 * owns. resolveLaunchInfo first lets the channel SDK parse a link from the intent data and
 * rewrites the intent to the link's url parameter or to a third_main start; buildLaunchInfo then
 * maps the startup type extra or the scheme URL to a target and an action code. Intents that
 * arrive before startup finishes are queued as copies and replayed on MESSAGE_07, which the
 * constructor registers for and finish unregisters. finish also flushes statistics and kills the
 * process when ProcessState.hasFinished is already set.
 */
package com.uc.infoflow.qiqu.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.crash.CrashWrapper;
import com.uc.base.push.PushStatistics;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.channelsdk.activation.core.ActivationHost;
import com.uc.channelsdk.activation.core.ActivationState;
import com.uc.channelsdk.activation.core.StatsParams;
import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.channelsdk.activation.util.UCLinkParser;
import com.uc.channelsdk.base.util.LogUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.MainWindowHandler;
import com.uc.infoflow.qiqu.base.LaunchParams;
import com.uc.infoflow.qiqu.base.stat.RemoteStatService;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.stats.UbiStats;
import com.uc.infoflow.qiqu.business.weather.view.WeatherWindow;
import com.uc.runtime.ProcessState;
import com.wa.base.wa.WaEntry;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Iterator;

public final class LaunchIntentHandler implements INotify {
	final Activity mActivity;
	final MainWindowHandler controller;
	/**
	 * Intents queued while startup is unfinished, replayed in arrival order by notify.
	 */
	private ArrayList pendingIntents = new ArrayList();
	/**
	 * When positive, finish reports the time elapsed since this value as stay time.
	 */
	long startTime;
	long resumeTime = 0L;

	public LaunchIntentHandler(Activity activity) {
		mActivity = activity;
		controller = new MainWindowHandler(mActivity);
		NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_07);
	}

	final LaunchParams resolveLaunchInfo(Intent intent) {
		boolean hasLink = false;
		// Every call installs a new LinkParseCallback on the SDK's shared link parser and points
		// the lifecycle hook at that parser.
		Bridge bridge = Bridge.getInstance();
		LinkParseCallback callback = new LinkParseCallback(this);
		ActivationHost host = bridge.activationHost;
		host.linkParser.callback = callback;
		host.lifecycleHook.linkParser = host.linkParser;
		if (intent != null) {
			ActivationHost activationHost = Bridge.getInstance().activationHost;
			UCLink link;
			if (intent == null) {
				link = null;
			} else {
				link = UCLinkParser.parseUCLink(intent.getData());
				boolean parsed;
				if (link != null) {
					parsed = true;
				} else {
					parsed = false;
				}

				if (parsed) {
					LogUtils.debug("ChannelSDK", "parse UCLink success " + link);
					link.source = 0;
					activationHost.linkParser.handleLink(link, false, true);
					ActivationState activationState = ActivationState.Holder.getInstance();
					String statKey = "a_st_ap";
					HashMap statsParams = StatsParams.buildStatsParams(link);
					activationState.statistics.record(statKey, statsParams);
				}
			}

			if (link != null) {
				hasLink = true;
			}

			// Only the first call made while the SDK is not started sets the activation flag;
			// later calls leave it unchanged.
			if (!activationHost.started) {
				activationHost.activationFlag = hasLink;
				activationHost.started = true;
			}

			if (link != null) {
				UCLink.Action action = link.actionInfo;
				// A non-empty url parameter becomes the intent data after URL decoding, e.g. a%2Fb
				// turns into a/b, so buildLaunchInfo reads it as the intent's data.
				if (action != null && !TextUtils.isEmpty(action.getParam("url"))) {
					try {
						intent.setData(Uri.parse(URLDecoder.decode(action.getParam("url"), "UTF-8")));
					} catch (Exception e) {
						intent.setData((Uri) null);
						intent.putExtra("startupType", "third_main");
					}
				} else {
					intent.setData((Uri) null);
					intent.putExtra("startupType", "third_main");
				}
			}

			LaunchParams launchParams = buildLaunchInfo(intent);
			return launchParams;
		} else {
			return buildLaunchInfo(intent);
		}
	}

	/**
	 * Checks the startup type openUrl first, then the scheme URL built from the data, then the
	 * other startup types; returns null when none applies, including openUrl with an empty url.
	 */
	private static LaunchParams buildLaunchInfo(Intent intent) {
		Uri data = intent.getData();
		String startupType = intent.getStringExtra("startupType");
		String schemeUrl = URLUtil.buildSchemeUrl(data);
		LaunchParams result = null;
		if (TextUtils.equals("openUrl", startupType)) {
			Bundle extras = intent.getExtras();
			String url = extras.getString("url");
			// startupFrom defaults to -1 when absent; value 61 also caches the push message id and
			// title, each defaulting to nodata.
			int startupFrom = extras.getInt("startupFrom", -1);
			if (!TextUtils.isEmpty(url)) {
				LaunchParams launchParams = new LaunchParams();
				launchParams.extraData = url;
				launchParams.target = "openUrl";
				launchParams.actionCode = startupFrom;

				if (startupFrom == 61) {
					PushStatistics.sCachedMsgId = extras.getString("push_msg_id", "nodata");
					PushStatistics.sCachedTitle = extras.getString("push_msg_title", "nodata");
				}
				launchParams.mIntent = intent;
				result = launchParams;
			}
		} else if (!TextUtils.isEmpty(schemeUrl)) {
			LaunchParams launchParams = new LaunchParams();
			launchParams.extraData = schemeUrl;
			launchParams.target = "openUrl";
			// Scheme URL launches and third_main launches both use action code 63.
			launchParams.actionCode = 63;
			launchParams.mIntent = intent;
			result = launchParams;
		} else if (TextUtils.equals("third_main", startupType)) {
			LaunchParams launchParams = new LaunchParams();
			launchParams.target = "third_main";
			launchParams.actionCode = 63;
			launchParams.mIntent = intent;
			result = launchParams;
		} else if (TextUtils.equals("openWeather", startupType)) {
			LaunchParams launchParams = new LaunchParams();
			launchParams.target = "openWeather";
			// The remaining types read startupFrom with a default of 0.
			launchParams.actionCode = intent.getIntExtra("startupFrom", 0);
			launchParams.mIntent = intent;
			result = launchParams;
		} else if (TextUtils.equals("my_message_push", startupType)) {
			// The my_message_push and suspension params carry no intent.
			LaunchParams launchParams = new LaunchParams();
			launchParams.target = "my_message_push";
			launchParams.actionCode = intent.getIntExtra("startupFrom", 0);
			result = launchParams;
		} else if (TextUtils.equals("suspension", startupType)) {
			LaunchParams launchParams = new LaunchParams();
			launchParams.target = "suspension";
			launchParams.actionCode = intent.getIntExtra("startupFrom", 0);
			result = launchParams;
		} else if (TextUtils.equals("openAudio", startupType)) {
			LaunchParams launchParams = new LaunchParams();
			launchParams.target = "openAudio";
			launchParams.actionCode = intent.getIntExtra("startupFrom", 0);
			launchParams.mIntent = intent;
			result = launchParams;
		}
		return result;
	}

	/**
	 * 入口转换到内容分发
	 */
	public final void onNewIntent(Intent intent) {
		// Before startup finishes the intent is queued as a clone, so later changes to the
		// caller's intent do not reach the replay.
		if (FeatureSwitch.startupFinished) {
			LaunchParams launchParams = resolveLaunchInfo(intent);
			if (launchParams != null && TextUtils.equals(launchParams.target, "openUrl")) {
				if (URLUtil.isExtURI(launchParams.extraData)) {
					controller.openLaunchUrl(launchParams);
				} else {
					controller.openUrl(launchParams.extraData, launchParams.actionCode);
				}
			} else if (launchParams != null && TextUtils.equals(launchParams.target, "openWeather")) {
				// The weather window is opened and refreshed only when it is not already current;
				// the entry statistic is recorded either way.
				if (!(controller.windowManager.getCurrentWindow() instanceof WeatherWindow)) {
					controller.mDispatcher.sendMessage(MessageIds.OPEN_WEATHER_WINDOW, 0L);
					controller.mDispatcher.sendMessage(MessageIds.REFRESH_WEATHER, 0L);
				}
				WaStatTracker.getInstance();
				WaStatTracker.statWeatherEntry(1, 0);
			} else if (launchParams != null && TextUtils.equals(launchParams.target, "my_message_push")) {
				Message message = Message.obtain();
				message.what = MessageIds.OPEN_MY_MESSAGE;
				message.arg1 = launchParams.actionCode;
				controller.sendMessage(message);
			} else if (launchParams != null && TextUtils.equals(launchParams.target, "suspension")) {
				controller.sendPageMessage(launchParams.actionCode);
			}
			// These run for every intent handled after startup, including those with null params
			// or an unmatched target.
			controller.handleStartupIntent(intent);
			controller.initChannelActivation();
			NotificationCenter.getInstance().notify(NotificationEvent.ofId(NotificationIds.MESSAGE_11));
		} else {
			pendingIntents.add((Intent) intent.clone());
		}
	}

	@Override
	public final void notify(NotificationEvent event) {
		// The replay relies on startupFinished already being true; otherwise onNewIntent would add
		// to the list while it is being iterated.
		if (event != null && NotificationIds.MESSAGE_07 == event.id) {
			Iterator it = pendingIntents.iterator();
			while (it.hasNext()) {
				Intent intent = (Intent) it.next();
				onNewIntent(intent);
			}
			// Cleared after the loop, so each queued intent is replayed once.
			pendingIntents.clear();
		}
	}

	protected static void onStop() {
		NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.MESSAGE_23));
		ToastManager.getInstance().dismissCurrent();
	}

	public final void finish() {
		CrashWrapper.onExit();
		MainWindowHandler.onDestroy();
		// A relaunch in the same process (InfoflowLiteActivity) brings its own handlers: these
		// stop hearing the process-wide startup and intent events.
		NotificationCenter.getInstance().unregister(this, NotificationIds.MESSAGE_07);
		controller.detach();
		// Stay time is reported only when startTime was set to a positive value.
		if (startTime > 0) {
			AdStatReporter.reportStayTime(System.currentTimeMillis() - startTime);
		}
		WaStatTracker.getInstance().onInfoflowEnd();
		UbiStats.onDestroy();
		WaEntry.triggerFlushIfDue(4);
		WaEntry.triggerFlushIfDue(1);
		if (ProcessState.hasFinished) {
			// The stats process uploads what this process leaves behind.
			mActivity.startService(new Intent(mActivity, RemoteStatService.class));
			android.os.Process.killProcess(android.os.Process.myPid());
		}
        // Set after the check, so the first finish in a process only marks it, and a later finish
        // in the same process kills it.
        ProcessState.hasFinished = true;
	}
}
