/*
 * Runs the hot-patch cycle on each patch-check notification: it either rolls back, skips, or
 * downloads a new patch, and when it does not download it may retry installing a stored one.
 * Download results come back from PatchDownloadListener as action codes 537 and 538. A good
 * download records the patch version in DeviceStore and hands the file to TinkerInstaller.
 * DeviceStore also holds an install attempt counter, shared with PatchInstallRunnable, and retries
 * stop once it reaches 3.
 */
package com.uc.infoflow.qiqu.tinker;

import android.os.Message;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;

public final class PatchController extends BaseController implements IUiObserver {

    /**
     * DeviceStore key for the install attempt count: reset to 0 when a new download starts or
     * after an app update, and incremented on every hand-off to TinkerInstaller.
     */
    private static final String KEY_INSTALL_COUNT = "4AA3483D57F83F529E0E6706317AC82E";

    /**
     * DeviceStore key for the version of the last accepted patch download; TinkerReporter reads it
     * too, and empty means no patch is recorded.
     */
    static final String KEY_PATCH_VERSION = "5AF44F3063DEFCDD87FC36821C997901";

    /**
     * Null until the first patch check, which is why handleAction tests it.
     */
    private PatchConfig patchConfig; // 远程补丁配置

    PatchDownloadListener patchDownloader;

