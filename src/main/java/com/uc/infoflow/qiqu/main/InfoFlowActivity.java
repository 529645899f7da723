/*
 * Hosts the main screen. On creation it parses the launch intent into LaunchParams and, by launch
 * target, builds one of four StartupManager task graphs and starts it as a TaskGroup, where
 * dependsOn links fix which task must finish before another. The later lifecycle callbacks update
 * static FeatureSwitch flags, broadcast foreground, pause and orientation events through
 * NotificationCenter, and time the stay between onResume and onPause. Back presses, new intents
 * and activity results go to the LaunchIntentHandler and its MainWindowHandler, which receive
 * results as commands chosen by request code.
 */
package com.uc.infoflow.qiqu.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewConfiguration;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ShortcutHelper;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.lifecycle.Task;
import com.uc.framework.lifecycle.TaskGroup;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.MainWindowHandler;
import com.uc.infoflow.qiqu.base.LaunchParams;
import com.uc.infoflow.qiqu.base.LaunchTypeResolver;
import com.uc.infoflow.qiqu.base.StartupManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.base.stat.core.ShowRecord;
import com.uc.infoflow.qiqu.business.sclinfo.SclInfo;
import com.uc.infoflow.qiqu.business.stats.UbiStats;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.splashscreen.SplashAdLoader;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;

