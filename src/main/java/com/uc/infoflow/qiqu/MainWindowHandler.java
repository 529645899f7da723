/*
 * Runs the main window's start-up work and turns window requests into dispatcher messages.
 * setEnvironment subscribes the handler to four notifications and one message id. notify then runs
 * a separate batch for each notification: idle-time statistics and SDK setup, delayed update and
 * monitoring tasks, crash-reporter foreground state, and, once startup finishes, receiver
 * registration, routing of the launch intent through handleStartupIntent and channel activation
 * through initChannelActivation. The open and command methods wrap their arguments in Messages
 * sent through the inherited dispatcher, and a commandId330 message finishes the held Activity.
 */
package com.uc.infoflow.qiqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.crash.CrashWrapper;
import com.uc.base.push.PushStatistics;
import com.uc.base.secure.SecureInitTask;
import com.uc.base.stats.StatsScheduler;
import com.uc.base.system.PackageUtil;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.smooth.PAEx;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ShortcutHelper;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsParamUpdater;
import com.uc.channelsdk.activation.core.ActivationHost;
import com.uc.channelsdk.activation.core.SdkSettings;
import com.uc.channelsdk.activation.request.ActivateRequest;
import com.uc.channelsdk.activation.request.ActivationController;
import com.uc.channelsdk.activation.export.ActivationConfig;
import com.uc.channelsdk.base.BaseConfig;
import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.install.InstallStore;
import com.uc.channelsdk.base.util.LogUtils;
import com.uc.channelsdk.base.util.PrefsStore;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.LaunchParams;
import com.uc.infoflow.qiqu.base.LaunchTypeResolver;
import com.uc.infoflow.qiqu.base.ReceiverRegistrar;
import com.uc.infoflow.qiqu.base.stat.LoginStatReporter;
import com.uc.infoflow.qiqu.base.stat.OtherAppScanTask;
import com.uc.infoflow.qiqu.base.stat.SubscriptionCountObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.base.stat.core.AntiCheatConfig;
import com.uc.infoflow.qiqu.business.account.core.init.AccountInitializer;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoPlugService;
import com.uc.infoflow.qiqu.business.advertisement.AdPreloader;
import com.uc.infoflow.qiqu.business.advertisement.AdProvider;
import com.uc.infoflow.qiqu.business.backup.BackupDirectory;
import com.uc.infoflow.qiqu.business.test.TestManager;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.subscription.WeMediaSubscriptionModel;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.model.WindowDispatcher;
import com.uc.model.DeviceStore;
import com.uc.util.UninstallMonitorTask;
import com.uc.util.UninstallSelfMonitor;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.StatBody;
import com.wa.base.wa.WaEntry;

import java.util.Date;

/**
 * Controller tied to one Activity. It holds the Activity so it can finish it, a receiver registrar
 * built on the application context, and a test helper that is given the dispatcher once the
 * environment is set.
 */
public final class MainWindowHandler extends BaseController {
    public final Activity mActivity;
    private final TestManager testManager;
    /**
     * Receivers are not registered at construction; registerReceivers runs only when
     * STARTUP_FINISHED arrives in notify.
     */
    public final ReceiverRegistrar baseHelper;

    public MainWindowHandler(Activity activity) {
        // No parent context is passed here; setEnvironment must run before this handler sends
        // anything or handles any notification.
        super(null);
        this.mActivity = activity;
        this.baseHelper = new ReceiverRegistrar(this.mActivity.getApplicationContext());
        this.testManager = new TestManager();
    }

    @Override
    public final void setEnvironment(ControllerContext windowMgr) {
        super.setEnvironment(windowMgr);
        NotificationCenter.getInstance().register(this, NotificationIds.STARTUP_FINISHED);
        NotificationCenter.getInstance().register(this, NotificationIds.STARTUP_IDLE);
        NotificationCenter.getInstance().register(this, NotificationIds.STARTUP_DELAYED);
        NotificationCenter.getInstance().register(this, NotificationIds.FOREGROUND_STATE_CHANGED);
        // This is the only message id the handler claims; handleMessage finishes the Activity when
        // it arrives.
        registerMessage(MessageIds.commandId330);
        // This runs after super.setEnvironment, so the test helper gets the dispatcher the base
        // controller holds once its environment is set.
        this.testManager.mDispatcher = mDispatcher;
    }

