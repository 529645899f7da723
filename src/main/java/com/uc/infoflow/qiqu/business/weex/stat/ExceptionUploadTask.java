/*
 * Runs one exception report off the main thread: it writes header plus error text through
 * ExceptionReporter.saveToFile, zips that file, charges its size against a 20 KB per 24 hours
 * quota held on the shared reporter, uploads the zip through CrashLogUploader and deletes it. It
 * then sends a "js_ex" event with the status: 0 before upload, 1 uploaded, 2 upload failed, 3 zip
 * creation failed. When the quota is exceeded the task returns early and sends no event.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import com.uc.base.crash.CrashLogUploader;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.file.ZipUtility;
import com.uc.util.base.log.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class ExceptionUploadTask implements Runnable {
    final String mLogFileSuffix;
    final String mUploadUrl;
    final Map mBundleInfo;
    final String mException;
    final ExceptionReporter mReporter;
    /**
     * Holds the header text from ExceptionReporter.handleException, which is prepended to
     * mException.
     */
    final String mDir;

    ExceptionUploadTask(ExceptionReporter reporter, String exception, String dir, String logFileSuffix, String uploadUrl, Map bundleInfo) {
        mReporter = reporter;
        mException = exception;
        mDir = dir;
        mLogFileSuffix = logFileSuffix;
        mUploadUrl = uploadUrl;
        mBundleInfo = bundleInfo;
    }

    @Override
    public final void run() {
        // Size charged to the quota when no zip exists and the text is longer than 512 characters.
        long estimatedSize = 512L;
        if (mException != null) {
            String originFilePath = mDir + mException;
            String logFilePath = ExceptionReporter.saveToFile(originFilePath, mLogFileSuffix);
            String zipFile = logFilePath + ".zip";
            int uploadStatus = 0;
            // A failed zip sets status 3, which skips the upload but still sends the stat event.
            if (!ZipUtility.zipFolder(logFilePath, zipFile)) {
                Log.e("StarkApp", "create zip failed " + zipFile);
                uploadStatus = 3;
            }

            // Locks the reporter so that tasks sharing it update the window and byte count one at
            // a time.
            synchronized (mReporter) {
            long currentTime = System.currentTimeMillis();
            long timeSinceLastUpload = currentTime - mReporter.mLastUploadTime;
            long exceptionLength = mException.length();
            if (uploadStatus == 3) {
                if (exceptionLength > 512L) {
                    exceptionLength = estimatedSize;
                }
            } else {
                exceptionLength = FileUtils.getFileSize(zipFile);
            }

            // at most 20 KB of exception files are uploaded within 24 hours
            if (timeSinceLastUpload < 0 || timeSinceLastUpload >= 86400000L) {
                mReporter.mLastUploadTime = currentTime;
                mReporter.mUploadedBytes = exceptionLength;
            } else {
                exceptionLength += mReporter.mUploadedBytes;
                if (exceptionLength > 20480L) {
                    Log.e("StarkApp", "up to 20k exception file uploaded in 24 hour ");
                    return;
                }
                mReporter.mUploadedBytes = exceptionLength;
            }
            }

            if (uploadStatus != 3) {
                File fZipFile = new File(zipFile);
                if (CrashLogUploader.upload(fZipFile, zipFile, mUploadUrl, "StarkApp")) {
                    uploadStatus = 1;
                } else {
                    uploadStatus = 2;
                    Log.e("StarkApp", "", new Throwable());
                }
                // The zip is deleted whether the upload succeeded or not; the plain log file stays
                // in the crash directory.
                fZipFile.delete();
            }

            HashMap statsMap = new HashMap();
            statsMap.put("up_status", String.valueOf(uploadStatus));
            String exceptionStr = mException;
            // The event carries at most the first 512 characters of the error text.
            if (mException.length() > 512) {
                exceptionStr = mException.substring(0, 512);
            }
            statsMap.put("ex", exceptionStr);
            // WeexStatisticsImpl passes null bundle info, so its events carry no version,
            // createTime or digest.
            if (mBundleInfo != null) {
                statsMap.put("version", mBundleInfo.get("jsBundleVersion"));
                statsMap.put("createTime", mBundleInfo.get("jsBundleCreateTime"));
                statsMap.put("digest", mBundleInfo.get("jsBundleDigest"));
            }
            WaStatistics.getInstance().sendEvent(false, "stark", "biz", "js_ex", statsMap);
        }
    }
}
