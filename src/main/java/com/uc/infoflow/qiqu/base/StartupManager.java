package com.uc.infoflow.qiqu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.device.HardwareUtil;
import com.uc.business.ConfigHelper;
import com.uc.business.startup.UcInitializer;
import com.uc.framework.AbstractPanel;
import com.uc.framework.ActivityWindowManager;
import com.uc.framework.LegacyWindowBase;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.PanelManager;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.ControllerManager;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.lifecycle.SimpleTask;
import com.uc.framework.lifecycle.Task;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.MainWindowHandler;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.UserTagManager;
import com.uc.infoflow.qiqu.business.disclaimer.DisclaimerController;
import com.uc.infoflow.qiqu.model.InfoFlowConfig;
import com.uc.infoflow.qiqu.model.ModelCallbackAdapter;
import com.uc.util.base.thread.ThreadManager;

/**
 * Builds the startup tasks that InfoFlowActivity links into a task graph, and holds the framework
 * objects they create: the message dispatcher, the controller manager with the app's controller
 * registry, the window manager and the panel manager. The main window task opens the root window
 * and then announces the end of startup (STARTUP_FINISHED, later STARTUP_IDLE with MESSAGE_08
 * and STARTUP_DELAYED).
 */
public final class StartupManager {
    /** Delay between the idle stage and the delayed stage of startup. */
    private static final long DELAYED_STAGE_MILLIS = 5000L;

    public final MainWindowHandler mMainWindowHandler;
    public final Activity mActivity;
    public final ControllerContext mControllerContext;
    public final MsgDispatcher mDispatcher;
    public ControllerManager mControllerManager;
    public ActivityWindowManager mWindowManager;

    /** Told when the main window is attached (before and after the home tab is selected). */
    public interface IRootWindowOpened {
        void onCreateWindowStack();

        void onSwitchToTab();
    }

    /** Told when the splash screen has closed. */
    public interface ISplashScreenClose {
        void onSplashScreenClose();

        /** Called later on a worker thread, with whether the splash was shown. */
        void onSplashScreenClosed(boolean splashShown);
    }

    /** Marks the startup frame handed to the channel controller with MSG_INIT_CHANNELS. */
    public interface IFrameCallback {
        /** The channel controller has the home channels in (loaded or refreshed). */
        void onInitInfoFlowData();
    }

    public StartupManager(MainWindowHandler mainWindowHandler) {
        this.mMainWindowHandler = mainWindowHandler;
        this.mActivity = mainWindowHandler.mActivity;
        this.mControllerContext = new ControllerContext(mActivity);
        this.mDispatcher = new MsgDispatcher();
        this.mControllerContext.msgDispatcher = mDispatcher;
        // MessageDispatcher and the other legacy windows take this context when they are built.
        LegacyWindowBase.setSharedCore(mControllerContext);
        // The MessageDispatcher singleton outlives an activity: after InfoflowLiteActivity has
        // relaunched InfoFlowActivity in the same process it sends through this start's dispatcher.
        MessageDispatcher.getInstance().setEnvironment(mControllerContext);
    }

    public Task newRootTask() {
        return new SimpleTask("RootTask");
    }

    /** Device state: screen metrics and hardware facts the views read. */
    public final class EnvironmentTask extends Task {
        public EnvironmentTask() {
            super("EnvironmentTask");
        }

        @Override
        public void run() {
            HardwareUtil.initialize(mActivity.getApplicationContext());
        }
    }

    /** Settings: the US parameters, then the info-flow model's configuration and callback. */
    public final class SettingTask extends Task {
        public SettingTask() {
            super("SettingTask");
        }