    /** Stops hearing the startup and foreground events that setEnvironment registered. */
    public final void detach() {
        NotificationCenter.getInstance().unregister(this, NotificationIds.STARTUP_FINISHED);
        NotificationCenter.getInstance().unregister(this, NotificationIds.STARTUP_IDLE);
        NotificationCenter.getInstance().unregister(this, NotificationIds.STARTUP_DELAYED);
        NotificationCenter.getInstance().unregister(this, NotificationIds.FOREGROUND_STATE_CHANGED);
    }

    /**
     * This is static and uses no instance state: it only broadcasts MAIN_ACTIVITY_DESTROYED to
     * whatever listeners are registered.
     */
    public static void onDestroy() {
        NotificationCenter.getInstance().notify(NotificationEvent.obtain(NotificationIds.MAIN_ACTIVITY_DESTROYED));
    }

    /**
     * A null params does nothing. The bundle comes from the intent's "opaque" extra and is null
     * when there is no intent. The URL is taken from extraData, and the load carries a delayTime
     * of 500.
     */
    public final void openLaunchUrl(LaunchParams params) {
        if (params != null) {
            Intent mIntent = params.mIntent;
            Bundle bundle = mIntent != null ? mIntent.getBundleExtra("opaque") : null;
            WindowDispatcher w = new WindowDispatcher(mDispatcher);
            WindowLoadParams loadParams = new WindowLoadParams();
            loadParams.url = params.extraData;
            loadParams.delayTime = 500L;
            w.handleCommand(loadParams, bundle);
        }
    }

    /**
     * Sends MSG_OPEN_URL for a silent, non-fullscreen new-tab load, then reports statistics based
     * on the flag. Flag 61 reports an ad click (4, 0) plus a push operation for the cid parsed
     * from the URL. Flag 63 reports an ad click (6, 0). Any other flag reports nothing. The
     * reporting runs after the message is sent, whatever becomes of it.
     */
    public final void openUrl(String url, int flag) {
        WindowLoadParams loadParams = new WindowLoadParams();
        loadParams.isNewTab = true;
        loadParams.isFullscreen = false;
        loadParams.isSilent = true;
        loadParams.url = url;
        loadParams.loadFlags = flag;
        Message message = new Message();
        message.what = MessageIds.MSG_OPEN_URL;
        message.obj = loadParams;
        sendMessage(message);
        if (flag == 61) {
            AdStatReporter.reportClick(4, 0);
            PushStatistics.reportOperation(InfoFlowUtils.getCidFromUrl(url), "0");
        } else if (flag == 63) {
            AdStatReporter.reportClick(6, 0);
        }
    }

    /** Sends a command with its arguments to the controller bound to the id. */
    public final boolean sendCommand(int msgId, int arg1, int arg2, Object obj) {
        return sendMessage(msgId, arg1, arg2, obj);
    }

    /**
     * Shorthand for the four-argument form, with both int arguments set to zero.
     */
    public final boolean sendCommand(int msgId, Object obj) {
        return sendMessage(msgId, 0, 0, obj);
    }

    /** Asks the controller bound to the id for its answer, synchronously. */
    public final Object query(int msgId) {
        return sendMessageSync(msgId);
    }

    /**
     * Like openUrl, but no URL is set and the message is MSG_OPEN_IN_HOME_TAB. It uses a pooled
     * Message and sends no statistics.
     */
    public final void sendPageMessage(int loadFlags) {
        WindowLoadParams loadParams = new WindowLoadParams();
        loadParams.isNewTab = true;
        loadParams.isFullscreen = false;
        loadParams.loadFlags = loadFlags;
        Message message = Message.obtain();
        message.what = MessageIds.MSG_OPEN_IN_HOME_TAB;
        message.obj = loadParams;
        sendMessage(message);
    }

