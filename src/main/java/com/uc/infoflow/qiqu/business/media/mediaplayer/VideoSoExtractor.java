/*
 * Unpacks native libraries from a package file into a library directory and checks the extracted
 * files against expected MD5 values. extractAsync marks the extractor busy and passes the job to
 * ExtractLibsTask on a worker thread. doExtract extracts into a temporary directory, making up to
 * three attempts, and replaces the library directory only after an attempt passes verification.
 * parseMd5List fills the name-to-MD5 map that verifyFiles reads, so it must run before extraction
 * for the check to test anything.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.os.Handler;

import com.UCMobile.Apollo.Apollo;
import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;
import com.uc.infoflow.qiqu.business.media.myvideo.MyVideoUtil;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.HashMap;

public final class VideoSoExtractor {
    int extractAttempts;//解压尝试次数
    /**
     * Keys are trimmed file names and values are trimmed MD5 strings, both taken from
     * parseMd5List.
     */
    HashMap md5Map;
    boolean isReady;
    boolean isFailed;
    boolean extracting;
    /** Extraction state of the offered package; 0 before any attempt for it. */
    public int state;
    VideoSoExtractListener listener;
    Handler mHandler;

    public VideoSoExtractor(VideoSoExtractListener listener) {
        this.extractAttempts = 0;
        this.md5Map = new HashMap();
        this.isReady = false;
        this.isFailed = false;
        this.extracting = false;
        this.listener = listener;
        this.mHandler = new NamedHandler(this.getClass().getName());
    }

    /**
     * 异步解压代码文件
     * @param apkDir 安装包文件路径
     * @param libdir lib目录
     * @param tempdir 临时目录
     */
    public final void extractAsync(String apkDir, String libdir, String tempdir, int viewTypeCode) {
        // extracting is set before the task is queued, so it is already true when this call
        // returns.
        this.extracting = true;
        ThreadManager.execute(new ExtractLibsTask(this, apkDir, libdir, tempdir, viewTypeCode));
    }

    /**
     * 校验文件md5
     */
    private boolean verifyFiles(String folder) {
        boolean isPassed = true;

        if (this.md5Map == null || this.md5Map.size() == 0) {
            return isPassed;
        }

        File file = new File(folder);
        if (!file.exists() || !file.isDirectory()) {
            return isPassed;
        }

        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            return isPassed;
        }

        for (File f : files) {
            if(f.exists()) {
                String md5Value = (String) this.md5Map.get(f.getName());
                if (!StringUtils.isEmpty(md5Value) && !FileUtils.checkFileMd5(f, md5Value, 5000L)) {
                    isPassed = false;
                    break;
                }
            }
        }

        return isPassed;
    }

    final boolean doExtract(String apkDir, String libdir, String tempdir, String tagName, int viewTypeCode) {
        boolean doExtractResult = false;
        MyVideoUtil.getViewTypeCode();
        MyVideoUtil.getPlayerVersion();
        MyVideoUtil.getChildVersion();
        VideoConstant.VideoViewType viewType = MyVideoUtil.viewTypeFromCode(MyVideoUtil.toFlag(viewTypeCode));
        MyVideoUtil.getApolloVersion(viewType);
        MyVideoUtil.getApolloChildVersion(viewType);

        try {
            // Removes any leftover temporary directory so each run starts from empty.
            File tempFile = new File(tempdir);
            if (tempFile.exists()) {
                FileUtils.delete(tempFile);
            }

            // Each pass calls extractLibs once and then increments the counter, so there are at
            // most three calls. Example: fail, fail, pass leaves the count at 3, which is reset to
            // 0 on success. Three failures leave it at 3 and return false.
            this.extractAttempts = 0;
            while (this.extractAttempts < 3) {
                boolean success = Apollo.extractLibs(apkDir, tempdir, tagName);
                ++this.extractAttempts;
                if (success && this.verifyFiles(tempdir)) {
                    //检验文件是否有效
                    if (tempFile.exists() && tempFile.isDirectory()) {
                        // The old library directory is deleted only at this point, after a
                        // verified extraction, and the temporary directory is then renamed into
                        // its place.
                        File libFile = new File(libdir);
                        if (libFile.exists()) {
                            FileUtils.delete(libFile);
                        }

                        tempFile.renameTo(libFile);
                    }
                    this.extractAttempts = 0;
                    doExtractResult = true;
                    return doExtractResult;
                }

                // A failed or unverified attempt clears the temporary directory before the next
                // try.
                FileUtils.delete(tempFile);
            }
        } catch (Exception ex) {
            ExceptionHandler.processSilentException(ex);
        }

        return doExtractResult;
    }


    /**
     * Expects "name:md5" pairs separated by ";". Example: "a.so: abc ;b.so:def" adds a.so→abc and
     * b.so→def. Pairs without exactly one colon are skipped, a repeated name overwrites the
     * earlier entry, and the map is added to without being cleared.
     */
    final void parseMd5List(String md5List) {
        if (!StringUtils.isEmpty(md5List)) {
            String[] pairs = md5List.split(";");
            if (pairs != null && pairs.length > 0) {
                String[] entries = pairs;
                int count = pairs.length;

                for (int i = 0; i < count; ++i) {
                    String pair = entries[i];
                    if (!StringUtils.isEmpty(pair)) {
                        String[] parts = pair.split(":");
                        if (parts != null && parts.length == 2) {
                            String fileName = parts[0];
                            String md5Value = parts[1];
                            if (!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(md5Value)) {
                                this.md5Map.put(fileName.trim(), md5Value.trim());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Deletes the fixed-name MD5 file in the app data directory if it exists. The result of delete
     * is not used.
     */
    static void deleteMd5File() {
        File md5File = new File(ContextUtils.getDataDir(AppContextHolder.getContext()) + "VitamioMd5");
        if (md5File.exists()) {
            md5File.delete();
        }

    }

    public interface VideoSoExtractListener {
        void onSoExtractSuccess();

        void onSoExtractFail();
    }
}
