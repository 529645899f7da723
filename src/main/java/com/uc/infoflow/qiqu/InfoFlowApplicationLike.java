/*
 * Runs the application's startup inside Tinker's application-like wrapper. onBaseContextAttached
 * installs MultiDex and then Tinker. onCreate then sets up services shared by every process:
 * context holders, exception and crash handling, preferences, the module framework, WA statistics,
 * the account store and channel activation. After that it adds work specific to the main, push,
 * channel, business or patch process. Its results are left in AppHelper's fields and in the static
 * sUiThreadId.
 */
package com.uc.infoflow.qiqu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.uc.base.crash.CrashWrapper;
import com.uc.base.download.DownloadManagerServiceProxy;
import com.uc.base.push.PushController;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.ExceptionTrim;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.file.FileStorageSys;
import com.uc.base.util.monitor.PerformanceMonitor;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.channelsdk.activation.export.ActivationConfig;
import com.uc.channelsdk.activation.export.Bridge;
import com.uc.framework.aerie.AerieBootstrap;
import com.uc.framework.dex.ModuleInitHelper;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.base.ReceiverRegistrar;
import com.uc.infoflow.qiqu.base.stat.InfoFlowWaApplication;
import com.uc.infoflow.qiqu.base.stat.core.ShowRecord;
import com.uc.infoflow.qiqu.business.account.bean.AccountFileStore;
import com.uc.infoflow.qiqu.tinker.TinkerManager;
import com.uc.util.BitmapUtils;
import com.uc.util.ProcessHelper;
import com.uc.util.base.log.Log;
import com.wa.base.wa.app.AppHolder;

public class InfoFlowApplicationLike extends DefaultApplicationLike {
    // 用于获取InfoFlowApplicationLike.onCreate执行的起始时间
    private static long mBeforeCreate = System.currentTimeMillis();

    /**
     * Id of the thread that ran onCreate, set only as its last step, so it is 0 until onCreate has
     * finished.
     */
    public static long sUiThreadId;

    public InfoFlowApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PerformanceMonitor.clearInstance();
        // mBeforeCreate is taken when the class is loaded, so the monitor's start time also covers
        // the work before onCreate; the same value seeds ShowRecord's lastId.
        PerformanceMonitor.setStartTime(mBeforeCreate);

        ShowRecord.Holder.INSTANCE.lastId = mBeforeCreate;

        AppContextHolder.setAppContext(getApplication().getApplicationContext());
        Context context = getApplication().getApplicationContext();
        // The delegate is installed before the remaining setup, so failures reported through
        // ExceptionHandler during startup already go through ExceptionTrim.
        ExceptionHandler.setExceptionHandlerDelegate(new ExceptionTrim());
        AppContextHolder.initialize(context);
        SharedPreferencesUtil.init(context);
        CrashWrapper.initialize(getApplication());
        CrashWrapper.setApplication(getApplication());

        AerieBootstrap.init2(getApplication());
        // The main process loads its dex modules (the weex engine) once the module framework is up.
        if (ProcessHelper.isMainProcess(getApplication())) {
            ModuleInitHelper.getInstance().init(context);
        }

        FeatureSwitch.dataDir = getApplication().getApplicationInfo().dataDir;
        AppHolder.init(getApplication(), new InfoFlowWaApplication.ProcessAwareWaApplication());
        AccountFileStore.init();
        Log.e("Application", "init");
        // Reading INSTANCE creates the AppHelper singleton; its fields are filled only in the
        // process branches below.
        AppHelper appHelper = AppHelper.InstanceHolder.INSTANCE;
        Application application = getApplication();
        // The key is chosen by comparing the constant "qiqu" with each product name, so the first
        // value is the one used.
        ActivationConfig config = new ActivationConfig(StringUtils.equals("qiqu", "qiqu")
                ? "YOUR_ACTIVATION_KEY_QIQU"
                : StringUtils.equals("qiqu", "audio") ? "YOUR_ACTIVATION_KEY_AUDIO"
                : StringUtils.equals("qiqu", "video") ? "YOUR_ACTIVATION_KEY_VIDEO"
                : "YOUR_ACTIVATION_KEY_DEFAULT");
        config.enabled = true;
        Bridge.init(application, config);
        // Push, business and patch processes get the statistics flush listener, their own context
        // and file-storage setup, and the native "infoflow" library. A business process also
        // matches a branch below, so it gets both sets of setup.
        if (ProcessHelper.isPushProcess(application)
                || ProcessHelper.isBusinessProcess(application)
                || ProcessHelper.isPatchProcess(application)) {
            appHelper.statReceiver = appHelper.new WaStatReceiver();

            AppContextHolder.initialize(application);
            FileStorageSys.initInstance(application);
            // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found, which
            // would end onCreate at this point for these processes.
            System.loadLibrary("infoflow");
        }
        // Main is checked first and exactly one branch runs per process. A process matching none
        // of them gets no further setup.
        if (ProcessHelper.isMainProcess(application)) {
            HardwareUtil.initialize(AppContextHolder.getApplicationContext());
            ThemeManager.initialize(AppContextHolder.getApplicationContext());

            PushController.initMainProcess();
            DownloadManagerServiceProxy.getInstance().init(AppContextHolder.getApplicationContext());
        } else if (ProcessHelper.isChannelProcess(application)) {
            PushController.initChannelProcess();
        } else if (ProcessHelper.isBusinessProcess(application)) {
            BitmapUtils.setBitmapExDisabled();

            HardwareUtil.initialize(AppContextHolder.getApplicationContext());
            ThemeManager.initialize(AppContextHolder.getApplicationContext());

            // Only the business process creates and registers the ReceiverRegistrar, so
            // baseComponent stays null in every other process.
            appHelper.baseComponent = new ReceiverRegistrar(application);
            appHelper.baseComponent.registerReceivers();
        }

        sUiThreadId = Thread.currentThread().getId();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // install multidex before install tinker
        MultiDex.install(base);
        installTinker();
    }

    /**
     * Hands this object to TinkerManager, then runs its pre-install, configuration and install
     * steps in that order; it is called from onBaseContextAttached after MultiDex is installed.
     */
    private void installTinker() {
        TinkerManager.setApplicationLike(this);
        TinkerManager.preInstall();
        TinkerManager.configureInstall();
        TinkerManager.install(this);
        com.tencent.tinker.lib.b.a.cg(getApplication());
    }

}
