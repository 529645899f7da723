/*
 * Turns a script error into a text report and hands it to ExceptionUploadTask on a background
 * thread through ThreadManager. handleException builds two parts: a short line with instance id,
 * error code and message, and a header block holding the device id, app name, bundle version,
 * create time and digest, the "sn" parameter and the version of the "starkwx" module. The task
 * then calls back into saveToFile to write the report under CRASH_DIR, which is pruned to a
 * bounded number of files. The upload quota fields live here so that every task sharing one
 * reporter draws on the same 24-hour budget.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import android.os.Build;

import com.uc.base.crash.CrashWrapper;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.io.IoUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.aerie.ModuleManager;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public final class ExceptionReporter {
    /**
     * Built once at class load as FeatureSwitch.dataDir + "/crash/starkapp".
     */
    private static final String CRASH_DIR;

    /**
     * Public because WeexStatisticsImpl overwrites it with the current app name before each
     * report.
     */
    public String mAppName;
    /**
     * Start of the current 24-hour upload window and bytes counted in it; ExceptionUploadTask
     * reads and writes both only while holding this object's monitor.
     */
    long mLastUploadTime = 0;
    long mUploadedBytes = 0;

    static {
        StringBuilder builder = new StringBuilder();
        builder.append(FeatureSwitch.dataDir);
        CRASH_DIR = builder.append("/crash/starkapp").toString();
    }

    public ExceptionReporter(String appName) {
        this.mAppName = appName;
    }

    /**
     * With a null extraInfo the three bundle fields are written as empty strings; a map that lacks
     * a key yields null, which the builder appends as "null".
     */
    public final void handleException(String moduleId, String errCode, String msg, Map extraInfo) {
        String logUrl = CrashWrapper.getCrashLogUploadUrl();
        String logFileName = buildLogFileName();

        StringBuilder builder = new StringBuilder();
        builder.append("instanceId:").append(moduleId);
        builder.append(", errCode:").append(errCode);
        builder.append(", msg").append(msg);
        String stackInfo = builder.toString();

        // The header line labelled "UUID" carries the device id from getUCC.
        String versionName = getUCC();
        String sn = "";
        // Any failure reading the "sn" parameter falls back to an empty string, so the report is
        // still sent.
        try {
            sn = UcParamService.getInstance().getUcParam("sn");
        } catch (Exception e) {
            sn = "";
            ExceptionHandler.processSilentException(e);
        }

        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n");
        infoBuilder.append("UUID: ").append(versionName).append("\n");
        infoBuilder.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
        infoBuilder.append("appName: ").append(this.mAppName).append("\n");
        String jsBundleVersion = (extraInfo == null) ? "" : (String)extraInfo.get("jsBundleVersion");
        infoBuilder.append("jsBundleVersion: ").append(jsBundleVersion).append("\n");
        String jsBundleCreateTime = (extraInfo == null) ? "" : (String)extraInfo.get("jsBundleCreateTime");
        infoBuilder.append("jsBundleCreateTime: ").append(jsBundleCreateTime).append("\n");
        String jsBundleDigest = (extraInfo == null) ? "" : (String)extraInfo.get("jsBundleDigest");
        infoBuilder.append("jsBundleDigest: ").append(jsBundleDigest).append("\n");
        infoBuilder.append("sn: ").append(sn).append("\n");
        String starkVersion = ModuleManager.get().findModule("starkwx").getVersion().toString();
        infoBuilder.append("starkVersion: ").append(starkVersion).append("\n");
        infoBuilder.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
        String headerInfo = infoBuilder.toString();

        // The header goes into the task's mDir and the error line into mException; the task writes
        // mDir + mException, so the file starts with the header.
        ExceptionUploadTask task = new ExceptionUploadTask(this, stackInfo, headerInfo, logFileName, logUrl, extraInfo);
        ThreadManager.execute(task);
    }

    /**
     * originFilePath holds the report text itself, which becomes the file body; the returned path
     * is the one the caller zips.
     */
    static final String saveToFile(String originFilePath, String filename) {
        File file;
        String logFilePath;
        FileOutputStream fos;

        file = new File(CRASH_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        // keep fewer than 20 log files by deleting the oldest ones
        try {
            File[] logFiles = file.listFiles();
            // Example: with 25 files, count = 25 - 20 + 1 = 6, so 19 remain and the new file
            // brings the total to 20. Paths are sorted as strings, so with equal name prefixes the
            // yyyyMMddHHmmss part sets the order.
            if (logFiles != null && logFiles.length >= 20) {
                ArrayList files = new ArrayList();
                for (File current : logFiles) {
                    files.add(current.getAbsolutePath());
                }
                Collections.sort(files);
                int count = (logFiles.length - 20) + 1;
                for (int i = 0; i < count; i++) {
                    FileUtils.delete((String)files.get(i));
                }
            }
        } catch (Throwable e) {
            ExceptionHandler.processHarmlessException(e);
        }

        logFilePath = CRASH_DIR + "/" + filename;
        fos = null;
        try {
            File logFile = new File(logFilePath);
            fos = new FileOutputStream(logFile);
            // getBytes uses the platform default charset.
            fos.write(originFilePath.getBytes());
            fos.flush();
            fos.close();
        } catch (Throwable e) {
            ExceptionHandler.processHarmlessException(e);
        } finally {
            // Closes the stream again if the write threw before the close in the try block.
            IoUtils.safeClose(fos);
        }
        // The path is returned even when the write failed.
        return logFilePath;
    }

    /**
     * Returns an empty string if the device-id call throws.
     */
    private static String getUCC() {
        String sn = "";
        try {
            sn = com.ut.device.a.eG(AppContextHolder.getApplicationContext());
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
        return sn;
    }

    /**
     * Underscores become hyphens because "_" separates the fields of the log file name; for
     * example "SM_G900" becomes "SM-G900". A null or empty value yields the literal "null".
     */
    private static String sanitize(String censored) {
        if (!StringUtils.isEmpty(censored)) {
            return censored.replace("_", "-");
        } else {
            return "null";
        }
    }

    /**
     * Joins prefix, build string, model, OS release, device id, timestamp, device id again and
     * "starkapp.log" with "_", then replaces spaces with hyphens; for example model "Pixel 3"
     * appears as "Pixel-3". The device id is not passed through sanitize, so any underscore in it
     * stays.
     */
    private static String buildLogFileName() {
        String ucc = getUCC();
        String model = sanitize(Build.MODEL);
        String osVersion = sanitize(android.os.Build.VERSION.RELEASE);
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = SystemUtil.getSimpleDateFormat("yyyyMMddHHmmss");
        String formattedTime = format.format(date);

        StringBuilder builder = new StringBuilder();
        builder.append("UCNewsApp").append("_").append("3.0.2.979(170728152022)").append("_");
        builder.append(model).append("_").append(osVersion).append("_");
        builder.append(ucc).append("_").append(formattedTime).append("_").append(ucc).append("_");
        builder.append("starkapp").append(".").append("log");
        String out = builder.toString();
        out = out.replace(" ", "-");
        return out;
    }
}