    public PatchController(ControllerContext controllerContext) {
        super(controllerContext);
        patchDownloader = new PatchDownloadListener(this);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.MSG_CLEAR_TINKER_PATCH) {
            clearPatchVersion();
        }
    }

    @Override
    public final void notify(NotificationEvent notification) {
        if (NotificationIds.PATCH_CHECK == notification.id) {
            boolean needInstall = true;
            // An enable_patch value of 0 turns patching off: the stored version is cleared only
            // when Tinker's dFp flag is set, and needInstall stays true so the retry block below
            // is skipped.
            if ("0".equals(UcParamService.getInstance().getUcParam("enable_patch"))) {
                if (Tinker.with(AppContextHolder.getApplicationContext()).dFp) {
                    clearPatchVersion();
                }
            } else {
                // fromJson never returns null, so patchConfig can be dereferenced directly, though
                // its strings may be empty.
                patchConfig = PatchConfig.fromJson(UcParamService.getInstance().getUcParam("patch_config"));
                new StringBuilder("checkPatchUpgrade TargetApkBuildSeq ").append(patchConfig.apkVersion)
                        .append(" PatchVersion ").append(patchConfig.patchVersion);
                TinkerReporter.reportPatchInfo(patchConfig);
                // The checks run in order: rollback command, APK mismatch, patch not newer, then
                // download. Each refusal sets needInstall false so that a previously stored patch
                // can still be retried.
                if (patchConfig.command == -1) {
                    // 关掉热修功能
                    clearPatchVersion();
                    TinkerReporter.reportEvent("rollback", "");
                    needInstall = false;
                } else if (!StringUtils.equals("170728152022", patchConfig.apkVersion)) {
                    // 当前 APK 版本与目标补丁版本不匹配
                    TinkerReporter.reportEvent("b_seq_mismatch", "170728152022");
                    needInstall = false;
                } else if (!isNewerVersion(patchConfig.patchVersion, DeviceStore.getStringValue(KEY_PATCH_VERSION))) {
                    // 目标补丁版本不比当前补丁版本新
                    TinkerReporter.reportEvent("p_ver_mismatch", DeviceStore.getStringValue(KEY_PATCH_VERSION));
                    needInstall = false;
                } else {
                    // The old file at the target path is deleted before the task is created so a
                    // later install cannot pick up a stale patch. The counter is reset so the new
                    // patch gets fresh attempts.
                    TinkerReporter.reportDownloadStart();
                    // 下载新的tinkerPatch
                    patchDownloader.downloadUrl = patchConfig.patchUrl;
                    // 删除已有文件目录中的补丁
                    FileUtils.delete(patchDownloader.getPatchFilePath());
                    InfoFlowDownloader.getInstance().createDownloadTask(patchDownloader.downloadUrl,
                            patchDownloader.localDir,
                            patchDownloader.fileName);
                    DeviceStore.setIntValue(KEY_INSTALL_COUNT, 0);
                    needInstall = true;
                }
            }
            // Retry path, taken only with a recorded version and dFp not set. With counter 2 a
            // PatchInstallRunnable is posted to ThreadManager, while with counter 3 only an
            // of_install event is reported.
            if (!needInstall) {
                new StringBuilder("checkPatchInstall installCount ").append(DeviceStore.getIntValue(KEY_INSTALL_COUNT, 0));
                if (!StringUtils.isEmpty(DeviceStore.getStringValue(KEY_PATCH_VERSION))) {
                    if (!Tinker.with(AppContextHolder.getApplicationContext()).dFp) {
                        if (DeviceStore.getIntValue(KEY_INSTALL_COUNT, 0) >= 3) {
                            TinkerReporter.reportEvent("of_install", String.valueOf(DeviceStore.getIntValue(KEY_INSTALL_COUNT, 0)));
                        } else {
                            ThreadManager.post(0, new PatchInstallRunnable(this));
                        }
                    }
                }
            }
        } else if (NotificationIds.APP_STARTED == notification.id) {
            // After an app update, the recorded version and counter refer to the old APK, so both
            // are reset.
            if (SystemPermissionUtil.isFirstStartAfterUpdate(mContext)) {
                DeviceStore.setIntValue(KEY_INSTALL_COUNT, 0);
                DeviceStore.setStringValue(KEY_PATCH_VERSION, "");
            }
            TinkerReporter.reportAppStart();
        }
    }

    /**
     * Compares only the numbers after the underscore, and an empty stored version always counts as
     * older. E.g. X_5 against X_3 gives true and X_3 against X_3 gives false. A version with no
     * underscore throws ArrayIndexOutOfBoundsException, which is caught and gives false.
     */
    private static boolean isNewerVersion(String patchVersion, String deviceStoreVersion) {
        if (!StringUtils.isEmpty(deviceStoreVersion)) {
            try {
                int newPatchVersion = StringUtils.parseInt(patchVersion.split("_")[1]);
                int localPatchVersion = StringUtils.parseInt(deviceStoreVersion.split("_")[1]);

                if (newPatchVersion <= localPatchVersion) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empties the stored version so that the retry path and isNewerVersion treat the device as
     * unpatched, then calls GJ() on the Tinker instance.
     */
    private static void clearPatchVersion() {
        DeviceStore.setStringValue(KEY_PATCH_VERSION, "");
        Tinker.with(AppContextHolder.getApplicationContext()).GJ();
    }

    @Override
    public final boolean handleAction(int actionType, ActionParams arg1, ActionParams arg2) {
        switch (actionType) {
            // PatchDownloadListener sends 537 for download status 1005 and 538 for status 1006.
            case 537:
                // 下载的补丁与配置给出的 MD5 不符时删掉，不交给 Tinker
                if (patchConfig != null && !StringUtils.isEmpty(patchConfig.patchMd5)
                        && !FileUtils.checkFileMd5(new File(patchDownloader.getPatchFilePath()), patchConfig.patchMd5, 0)) {
                    FileUtils.delete(patchDownloader.getPatchFilePath());
                    TinkerReporter.reportDownloadFinished(0);
                    break;
                }
                TinkerReporter.reportDownloadFinished(1);
                // Reached only when the MD5 matches or none is configured, so the stored version
                // always names a file that passed the check.
                if (patchConfig != null) {
                    DeviceStore.setStringValue(KEY_PATCH_VERSION, patchConfig.patchVersion);
                }
                incrementInstallCount();
                break;
            case 538:
                TinkerReporter.reportDownloadFinished(0);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The attempt is counted before TinkerInstaller is called, so an attempt that never returns
     * still uses up one of the three retries.
     */
    final void incrementInstallCount() {
        DeviceStore.setIntValue(KEY_INSTALL_COUNT, DeviceStore.getIntValue(KEY_INSTALL_COUNT, 0) + 1);
        TinkerInstaller.onReceiveUpgradePatch(AppContextHolder.getApplicationContext(), patchDownloader.getPatchFilePath());
    }
}
