package com.uc.infoflow.qiqu.base.upgrade.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One answer of the upgrade server: the version it offers, where to get it (an apk download or a
 * page), the dialog's texts and mode, and the server's extra values. UpgradeController parses it;
 * a check that failed gives an info with mode 0. The test build's branch check fills it from the
 * build server (branch name, download path prefix, apk file, build number and commit logs).
 */
public final class UpgradeInfo {
    /** 0: a newer version is offered; 1: this is the latest version; 4: the component info failed. */
    public int resultCode = 1;
    /** The check mode of the request (1 at start, 2 from the settings); 0 when the check failed. */
    public int mMode;
    public String mVersion;
    public String title;
    public String text;
    public String cancelText;
    public String confirmText;
    /** 0: the confirm button downloads the apk; 1: it opens pageUrl. */
    public int dialogMode;
    public String downloadUrl;
    public String pageUrl;
    public String fileName;
    public int fileSize;
    public String md5;
    public String checkCode;
    public String defaultCheckCode;
    private final HashMap<String, String> mExtras = new HashMap<>();

    public String branchName;
    public String downloadPathPrefix;
    public String apkFileName;
    public String buildNumber;
    public List<String> commitLogs;

    public UpgradeInfo() {
    }

    public UpgradeInfo(String branchName, String downloadPathPrefix) {
        this.branchName = branchName;
        this.downloadPathPrefix = downloadPathPrefix;
    }

    /** Reads the "data" object of the server's answer. */
    static UpgradeInfo fromJson(JSONObject data, int mode) {
        UpgradeInfo info = new UpgradeInfo();
        info.mMode = mode;
        info.resultCode = data.optInt("result", 1);
        info.mVersion = data.optString("version", null);
        info.title = data.optString("title", null);
        info.text = data.optString("text", null);
        info.cancelText = data.optString("cancel_text", null);
        info.confirmText = data.optString("confirm_text", null);
        info.dialogMode = data.optInt("dialog_mode");
        info.downloadUrl = data.optString("download_url", null);
        info.pageUrl = data.optString("page_url", null);
        info.fileName = data.optString("file_name", null);
        info.fileSize = data.optInt("size");
        info.md5 = data.optString("md5", null);
        info.checkCode = data.optString("check_code", null);
        info.defaultCheckCode = info.md5;
        JSONObject extras = data.optJSONObject("extras");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.mExtras.put(key, extras.optString(key));
            }
        }
        return info;
    }

    public String getExtra(String key) {
        return mExtras.get(key);
    }

    /** Whether the server offers a newer version that can be fetched. */
    public boolean isValid() {
        return resultCode == 0 && (downloadUrl != null || pageUrl != null);
    }

    /** The test build's apk address: the branch's path prefix and the apk's file name. */
    public String getDownloadPath() {
        if (downloadPathPrefix == null || apkFileName == null) {
            return null;
        }
        return downloadPathPrefix + apkFileName;
    }
}
