/*
 * Runs the app's upgrade checks and handles their results. Check requests arrive as dispatcher
 * messages (startup, config change, settings, push), and startUpgradeCheck turns each one into an
 * UpgradeRequest carrying the installed apk's md5. The md5 is computed in the background the first
 * time and cached after that. UpgradeController returns results through onUpgradeInfoReceived,
 * which shows a failure toast or the upgrade dialog. As that dialog's listener, the class turns a
 * confirm into a store-app launch, a page load or an auto-exec message.
 */
package com.uc.infoflow.qiqu.base.upgrade;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

import com.uc.base.push.PushMessage;
import com.uc.base.push.IPushDataListener;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.PanelManager;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.base.upgrade.model.ComponentUpgradeManager;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeController;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeRequest;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

import java.io.File;
import java.util.ArrayList;

public final class UpgradeManager extends com.uc.infoflow.qiqu.base.upgrade.BaseUpgradeHandler
        implements IPushDataListener,
                   UpgradeDialogManager.IUpgradeDialogListener 
{
    long lastWifiCheckTime;
    UpgradeDialogManager dialogManager;
    private IDefaultWindowCallBacks windowCallbacks;
    private BaseWindowManager windowManager;

    /**
     * Cached md5 of the installed apk. It is null until the first background computation finishes,
     * and it stays null if that computation fails, so the next check computes it again.
     */
    private String apkMd5; 

    /**
     * Cleared at the start of every check and set when the upgrading dialog is cancelled; Md5Task
     * reads it so a cancelled check is not submitted once its md5 arrives.
     */
    boolean upgradeCancelled = false; 

    public UpgradeManager(Context context,
                          BaseWindowManager wndManager,
                          MsgDispatcher dispatcher,
                          IDefaultWindowCallBacks wndCallbacks,
                          PanelManager panelManager) 
    {
        super(context, dispatcher, panelManager);
        this.windowCallbacks = wndCallbacks;
        this.windowManager = wndManager;

        // The dialog manager reports button and cancel events back to this instance through its
        // listener field.
        this.dialogManager = new UpgradeDialogManager(context);
        this.dialogManager.listener = this;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.CMD_DELAY_CHECK_UPGRADE) 
        {
            // arg1 is the check mode. Only mode 1 can become a forced server check, and only when
            // the Wi-Fi-deferred check is due; testing that also clears the stored flag.
            boolean isForceCheck = msg.arg1 == 1 && isWifiForceUpgradeDue();
            startUpgradeCheck(msg.arg1, isForceCheck, 0);
        }
        else if (msg.what == MessageIds.CMD_CHECK_UPGRADE_ON_CONFIG_CHANGE) 
        {
            // A config change always checks in mode 1 without forcing a server hit, and is marked
            // with check flag 1.
            startUpgradeCheck(1, false, 1);
        }
        else if (msg.what != MessageIds.CMD_UC_UPDATE_ACTIVATED &&
            msg.what != MessageIds.CMD_UP_ACTIVATED &&
            msg.what != MessageIds.CMD_INFLOW_BG_ACTIVATED_DIALOG) 
        {
            // Reached only for ids other than the three activation commands, which this handler
            // leaves unhandled.
            if (msg.what == MessageIds.CMD_CHECK_UPGRADE_ON_SETTING) {
                Log.d("UcmobileUpgradeManager", "checkUpgrade...");
                // A check requested from settings uses mode 2 and always hits the server.
                startUpgradeCheck(2, true, 0);
            }
            else if (msg.what == MessageIds.CMD_INFLOW_DOWNLOAD_VERIFY && (msg.obj instanceof String)) {
                String apkPath = (String) msg.obj;
                // The verified apk path is forwarded as an auto-exec command with zero delay, so
                // it runs on a later dispatch rather than inside this handler.
                Message delayedMsg = new Message();
                delayedMsg.what = MessageIds.CMD_UP_UPDATE_AUTO_EXEC;
                delayedMsg.arg1 = 1505; 
                delayedMsg.obj = apkPath;
                this.msgDispatcher.sendMessageDelayed(delayedMsg, 0L);
            }
        }
    }

    /** The check at start runs once startup is through (STARTUP_DELAYED). */
    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.STARTUP_DELAYED) {
            onAppStart();
        }
    }

    public final void onAppStart() {
        // This queues the delayed mode-1 check; the direct check below may also run, so one
        // startup can issue two checks.
        this.msgDispatcher.sendMessage(MessageIds.CMD_DELAY_CHECK_UPGRADE, 1, 0, null);
        Log.d("UpgradeLogHelper", "[UCNewsApp]UC启动完成,准备检查更新.");

        // Either the stored boolean or a due Wi-Fi-deferred check triggers an immediate forced
        // mode-1 check. Testing the flag here clears it when due, so the queued message later
        // finds it not due.
        boolean upgradeActivated = DeviceStore.getBooleanValue("7D48CDD87986AC412509473EBF60A7D8");
        boolean isWifiForce = isWifiForceUpgradeDue();
        if (upgradeActivated || isWifiForce) {
            startUpgradeCheck(1, true, 0);
        }
    }

    
    public final void startUpgradeCheck(int mode, boolean hitServer, int flag) {
        // Each new check clears any earlier cancel, so the pending md5 task is allowed to submit
        // it.
        this.upgradeCancelled = false;
        UpgradeRequest request = new UpgradeRequest();
        request.productName = "UCNewsApp";
        request.mMode = mode;
        request.hitServer = hitServer;
        request.checkFlag = flag;

        if (StringUtils.isNotEmpty(AppConfig.getUpgradeParam())) {
            request.upgradeParam = AppConfig.getUpgradeParam();
        }

        // the apk md5 is computed once in the background and then reused
        if (this.apkMd5 == null) {
            String apkPath = this.mContext.getApplicationInfo().sourceDir;
            // In this branch nothing is submitted here; the task stores the md5 and calls
            // checkUpgrade itself from onPostExecute.
            new Md5Task(request).execute(new String[]{apkPath});
        } else {
            request.apkMd5 = this.apkMd5;
            UpgradeController.getInstance().checkUpgrade(request);
        }
    }

    /**
     * Starts an activity for the package with the url as data. It returns true only if
     * startActivity threw nothing; for example, it returns false when no matching activity exists.
     */
    private boolean tryLaunchApp(String appPackage, String appDownloadUrl) {
        boolean result = false;
        Intent intent = new Intent();
        intent.setPackage(appPackage);
        intent.setData(Uri.parse(appDownloadUrl));
        try {
            this.mContext.startActivity(intent);
            result = true;
        } catch(Exception ex) {
        }
        return result;
    }
    @Override
    public final void onUpgradeInfoReceived(UpgradeInfo ui) {
        // With result code 4, the component lists are reset (an empty update, then all three lists
        // cleared), and the method returns before any dialog or toast.
        if (ui != null && ui.resultCode == 4) 
        {
        	Log.d("UcmobileUpgradeManager", "component upgrade failed while get component info from server");

            ComponentUpgradeManager.getInstance().updateComponents(new ArrayList<>());
            Log.d("UcmobileUpgradeManager", "reset request components");
            ComponentUpgradeManager componentManager = ComponentUpgradeManager.getInstance();
            componentManager.pendingComponents.clear();
            componentManager.requestingComponents.clear();
            componentManager.finishedComponents.clear();
            return;
        }
        // Every other result, null included, first closes the upgrading dialog.
        this.dialogManager.dismissUpgradingDialog();
        
        // Mode 0 is handled as a detection failure: a failure message is posted and a toast is
        // shown with duration 1000.
        if (ui != null && ui.mMode == 0) {
            this.msgDispatcher.sendEmptyMessageDelayed(MessageIds.CMD_UPGRADE_DETECT_FAILED, 0L);

            Theme currentTheme = ThemeManager.getInstance().currentTheme;
            String tips = Theme.getString(R.string.upgrade_msg_detect_failed);
            ToastManager.getInstance().showWithType((byte) 5, tips, 1000, ResTools.getColor("default_grayblue"));
        } else if (ui != null && ui.isValid()) {
            this.dialogManager.showUpgradeDialog(ui);
        }
    }

    // a forced check postponed until Wi-Fi is available stays due for one day
    static boolean isWifiForceUpgradeDue() { 
        // The stored value is the time the deferred check was recorded, or -1 when there is none.
        // For example, a value recorded 10 hours ago with Wi-Fi connected gives 36,000,000 ms,
        // which is within 86,400,000. The method then returns true and resets the value to -1, so
        // the check fires only once.
        boolean isSatisfy = false;

        long oldTime = DeviceStore.getLongValueDefault("wifi_force_upgrade");
        if (oldTime > 0) {
            long currTime = System.currentTimeMillis();
            // The absolute value keeps a clock that moved backwards inside the window.
            long delta = Math.abs(currTime - oldTime);
            if (delta <= 86400000L && (NetworkUtil.isWifiConnected())) {
                isSatisfy = true;
                DeviceStore.setLongValue("wifi_force_upgrade", -1);
            }
        }
        return isSatisfy;
    }

    /**
     * A mode-1 check without Wi-Fi records the current time as a deferred forced check; with Wi-Fi
     * it clears the record. Other modes leave it untouched.
     */
    static void updateWifiForceUpgradeFlag(int checkMode) { 
        if (1 == checkMode) {
            if (!NetworkUtil.isWifiConnected()) {
                long currTime = System.currentTimeMillis();
                DeviceStore.setLongValue("wifi_force_upgrade", currTime);
            } else {
                DeviceStore.setLongValue("wifi_force_upgrade", -1);
            }
        }
    }

    /**
     * Store links are matched by prefix, so callers pass the url lowercased; an empty or null url
     * returns false.
     */
    private static boolean isMarketUrl(String url) {
        return !StringUtils.isEmpty(url) && (url.startsWith("market://") ||
                                             url.startsWith("https://market.android.com/") ||
                                             url.startsWith("https://play.google.com/store/apps/") ||
                                             url.startsWith("samsungapps://"));
    }

    
    @Override
    public final void onUpgradingDialogCancel() {
        // This only sets the flag. A running md5 task sees it and skips submission, while a
        // request already submitted is left as is.
        this.upgradeCancelled = true;
    }

    @Override
    public final void onUpgradeDialogShow() {
    }

    @Override
    public final String getUpgradeDialogCancelText(UpgradeInfo ui) {
        // Server-supplied text wins; an empty or null text falls back to the resource string, and
        // both go through formatButtonText.
        String text = ui.cancelText;
        if (StringUtils.isEmpty(text)) {
            text = ResTools.getUCString(R.string.upgrade_dialog_no);
        }
        return UpgradeDialogManager.formatButtonText(text);
    }

    @Override
    public final String getUpgradeDialogConfirmText(UpgradeInfo ui) {
        String text = ui.confirmText;
        if (StringUtils.isEmpty(text)) {
            text = ResTools.getUCString(R.string.upgrade_dialog_yes);
        }
        return UpgradeDialogManager.formatButtonText(text);
    }

    @Override
    public final void onUpgradeDialogConfirm(UpgradeInfo ui) {
        // Notification 1003 is cancelled even when ui is null.
        NotificationManager notificationMgr = (NotificationManager)this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.cancel(1003);

        
        if (ui != null) {
            // The confirm is reported before any launch, so it is recorded even when a store app
            // opens and the method returns early.
            UpgradeController.getInstance().reportDialogResult(ui, true);

            
            int dialogMode =  ui.dialogMode;
            String buildUrl = ui.downloadUrl;
            // Dialog mode 1 uses the page url instead of the download url.
            if (dialogMode == 1) {
                buildUrl = ui.pageUrl;
            }
            if (buildUrl != null) { 
                
                // For store links, each package in the '|'-separated apkstore_pkname extra is
                // tried in order, and the first one that launches ends the method. For example,
                // with "a|b" where only b opens, b is launched.
                if (isMarketUrl(buildUrl.toLowerCase())) {
                    boolean appStarted = false;
                    String str = ui.getExtra("apkstore_pkname");
                    String url = buildUrl;
                    if (!StringUtils.isEmpty(str)) {
                        String[] pkgNames = str.split("\\|");
                        for (String appPkg : pkgNames) {
                            if (tryLaunchApp(appPkg, url)) {
                                appStarted = true;
                                break;
                            }
                        }
                    }
                    if (appStarted) {
                        return;
                    }
                }

                // A non-store url in mode 1 opens in a window. Every other case, including a store
                // url that no listed app could open, is sent as an auto-exec command carrying the
                // UpgradeInfo.
                if (!isMarketUrl(buildUrl.toLowerCase()) && dialogMode == 1) {
                    // An empty page url leads to no action.
                    if (!StringUtils.isEmpty(buildUrl)) {
                        WindowLoadParams cvo = new WindowLoadParams();
                        cvo.url = buildUrl;
                        cvo.loadFlags = 24;
                        this.msgDispatcher.dispatchMessage(MessageIds.CMD_LOAD_WINDOW_URL, 0, 0, cvo);
                    }
                } else { 
                    Message mesg = new Message();
                    mesg.what = MessageIds.CMD_UP_UPDATE_AUTO_EXEC;
                    mesg.obj = ui;
                    this.msgDispatcher.sendMessageDelayed(mesg, 0L);
                }
            }
        }
    }

    @Override
    public final void onUpgradeDialogClose(UpgradeInfo ui) {
        // Closing and cancelling both report a negative result to the controller.
        UpgradeController.getInstance().reportDialogResult(ui, false);
    }

    @Override
    public final void onUpgradeDialogCancel(UpgradeInfo ui) {
        UpgradeController.getInstance().reportDialogResult(ui, false);
    }

    
    /**
     * Computes the md5 off the main thread. onPostExecute then runs on the main thread, caches the
     * result and submits the request unless a cancel arrived in the meantime.
     */
    private final class Md5Task extends AsyncTask {
        private UpgradeRequest request;

        public Md5Task(UpgradeRequest req) {
            this.request = req;
        }

        @Override
        protected final Object doInBackground(Object... args) {
            return computeFileMd5((String[]) args);
        }

        @Override
        protected final void onPostExecute(Object result) {
            String md5 = (String) result;
            // The md5 is cached even for a cancelled check, so the next check skips recomputing
            // it; a null result leaves the cache empty and forces another attempt.
            UpgradeManager.this.apkMd5 = md5;
            if (!UpgradeManager.this.upgradeCancelled) {
                this.request.apkMd5 = md5;
                UpgradeController.getInstance().checkUpgrade(this.request);
            }
        }

        private String computeFileMd5(String... filePaths) {
            String md5 = null;
            // Only the first path is used; missing or null input yields null.
            if (filePaths != null && filePaths.length > 0 && filePaths[0] != null) {
                try {
                    File file = new File(filePaths[0]);
                    md5 = FileUtils.getFileMD5String(file, 4000L); 
                } catch (Exception ex) {
                    // Any exception goes to ExceptionHandler and leaves the result null.
                    ExceptionHandler.processFatalException(ex);
                }
            }
            return md5;
        }
    }

    /**
     * Posts the upgrade-state on or off command with zero delay.
     */
    final void postDialogMessage(boolean isActivation) { 
        Message mesg = Message.obtain();
        mesg.what = isActivation ? 
            MessageIds.CMD_UPGRADE_STATE_ON : MessageIds.CMD_UPGRADE_STATE_OFF;
        this.msgDispatcher.sendMessageDelayed(mesg, 0L);
    }

	@Override
	public final boolean onDataReceived(PushMessage pushMsg) {
    	// Any non-null push triggers the same mode-1 delayed check as startup, and the method
    	// returns true whether or not a message arrived.
    	if (pushMsg != null) {
    		msgDispatcher.sendMessage(MessageIds.CMD_DELAY_CHECK_UPGRADE, 1, 0, null);
    	}
		return true;
	}

}