    @Override
    public final void handleMessage(Message message) {
        // The base handling always runs first. Finishing applies only to commandId330 and only
        // while an Activity is held.
        super.handleMessage(message);
        if (message != null && message.what == MessageIds.commandId330 && mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Routes a launch intent to one dispatcher command. A missing startupFrom reads as -1, so only
     * the action check applies. Example: startupFrom 79 with type "openUrl" and hot_new_id "x"
     * sends commandId349 carrying "x", while an empty id sends nothing. 61 forwards all extras
     * whatever the type. 87 with "openAudio" sends OPEN_AUDIO_ENTRY with 4 and -1. Any other value
     * of 0 or more is ignored, even when the action would match.
     */
    public final void handleStartupIntent(Intent intent) {
        if (intent != null) {
            int startupFrom = intent.getIntExtra("startupFrom", -1);
            // Normalised to a non-null string before the type comparisons below.
            String startupType = StringUtils.getNotNullString(intent.getStringExtra("startupType"));
            Message message;
            if (startupFrom >= 0) {
                if (79 == startupFrom && "openUrl".equals(startupType)) {
                    String hotNewsId = intent.getStringExtra("hot_new_id");
                    if (!TextUtils.isEmpty(hotNewsId)) {
                        message = Message.obtain();
                        message.what = MessageIds.commandId349;
                        message.obj = hotNewsId;
                        // A zero delay still queues the message instead of handling it inline.
                        mDispatcher.sendMessageDelayed(message, 0L);
                        return;
                    }
                    return;
                } else if (61 == startupFrom) {
                    message = Message.obtain();
                    message.what = MessageIds.commandId350;
                    message.obj = intent.getExtras();
                    mDispatcher.sendMessageDelayed(message, 0L);
                    return;
                } else if (87 == startupFrom && "openAudio".equals(startupType)) {
                    mDispatcher.sendMessage(MessageIds.OPEN_AUDIO_ENTRY, 4, -1);
                    return;
                } else {
                    return;
                }
            } else if (StringUtils.equals(intent.getAction(), "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")) {
                message = Message.obtain();
                message.what = MessageIds.commandId458;
                message.obj = intent;
                mDispatcher.sendMessageDelayed(message, 0L);
                return;
            } else {
                return;
            }
        }
        return;
    }

    @Override
    public final void notify(NotificationEvent event) {
        // Stays -1 when there is no account or the login type has no case below.
        int platformIndex = -1;
        if (event.id == NotificationIds.STARTUP_IDLE) {
            WaEntry.triggerFlushIfDue(1);
            AccountInfo accountInfo = AccountManager2.getInstance().getAccount(false);
            if (accountInfo == null) {
                // With no account, status 1 is reported together with the -1 index.
                LoginStatReporter.reportLoginStatus(1, -1);
            } else {
                // map the login platform to its statistics index
                switch (accountInfo.loginType) {
                    case 1000:
                        platformIndex = 5;
                        break;
                    case 1001:
                        platformIndex = 2;
                        break;
                    case 1002:
                        platformIndex = 3;
                        break;
                    case 1003:
                        platformIndex = 1;
                        break;
                    case 1005:
                        platformIndex = 0;
                        break;
                    case 1006:
                        platformIndex = 4;
                        break;
                    default:
                        break;
                }
                // Example: loginType 1003 reports index 1, while 1004 has no case and reports
                // status 0 with index -1.
                LoginStatReporter.reportLoginStatus(0, platformIndex);
            }
            // The first settings event reads the stored word size (default 1) and two flags, each
            // reported as "1" or "0".
            StatBody settingStat = new StatBody().put("ev_ct", "op_st").put("ev_ac", "setting_st")
                    .put("wordsize", String.valueOf(DeviceStore.getIntValue("24b0296570b11c955538116c4024db2d", 1)))
                    .put("night", DeviceStore.getBoolean("IsNightMode", false) ? "1" : "0")
                    .put("nopic", DeviceStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false) ? "1" : "0");
            // The refresh falls between the three reads above and the ntstat read below, so only
            // ntstat is read after it.
            DeviceStore.refresh();
            WaEntry.recordStat("status",
                    settingStat.put("ntstat", DeviceStore.getBoolean("8465F3D44C9714D91F849A871461B2CA", true) ? "1" : "0")
                    .build(), new String[0]);
            // Both values are inverted: a stored true (the default) is reported as "0", and false
            // as "1".
            WaEntry.recordStat("status",
                    new StatBody().put("ev_ct", "op_st").put("ev_ac", "sys_sw")
                    .put("push", DeviceStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true) ? "0" : "1")
                    .put("sys_push", DeviceStore.getBoolean("45DCAB9F2D1CF9F55C784D7023DA7738", true) ? "0" : "1")
                    .build(), new String[0]);
            // The subscription count is queried asynchronously; the observer gets the result later
            // and this method does not wait for it.
            WeMediaSubscriptionModel subscriptionModel = WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel();
            SubscriptionCountObserver observer = new SubscriptionCountObserver(subscriptionModel);
            subscriptionModel.dbTable.queryAllAsync(observer);
            // The red-envelope stat is sent only when that config value is non-empty. The
            // discarded getInstance results do not affect the static stat calls.
            if (!StringUtils.isEmpty(ConfigHelper.getConfig("video_red_envelope"))) {
                WaStatTracker.getInstance();
                WaStatTracker.statVideoRedEnvelope();
            }
            // The switch defaults to true, which is reported as 1.
            boolean switchOn = DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true);
            WaStatTracker.getInstance();
            WaStatTracker.statSwitchState(switchOn ? 1 : 0);
            WaEntry.recordStat("status",
                    new StatBody().put("ev_ct", "free_flow_st").put("ev_ac", "free_flow")
                    .put("order", String.valueOf(InfoFlowUtils.isUnionFreeState())).build(),
                    new String[0]);
            PackageUtil.checkPackages();
            // The scan task is posted to thread 0 with a 1000 delay, so it runs after this branch
            // returns.
            ThreadManager.postDelayed(0, new OtherAppScanTask(), 1000L);
            int launchType = LaunchTypeResolver.getLaunchType();
            WaEntry.recordStat("corepv",
                    new StatBody().put("ev_ct", "startup").put("ev_ac", "from").put("type", String.valueOf(launchType))
                    .build(), new String[0]);
            // The launch type is read a second time and recorded under a separate "check_from"
            // event through the deprecated recorder.
            int checkLaunchType = LaunchTypeResolver.getLaunchType();
            WaEntry.recordStatDeprecated("corepv", false,
                    new StatBody().put("ev_ct", "startup").put("ev_ac", "check_from")
                    .put("type", String.valueOf(checkLaunchType)).build(), new String[0]);
            PAEx.start(mContext);
            ShortcutHelper.createAppShortcut();
            // Sent only on first launch. It carries a yyyyMMddHHmmss time stamp and hardware
            // identifiers. The four extra fields are added only when the anti-cheat type matches
            // and a rule config exists.
            if (SystemPermissionUtil.isFirstLaunch(AppContextHolder.getContext())) {
                String activeTime = SystemUtil.getSimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                StatBody activeStat = new StatBody().put("ev_ct", "firstopen").put("ev_ac", "active")
                        .put("mac", HardwareUtil.getMacAddress()).put("imsi", HardwareUtil.getImsi()).put("active_time", activeTime);
                if (AntiCheatConfig.getConfigType() == AntiCheatConfig.TYPE_ANTI_CHEATING
                        && AntiCheatConfig.ruleConfig != null) {
                    activeStat.put("yz_ch", AntiCheatConfig.ruleConfig.channel);
                    activeStat.put("yz_bid", AntiCheatConfig.ruleConfig.bid);
                    activeStat.put("cov_bid", DeviceStore.getStringValue("08EA3692DF1E28D8DA98F3F7325EE618"));
                    activeStat.put("cov_ch", DeviceStore.getStringValue("001F77AE5063AE48AC6C199BFF956030"));
                }
                WaEntry.recordStat("app", activeStat, new String[0]);
            }
            // Secure init is posted to thread 1, while the ad, account and login SDK setup below
            // run inline, in this order.
            ThreadManager.post(1, new SecureInitTask(null));
            AdProvider.InstanceHolder.instance.init();
            AdPreloader.preloadSplashAd();
            AccountInitializer.init();
            TaoBaoPlugService.getInstance().initLoginSdk();
            // Copies the remote "use_system_sp" config value into the "ucsp" preferences; apply
            // writes the change asynchronously.
            SharedPreferences.Editor editor = AppContextHolder.getSharedPreferences("ucsp").edit();
            editor.putString("use_system_sp", ConfigHelper.getConfig("use_system_sp"));
            editor.apply();
        } else if (event.id == NotificationIds.STARTUP_DELAYED) {
            // The uninstall monitor starts only below SDK 20, on non-x86 hardware, with a
            // non-empty URL, and at most once per process because of the static sStarted flag.
            UninstallSelfMonitor monitor = UninstallSelfMonitor.getInstance();
            if (Build.VERSION.SDK_INT < 20 && !HardwareUtil.isX86()) {
                monitor.uninstallUrl = UcParamService.getInstance().getUcParam("cd_uninstall_url");
                // The URL read from the param service is replaced by the output of getUrlAfterCpp
                // before it is logged and checked.
                monitor.uninstallUrl = UcParamUtil.getUrlAfterCpp(monitor.uninstallUrl);
                Log.i("UninstallSelfMonitor", "start website : " + StringUtils.getNotNullString(monitor.uninstallUrl));
                if (!TextUtils.isEmpty(monitor.uninstallUrl) && !UninstallSelfMonitor.sStarted) {
                    // The flag is set before the task is queued, so a repeated delayed event does
                    // not queue a second task.
                    UninstallSelfMonitor.sStarted = true;
                    ThreadManager.execute(new UninstallMonitorTask(monitor), null, 19);
                }
            }
            // The update check, stats scheduler and anti-cheat cleanup run on every delayed event,
            // whether or not the monitor started.
            UsParamUpdater.getInstance().checkUpdate(false);
            StatsScheduler.getInstance().start();
            AntiCheatConfig.clearIfMismatch();
        } else if (event.id == NotificationIds.FOREGROUND_STATE_CHANGED) {
            // The foreground state reaches the crash wrapper only once activityReady is true;
            // before that the event is ignored.
            if (FeatureSwitch.activityReady) {
                CrashWrapper.setForeground(FeatureSwitch.activityResumed);
            }
        } else if (event.id == NotificationIds.STARTUP_FINISHED) {
            // On first launch no backup task is posted; otherwise the directory task runs on
            // thread 0 after a 10000 delay.
            BackupDirectory backupDirectory = new BackupDirectory(mContext);
            if (!SystemPermissionUtil.isFirstLaunch(backupDirectory.mContext)) {
                ThreadManager.postDelayed(0, backupDirectory.createDirTask, 10000L);
            }
            baseHelper.registerReceivers();
            // The intent is routed only when the event carries LaunchParams, but channel
            // activation runs either way.
            if (event.extObj instanceof LaunchParams) {
                handleStartupIntent(((LaunchParams) event.extObj).mIntent);
            }
            initChannelActivation();
        }
    }

    /**
     * Installs this handler's match callback, loads the bridge parameters and server overrides,
     * and then sends at most one activation request: new install (type 0), replace install (type
     * 1) or reticent user (type 2). The Bridge.getInstance calls whose results are discarded do
     * not change the static setParam calls.
     */
    public final void initChannelActivation() {
        Bridge bridge = Bridge.getInstance();
        ChannelMatchCallback callback = new ChannelMatchCallback(this);
        bridge.host.lifecycleHook.matchHandler = callback;
        Bridge.getInstance();
        Bridge.setParam("utdid", com.ut.device.a.eG(AppContextHolder.getApplicationContext()));
        Bridge.getInstance();
        Bridge.setParam("sver", "releaseqiqu");
        Bridge.getInstance();
        Bridge.setParam("bid", ConfigManager.ConfigHolder.getInstance().getConfigString("bid"));
        Bridge.getInstance();
        Bridge.setParam("ch", ConfigManager.ConfigHolder.getInstance().getConfigString("channel"));
        Bridge.getInstance();
        Bridge.setParam("btype", ConfigManager.ConfigHolder.getInstance().getConfigString("btype"));
        Bridge.getInstance();
        Bridge.setParam("bmode", ConfigManager.ConfigHolder.getInstance().getConfigString("bmode"));
        Bridge.getInstance();
        Bridge.setParam("lang", ConfigManager.ConfigHolder.getInstance().getConfigString("zh-cn"));
        Bridge.getInstance();
        Bridge.setParam("pver", "3.1");
        Bridge.getInstance();
        // pver and bseq are fixed strings, not read from config.
        Bridge.setParam("bseq", "170728152022");
        // The activation server and the SDK's stats server come from the settings, as the app's
        // other servers do.
        String activationServer = UcParamService.getInstance().getUcParam("channel_activation_server");
        // An empty setting leaves the SDK's URLs as they were. A server value S sets adtrackRoot
        // to S and baseUrl to S + "/v1/sdkActive".
        if (!StringUtils.isEmpty(activationServer)) {
            BaseConfig.adtrackRoot = activationServer;
            BaseConfig.baseUrl = activationServer + "/v1/sdkActive";
        }
        String channelStatUrl = UcParamService.getInstance().getUcParam("channel_stat_url");
        if (!StringUtils.isEmpty(channelStatUrl)) {
            BaseConfig.statUrl = channelStatUrl;
        }
        ActivationHost activationHost = Bridge.getInstance().host;
        // Activation requests are built here only when the host's config turned activation on;
        // otherwise a warning is logged and nothing is sent.
        if (((ActivationConfig) SdkSettings.Holder.getInstance().config).enabled) {
            ActivationController activationController = activationHost.lifecycleHook;
            boolean activationFlag = activationHost.activationFlag;
            // The static guard lets only the first call in a process go on. It is set before any
            // request is built, so later calls send nothing even when the first one sent nothing.
            if (!ActivationController.initialized) {
                ActivationController.initialized = true;
                InstallStore installStore = activationController.installStore;
                // An install state of 0 triggers checkVersionState first. If a version observer
                // exists, its isNewInstall decides; otherwise state 1 counts as a new install.
                if (InstallStore.installState == 0) {
                    installStore.checkVersionState();
                }
                Bridge.PackageVersionObserver versionObserver = SdkSettings.Holder.getInstance().versionObserver;
                if (versionObserver != null ? versionObserver.isNewInstall() : InstallStore.installState == 1) {
                    ActivateRequest createRequest = activationController.createRequest(0, activationFlag);
                    activationController.taskDispatcher.submit(createRequest);
                    LogUtils.debug("ChannelSDK", "send new install activation request to server");
                } else {
                    InstallStore replaceStore = activationController.installStore;
                    if (InstallStore.installState == 0) {
                        replaceStore.checkVersionState();
                    }
                    Bridge.PackageVersionObserver replaceObserver = SdkSettings.Holder.getInstance().versionObserver;
                    // The replace check follows the same rule: the observer's isReplaceInstall if
                    // an observer exists, otherwise install state 2.
                    if (replaceObserver != null ? replaceObserver.isReplaceInstall() : InstallStore.installState == 2) {
                        ActivateRequest createRequest2 = activationController.createRequest(1, activationFlag);
                        activationController.taskDispatcher.submit(createRequest2);
                        LogUtils.debug("ChannelSDK",
                                "send replace install activation request to server");
                    } else {
                        Context context = activationController.context;
                        // Example: a last time of 1,000 and a current time of 604,801,001 differ
                        // by 604,800,001, which is above 604,800,000, so the type-2 request is
                        // sent. A difference of exactly 604,800,000 sends nothing, and so does a
                        // last time of zero or less.
                        long lastActiveTime = PrefsStore.from(context).getLong("uclink_last_active_time");
                        // users inactive for more than seven days are reported as reticent
                        if (lastActiveTime > 0L
                                && PrefsStore.from(context).getLong("uclink_current_active_time") - lastActiveTime > 604800000L) {
                            ActivateRequest createRequest3 = activationController.createRequest(2, activationFlag);
                            activationController.taskDispatcher.submit(createRequest3);
                            LogUtils.debug("ChannelSDK",
                                    "send reticent user activation request to server");
                        }
                    }
                }
            }
        } else {
            // When the SDK config has activation turned off, no request is built, and the guard
            // above is left unset.
            LogUtils.warn("ChannelSDK", "can't send activation request manually , sdk config not support");
        }
    }
}