        @Override
        public void run() {
            UcInitializer.init();
            // 1 when this build asks the reader to confirm the disclaimer before the app opens.
            FeatureSwitch.disclaimerMode = ConfigHelper.getIntWithDefault("disclaimer_mode", 0);
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.STARTUP_US_INIT));
            // Once per launch: the install time (first run), launch days and last run the ad and
            // user tags are counted from.
            UserTagManager.updateUserTag();
            InfoFlowConfig infoFlowConfig = InfoFlowConfig.ConfigHolder.getInstance();
            infoFlowConfig.ensureConfig();
            Context appContext = mActivity.getApplicationContext();
            infoFlowConfig.config.mContext = appContext;
            infoFlowConfig.config.mAppContext = appContext;
            infoFlowConfig.config.modelCallback = new ModelCallbackAdapter();
            infoFlowConfig.config.dataDirPath = appContext.getFilesDir().getAbsolutePath() + "/infoflow";
            infoFlowConfig.config.articleCachePath = infoFlowConfig.config.dataDirPath;
            infoFlowConfig.refreshConfig();
            NetworkConfig.AppRuntime.getInstance().apiConfig = ClientConfigHolder.getInstance();
        }
    }

    /** Resources: the theme. */
    public final class ResourceTask extends Task {
        public ResourceTask() {
            super("ResourceTask");
        }

        @Override
        public void run() {
            ThemeManager.initialize(mActivity.getApplicationContext());
        }
    }

    /**
     * Services: the controller manager with the app's controller registry behind the dispatcher
     * and the notification center, and the download center.
     */
    public final class ServiceTask extends Task {
        public ServiceTask() {
            super("ServiceTask");
        }

        @Override
        public void run() {
            ControllerManager controllerManager = new ControllerManager();
            controllerManager.controllerContext = mControllerContext;
            AppControllerRegistry registry = new AppControllerRegistry(controllerManager);
            controllerManager.controllerFactory = registry;
            registry.registerControllers();
            mControllerManager = controllerManager;
            mDispatcher.fallbackRouter = controllerManager;
            NotificationCenter.getInstance().setStaticNotificationProxy(controllerManager);
            new InitDownloadStep(StartupManager.this).run();
        }
    }

    /**
     * UI: the activity's window manager (which sets the content view) and the panel manager; then
     * the main window handler takes the completed context.
     */
    public final class UiTask extends Task {
        public UiTask() {
            super("UiTask");
        }

        @Override
        public void run() {
            // The window layout paints itself with the theme; in the default graph this task can
            // run before ResourceTask (the group's start marker releases it first), so the theme is
            // made sure of here (initialize keeps an existing theme).
            ThemeManager.initialize(mActivity.getApplicationContext());
            // The windows size themselves by the screen metrics (the main window's tab page by
            // HardwareUtil.windowHeight); the openUrl and suspension graphs have no
            // EnvironmentTask, so they are made sure of here too (initialize keeps set metrics).
            HardwareUtil.initialize(mActivity.getApplicationContext());
            mWindowManager = new ActivityWindowManager(mActivity);
            mControllerContext.adManager = mWindowManager;
            // Panels (the web window's menus, the picture viewer's) are laid into its layer.
            AbstractPanel.setLayerManager(mWindowManager);
            mControllerContext.pageManager = new PanelManager(mActivity);
            // The handler copies the context's managers, so it takes the context once they exist
            // (the default graph runs ServiceTask before UiTask).
            mMainWindowHandler.setEnvironment(mControllerContext);
        }
    }

    /**
     * Shows the splash on a plain launch, opens the main window under it and has the splash closed
     * after its remaining time; starts the channel list, then ends startup: the launch's own window
     * (weather, my messages) is asked for, the flags are set and STARTUP_FINISHED carries the
     * launch params; intents queued meanwhile are replayed through MESSAGE_07.
     */
    public final class MainWindowTask extends Task implements IRootWindowOpened, IFrameCallback {
        private final LaunchParams mLaunchParams;

        public MainWindowTask(LaunchParams launchParams) {
            super("MainWindowTask");
            this.mLaunchParams = launchParams;
        }

        @Override
        public void run() {
            // While the disclaimer is still to be confirmed it is shown first, and the rest of
            // the start runs once the reader confirms it (DisclaimerController runs the task).
            if (DisclaimerController.isDisclaimerRequired()) {
                mDispatcher.sendMessage(MessageIds.commandId358, R.string.disclaimer_content, 0, new Task("AfterDisclaimerTask") {
                    @Override
                    public void run() {
                        openMainWindow();
                    }
                });
                return;
            }
            openMainWindow();
        }

        /** The rest of the start: the splash, the main window, the launch's own window. */
        void openMainWindow() {
            boolean splash = mLaunchParams == null || TextUtils.equals(mLaunchParams.target, "main");
            if (splash) {
                mDispatcher.dispatchWithObject(MessageIds.MSG_SHOW_SPLASH, Boolean.TRUE);
            }
            // The main window and the channel controller take these ids in handleMessage, so they
            // are handed over at once on this thread, not through the sync (handleMessageSync) path.
            Message openRoot = Message.obtain();
            openRoot.what = MessageIds.MSG_OPEN_ROOT_WINDOW;
            openRoot.obj = this;
            mDispatcher.handleMessage(openRoot);
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.MAIN_WINDOW_READY));
            if (splash) {
                // The splash closes to the main window once its ad has had its time (at once when
                // it shows no ad); a skip or a click on the ad closes it sooner.
                Object remain = mDispatcher.dispatchEmptySync(MessageIds.MSG_GET_SPLASH_REMAIN_TIME);
                long delay = remain instanceof Number ? Math.max(((Number) remain).longValue(), 0L) : 0L;
                mDispatcher.sendEmptyDelayed(MessageIds.MSG_CLOSE_SPLASH, delay);
            }
            if (mLaunchParams != null && TextUtils.equals(mLaunchParams.target, "openWeather")) {
                mDispatcher.sendEmptyDelayed(MessageIds.OPEN_WEATHER_WINDOW, 0L);
                mDispatcher.sendEmptyDelayed(MessageIds.REFRESH_WEATHER, 0L);
            } else if (mLaunchParams != null && TextUtils.equals(mLaunchParams.target, "my_message_push")) {
                mDispatcher.postMessage(MessageIds.OPEN_MY_MESSAGE, mLaunchParams.actionCode, 0, null);
            }
            FeatureSwitch.startupFinished = true;
            FeatureSwitch.activityReady = true;
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.STARTUP_FINISHED, mLaunchParams));
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.MESSAGE_07));
            ThreadManager.post(ThreadManager.THREAD_UI, new IdleStageTask(new StageRunner()));
        }

        @Override
        public void onCreateWindowStack() {
            Message message = Message.obtain();
            message.what = MessageIds.MSG_INIT_CHANNELS;
            message.obj = this;
            mDispatcher.handleMessage(message);
        }

        @Override
        public void onSwitchToTab() {
        }

        @Override
        public void onInitInfoFlowData() {
            // The main window asks its home page itself; nothing waits on the channel data here.
        }
    }

    /** An external URI (an article) opens over the main window. */
    public final class ExtUrlTask extends Task {
        private final LaunchParams mLaunchParams;

        public ExtUrlTask(LaunchParams launchParams) {
            super("ExtUrlTask");
            this.mLaunchParams = launchParams;
        }

        @Override
        public void run() {
            mMainWindowHandler.openLaunchUrl(mLaunchParams);
        }
    }

    /** Any other URL opens as a page, before the main window. */
    public final class OpenUrlTask extends Task {
        private final LaunchParams mLaunchParams;

        public OpenUrlTask(LaunchParams launchParams) {
            super("OpenUrlTask");
            this.mLaunchParams = launchParams;
        }

        @Override
        public void run() {
            mMainWindowHandler.openUrl(mLaunchParams.extraData, mLaunchParams.actionCode);
        }
    }

    /** The suspension (floating) entry opens its page. */
    public final class SuspensionTask extends Task {
        private final LaunchParams mLaunchParams;

        public SuspensionTask(LaunchParams launchParams) {
            super("SuspensionTask");
            this.mLaunchParams = launchParams;
        }

        @Override
        public void run() {
            mMainWindowHandler.sendPageMessage(mLaunchParams.actionCode);
        }
    }

    /**
     * Runs the stages after startup: 1 is idle (STARTUP_IDLE, then MESSAGE_08 for the deferred
     * start-up work: the favorites' auto-sync observer, the push process's command 25), 2 is
     * delayed (STARTUP_DELAYED).
     */
    public static final class StageRunner {
        public void runStage(int stage) {
            if (stage == 1) {
                NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.STARTUP_IDLE));
                NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.MESSAGE_08));
                ThreadManager.postDelayed(ThreadManager.THREAD_UI, new DelayedStartTask(this), DELAYED_STAGE_MILLIS);
            } else if (stage == 2) {
                NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.STARTUP_DELAYED));
            }
        }
    }

    /** Starts the download center off the main thread. */
    public static final class InitDownloadStep implements Runnable {
        public final StartupManager startupManager;

        public InitDownloadStep(StartupManager startupManager) {
            this.startupManager = startupManager;
        }

        @Override
        public void run() {
            ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new DownloadInitTask(this));
        }
    }

    /** Runs the idle stage once the main thread is free after startup. */
    private static final class IdleStageTask implements Runnable {
        private final StageRunner mRunner;

        IdleStageTask(StageRunner runner) {
            this.mRunner = runner;
        }

        @Override
        public void run() {
            mRunner.runStage(1);
        }
    }
}