public class InfoFlowActivity extends Activity {
    /**
     * Created in onCreate and dereferenced by every later callback, so none of them may run before
     * onCreate; it holds the MainWindowHandler that takes the forwarded commands and queries, plus
     * the startTime used for stay timing.
     */
    LaunchIntentHandler controller;
    /** Back-to-exit state used by the main window's back key handling. */
    public final ExitHelper exitHelper = new ExitHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShowRecord showRecord = ShowRecord.Holder.INSTANCE;
        // onPause resets lastId to 0, so after a pause this stores the plain current time; a
        // non-zero lastId moves the stored time back by that amount.
        showRecord.lastShowTime = System.currentTimeMillis() - showRecord.lastId;
        // Color 0 is fully transparent, so the window paints no default background behind the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.controller = new LaunchIntentHandler(this);
        LaunchIntentHandler launchIntentHandler = this.controller;
        FeatureSwitch.appStarted = true;
        // May return null; a null result takes the default startup path below.
        LaunchParams launchParams = launchIntentHandler.resolveLaunchInfo(launchIntentHandler.mActivity.getIntent());
        LaunchTypeResolver.resolveLaunchType(launchParams);
        MainWindowHandler mainWindowHandler = launchIntentHandler.controller;
        // onResume broadcasts the foreground change only while this flag is true, so clearing it
        // here holds that broadcast back until the flag is set again.
        FeatureSwitch.activityReady = false;
        FeatureSwitch.touchSlop = ViewConfiguration.get(mainWindowHandler.mActivity).getScaledTouchSlop();
        // The activity itself becomes the held context; InfoflowLiteActivity relies on this to
        // find and finish a running instance.
        AppContextHolder.initialize(mainWindowHandler.mActivity);
        SystemUtil.initialize(mainWindowHandler.mActivity);
        StartupManager manager = new StartupManager(mainWindowHandler);
        // Null params or any of these five targets take the default graph. Otherwise only
        // "openUrl" and "suspension" build a graph, and any other target starts no TaskGroup here.
        if (launchParams != null && !TextUtils.equals(launchParams.target, "main")
                && !TextUtils.equals(launchParams.target, "third_main")
                && !TextUtils.equals(launchParams.target, "openWeather")
                && !TextUtils.equals(launchParams.target, "my_message_push")
                && !TextUtils.equals(launchParams.target, "openAudio")) {
            if (TextUtils.equals(launchParams.target, "openUrl")) {
                // External URIs get the full default graph plus an ExtUrlTask that waits for the
                // main window.
                if (URLUtil.isExtURI(launchParams.extraData)) {
                    // Graph: root, then environment, then setting, resource, service and ui side
                    // by side, then the main window once all four are done, then the external URL.
                    Task rootTask = manager.newRootTask();
                    Task environmentTask = manager.new EnvironmentTask().dependsOn(rootTask);
                    Task settingTask = manager.new SettingTask().dependsOn(environmentTask);
                    Task resourceTask = manager.new ResourceTask().dependsOn(environmentTask);
                    Task serviceTask = manager.new ServiceTask().dependsOn(environmentTask);
                    Task uiTask = manager.new UiTask().dependsOn(environmentTask);
                    Task mainWindowTask = manager.new MainWindowTask(launchParams).dependsOn(settingTask, uiTask,
                            serviceTask, resourceTask);
                    Task extUrlTask = manager.new ExtUrlTask(launchParams).dependsOn(mainWindowTask);
                    new TaskGroup("EXT StartUp Group")
                            .addTasks(uiTask, serviceTask, rootTask, environmentTask, settingTask, resourceTask,
                                    mainWindowTask, extUrlTask)
                            .start();
                } else {
                    // Non-external URLs skip EnvironmentTask. Ui and service have no
                    // prerequisites, and the order is reversed: the URL task waits for service and
                    // resource, and the main window is built after it.
                    StartupManager.UiTask uiTask = manager.new UiTask();
                    StartupManager.ServiceTask serviceTask = manager.new ServiceTask();
                    Task rootTask = manager.newRootTask();
                    Task settingTask = manager.new SettingTask().dependsOn(rootTask);
                    Task resourceTask = manager.new ResourceTask().dependsOn(rootTask);
                    Task openUrlTask = manager.new OpenUrlTask(launchParams);
                    openUrlTask.dependsOn(serviceTask, resourceTask);
                    Task mainWindowTask = manager.new MainWindowTask(launchParams).dependsOn(openUrlTask);
                    new TaskGroup("OpenUrl StartUp Group")
                            .addTasks(uiTask, serviceTask, rootTask, settingTask, resourceTask, openUrlTask,
                                    mainWindowTask)
                            .start();
                    // Startup type "3" is reported only on this path and "0" only on the default
                    // path; the external-URL and suspension paths report none here.
                    WaStatTracker.getInstance().reportStartupType("3");
                }
            } else if (TextUtils.equals(launchParams.target, "suspension")) {
                // Same shape as the plain openUrl graph, with SuspensionTask in the URL task's
                // place.
                StartupManager.UiTask uiTask = manager.new UiTask();
                StartupManager.ServiceTask serviceTask = manager.new ServiceTask();
                Task rootTask = manager.newRootTask();
                Task settingTask = manager.new SettingTask().dependsOn(rootTask);
                Task resourceTask = manager.new ResourceTask().dependsOn(rootTask);
                Task suspensionTask = manager.new SuspensionTask(launchParams);
                suspensionTask.dependsOn(serviceTask, resourceTask);
                Task mainWindowTask = manager.new MainWindowTask(launchParams).dependsOn(suspensionTask);
                new TaskGroup("openChannelLite StartUp Group")
                        .addTasks(uiTask, serviceTask, rootTask, settingTask, resourceTask, suspensionTask,
                                mainWindowTask)
                        .start();
            }
        } else {
            manager.mActivity.getApplicationContext();
            // Splash ad loading starts before the task group, and only on the default path.
            SplashAdLoader.loadSplashAd();
            WaStatTracker.getInstance().reportStartupType("0");
            Task rootTask = manager.newRootTask();
            Task environmentTask = manager.new EnvironmentTask().dependsOn(rootTask);
            Task settingTask = manager.new SettingTask().dependsOn(environmentTask);
            Task resourceTask = manager.new ResourceTask().dependsOn(environmentTask);
            Task serviceTask = manager.new ServiceTask().dependsOn(environmentTask);
            Task uiTask = manager.new UiTask().dependsOn(environmentTask);
            Task mainWindowTask = manager.new MainWindowTask(launchParams).dependsOn(settingTask, uiTask, serviceTask,
                    resourceTask);
            new TaskGroup("Default StartUp Group")
                    .addTasks(uiTask, serviceTask, rootTask, environmentTask, settingTask, resourceTask,
                            mainWindowTask)
                    .start();
        }
        // Runs after whichever branch was taken, including targets that started no group.
        ShortcutHelper.onCreateFromShortcutStat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchIntentHandler launchIntentHandler = this.controller;
        // Set before the check so the broadcast carries true.
        FeatureSwitch.activityResumed = true;
        if (FeatureSwitch.activityReady) {
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.APP_FOREGROUND_CHANGED, Boolean.valueOf(FeatureSwitch.activityResumed)));
        }
        // Start of the stay interval that onPause measures.
        launchIntentHandler.startTime = System.currentTimeMillis();
        ShortcutHelper.onResumeFromShortcutStat();
        UbiStats.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the next onCreate record the current time unshifted.
        ShowRecord.Holder.INSTANCE.lastId = 0L;
        LaunchIntentHandler launchIntentHandler = this.controller;
        FeatureSwitch.activityResumed = false;
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.N_ON_PAUSE, Boolean.valueOf(false)));
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.APP_FOREGROUND_CHANGED, Boolean.valueOf(FeatureSwitch.activityResumed)));
        // Stay time is pause time minus resume time; resumed at 10,000 ms and paused at 25,000 ms
        // reports 15,000.
        AdStatReporter.reportStayTime(System.currentTimeMillis() - launchIntentHandler.startTime);
        // -1 marks that no stay interval is open.
        launchIntentHandler.startTime = -1L;
        UbiStats.onPause();
        WaEntry.triggerFlushIfDue(2);
        WaEntry.triggerFlushIfDue(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LaunchIntentHandler.onStop();
    }

    @Override
    public void onBackPressed() {
        // The handler answers commandId267 with a Boolean; true means it consumed the back press,
        // and false falls back to the default, which finishes the activity.
        if (!(Boolean) this.controller.controller.query(MessageIds.commandId267)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() also calls controller.finish(), so after a finish followed by onDestroy it runs
        // twice for one instance and has to tolerate that.
        this.controller.finish();
    }

    @Override
    public void finish() {
        super.finish();
        this.controller.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Neither super.onNewIntent nor setIntent is called, so getIntent() keeps returning the
        // intent that created the activity.
        this.controller.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LaunchIntentHandler launchIntentHandler = this.controller;
        // This check stands outside the else-if chain below; none of these three codes appears in
        // the chain, so they only reach commandId95, whatever the result.
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
            launchIntentHandler.controller.sendCommand(MessageIds.commandId95, requestCode, resultCode, data);
        }
        if (requestCode == 21) {
            // -1 is RESULT_OK; on success the result code goes as the first argument and -1 as the
            // second.
            if (resultCode == -1) {
                launchIntentHandler.controller.sendCommand(MessageIds.commandId166, resultCode, -1, data);
            }
        } else if (requestCode == 32973 || requestCode == 32974) {
            // The commandId98 query decides whether the result goes to commandId97 or to
            // MSG_SSO_AUTH_RESULT.
            if ((Boolean) launchIntentHandler.controller.query(MessageIds.commandId98)) {
                launchIntentHandler.controller.sendCommand(MessageIds.commandId97, requestCode, resultCode, data);
            } else {
                launchIntentHandler.controller.sendCommand(MessageIds.MSG_SSO_AUTH_RESULT, requestCode, resultCode, data);
            }
        } else if (requestCode == 5) {
            // Barcode results are handled only on RESULT_OK with non-null data.
            if (resultCode == -1) {
                MainWindowHandler mainWindowHandler = launchIntentHandler.controller;
                String stringExtra;
                if (data != null) {
                    // Type 2 carries a URI string; any other type, including a missing extra that
                    // reads as 0, shows the "result" extra as a toast.
                    switch (data.getIntExtra("barcode_result_type", 0)) {
                        case 2:
                            stringExtra = data.getStringExtra("barcode_result_string_uri");
                            // The lower-case copy only measures how much prefix to drop; the text
                            // kept is taken from the original string.
                            String lowerCase = stringExtra.toLowerCase();
                            // the prefix is matched in lower case; the rest keeps its original case
                            if (lowerCase.startsWith("http://")) {
                                lowerCase = InfoFlowUtils.stripRepeatedPrefix(lowerCase, "http://", true);
                            } else if (lowerCase.startsWith("https://")) {
                                lowerCase = InfoFlowUtils.stripRepeatedPrefix(lowerCase, "https://", true);
                            } else if (lowerCase.startsWith("url:")) {
                                lowerCase = InfoFlowUtils.stripRepeatedPrefix(lowerCase, "url:", false);
                            }
                            if (stringExtra.length() != lowerCase.length()) {
                                // Keeps the original's last lowerCase.length() characters: a
                                // 20-character original whose stripped copy is 13 characters long
                                // becomes substring(7), with its case unchanged.
                                stringExtra = stringExtra.substring(stringExtra.length() - lowerCase.length());
                            }
                            Log.i("jdoe", "barcode result = " + stringExtra);
                            // Matched case-sensitively on the original-case string.
                            if (stringExtra.startsWith("infoflow:")) {
                                mainWindowHandler.sendCommand(MessageIds.commandId264, 0, 0, stringExtra);
                                WaStatTracker.getInstance().reportScanUser(1);
                                break;
                            } else if (stringExtra.contains("sclinfo=")) {
                                SclInfo sclInfo = new SclInfo(stringExtra);
                                if (StringUtils.isEmpty(sclInfo.rawSclInfo)) {
                                    mainWindowHandler.openUrl(stringExtra, 8);
                                } else {
                                    mainWindowHandler.openUrl(sclInfo.rawSclInfo, 8);
                                    if (sclInfo.flag) {
                                        mainWindowHandler.openUrl(stringExtra, 8);
                                    }
                                }
                                WaStatTracker.getInstance().reportScanUser(0);
                                break;
                            } else {
                                mainWindowHandler.openUrl(stringExtra, 8);
                                WaStatTracker.getInstance().reportScanUser(1);
                                break;
                            }
                        default:
                            stringExtra = data.getExtras().getString("result");
                            ToastManager.getInstance().showText(stringExtra, 0);
                            break;
                    }
                }
            }
        } else if (requestCode == 27) {
            launchIntentHandler.controller.sendCommand(MessageIds.commandId8, requestCode, resultCode, data);
        } else if (requestCode == 22) {
            if (resultCode == -1) {
                launchIntentHandler.controller.sendCommand(MessageIds.commandId167, requestCode, resultCode, data);
            }
        } else if (requestCode == 7) {
            if (resultCode == -1) {
                launchIntentHandler.controller.sendCommand(MessageIds.commandId278, data);
            }
        } else if (requestCode == 59995 || requestCode == 59996 || requestCode == 59997 || requestCode == 60005) {
            launchIntentHandler.controller.sendCommand(MessageIds.commandId96, requestCode, resultCode, data);
        } else if (requestCode == 23 && resultCode == -1 && data != null) {
            launchIntentHandler.controller.sendCommand(MessageIds.commandId428, resultCode, -1, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LaunchIntentHandler launchIntentHandler = this.controller;
        // Orientation implied by the cached size: 1 (Configuration.ORIENTATION_PORTRAIT) when
        // height is at least width, else 2 (ORIENTATION_LANDSCAPE). With 1080x1920 cached this
        // gives 1, so a switch to landscape (2) re-reads the display, giving 1920x1080 and a
        // window height of 1080 minus the status bar.
        int i = HardwareUtil.screenHeight >= HardwareUtil.screenWidth ? 1 : 2;
        if (newConfig.orientation != i) {
            int statusBarHeight;
            // A zero or negative status bar height counts as 0.
            if (SystemUtil.statusBarHeight > 0) {
                statusBarHeight = SystemUtil.statusBarHeight;
            } else {
                statusBarHeight = 0;
            }
            Display defaultDisplay = launchIntentHandler.mActivity.getWindowManager().getDefaultDisplay();
            HardwareUtil.screenWidth = defaultDisplay.getWidth();
            HardwareUtil.screenHeight = defaultDisplay.getHeight();
            HardwareUtil.windowWidth = HardwareUtil.screenWidth;
            HardwareUtil.windowHeight = HardwareUtil.screenHeight - statusBarHeight;
        }
        // Sent on every configuration change, even when the cached size was not refreshed, with
        // the new orientation boxed as extObj.
        NotificationEvent ofId = NotificationEvent.ofId(NotificationIds.ORIENTATION_CHANGED);
        ofId.extObj = newConfig.orientation;
        NotificationCenter.getInstance().notify(ofId);
    }
}
