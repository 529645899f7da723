/*
 * Static helpers for the on-disk novel cache: they build per-novel directory and file paths under
 * the available storage root, read byte ranges from files and optionally M8-decode them, write
 * chapter data through NovelFileSerializer after optional M8 encoding, read plain or compressed
 * catalogs through CatalogFileReader, unpack gzip files and delete files or trees. A path is the
 * root from getNovelRootDir, then the MD5 of the novel id as a subdirectory, then that MD5 plus an
 * extension as the file name. Failures are reported to ExceptionHandler and come back as null or
 * false results instead of exceptions.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.io.IoUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.system.StorageUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterContentResult;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class NovelFileHelper {
    /**
     * Reads an uncompressed catalog; any exception from CatalogFileReader is reported and the
     * method returns null.
     */
    public static NovelCatalogData readCatalog(String path) {
        NovelCatalogData data = null;
        try {
            data = new CatalogFileReader(path).getCatalog(false);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return data;
    }

    /**
     * Same as readCatalog, but the reader is told to treat the file as compressed.
     */
    public static NovelCatalogData readCompressedCatalog(String path) {
        NovelCatalogData data = null;
        try {
            data = new CatalogFileReader(path).getCatalog(true);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return data;
    }

    /**
     * Reads the range with readFileBytes and M8-decodes it with the common key; a null or empty
     * read is returned unchanged, so a failed read still gives null.
     */
    public static byte[] readDecodedBytes(String path, int start, int length) {
        byte[] data = readFileBytes(path, start, length);
        if (data != null && data.length > 0) {
            data = M8EncryptionHandler.m8Decode(data, M8EncryptionHandler.COMMON_M8_KEY);
        }
        return data;
    }

    /**
     * Returns null when the path is empty, the file is missing, the computed size is not positive,
     * a skip stalls, the file ends early, or an IOException or OutOfMemoryError occurs.
     */
    public static byte[] readFileBytes(String path, int start, int length) {
        byte[] result = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream in = null;

                int size;

                try
                {
                    // A start of -1 means the whole file: size becomes the file length and reading
                    // begins at offset 0.
                    if (-1 == start)
                    {
                        size = (int)file.length();
                        start = 0;
                    }
                    else
                    {
                        // With a real start, a length of 0 or -1 reads from start to the end of
                        // the file, so a 100-byte file with start 30 gives size 70. Otherwise size
                        // is length minus start, so length acts as an end offset: start 30 and
                        // length 50 give 20 bytes.
                        if (length == 0 || -1 == length)
                        {
                            size = (int)file.length() - start;
                        }
                        else
                        {
                            size = length - start;
                        }
                    }

                    // A zero or negative size, such as a start past the end of the file, returns
                    // null before any stream is opened.
                    if (size <= 0)
                        return result;

                    byte[] buffer = new byte[size];

                    in = new FileInputStream(path);

                    // skip may move fewer bytes than asked, so it repeats until start bytes are
                    // passed; a step of zero or less counts as failure and returns null.
                    long skipped = 0;
                    while (skipped < start)
                    {
                        long n = in.skip(start - skipped);
                        if (n <= 0)
                        {
                            result = null;
                            return result;
                        }
                        skipped += n;
                    }

                    // Reads repeat until size bytes are filled; if the file ends first, null is
                    // returned.
                    int total = 0;
                    while (total < size)
                    {
                        int ret = in.read(buffer, total, size - total);
                        if (ret < 0)
                        {
                            result = null;
                            return result;
                        }
                        total += ret;
                    }
                    result = buffer;
                }
                catch (FileNotFoundException e)
                {
                    ExceptionHandler.processFatalException(e);
                }
                catch (IOException e)
                {
                    ExceptionHandler.processFatalException(e);
                }
                catch (OutOfMemoryError e)
                {
                    ExceptionHandler.processFatalException(e);
                }
                finally
                {
                    // The stream is closed on every exit, including the early null returns inside
                    // the try.
                    IoUtils.safeClose(in);
                }
            }
        }
        return result;
    }

    /**
     * Hands the bytes to a NovelFileSerializer for this novel and returns its result for the
     * chapter.
     */
    public static ChapterContentResult writeNovelData(String chapterId, String novelId, byte[] data) {
        NovelFileSerializer serializer = new NovelFileSerializer(novelId);
        return serializer.writeChapter(chapterId, data);
    }

    /**
     * Non-empty data is M8-encoded with the common key before writing, which makes it the
     * counterpart of readDecodedBytes; null or empty data is passed through as is.
     */
    public static ChapterContentResult writeEncodedNovelData(String chapterId, String novelId, byte[] data) {
        if (data != null && data.length > 0) {
            data = M8EncryptionHandler.m8Encode(data, M8EncryptionHandler.COMMON_M8_KEY);
        }
        return writeNovelData(chapterId, novelId, data);
    }

    /**
     * Streams the gzip file at path into destPath in 4096-byte blocks and creates the
     * destination's parent directories first. Returns false for an empty path, a missing source or
     * any exception, and true otherwise.
     */
    public static boolean decompressGzipFile(String path, String destPath) {
        FileInputStream inputStream = null;
        GZIPInputStream gzipStream = null;
        FileOutputStream outputStream = null;

        System.currentTimeMillis();

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(destPath)) {
            return false;
        }

        File destFile = new File(destPath);
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        File sourceFile = new File(path);
        if (!sourceFile.exists()) {
            return false;
        }

        try {
            // 使用GZIPInputStream包装FileInputStream
            inputStream = new FileInputStream(path);
            gzipStream = new GZIPInputStream(inputStream, 4096);
            outputStream = new FileOutputStream(destPath);

            byte[] buffer = new byte[4096];
            int readbyte = -1;
            while ((readbyte = gzipStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, readbyte);
            }
        } catch (FileNotFoundException e) {
            ExceptionHandler.processFatalException(e);
            return false;
        } catch (IOException e) {
            ExceptionHandler.processFatalException(e);
            return false;
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return false;
        } finally {
            IoUtils.safeClose(inputStream);
            IoUtils.safeClose(gzipStream);
            IoUtils.safeClose(outputStream);
        }
        return true;
    }

    /**
     * Runs the delete on a NovelFileDeleteThread at priority 3, below the default of 5, so the
     * caller does not wait; nothing happens for an empty path or a file that does not exist.
     */
    public static void deleteFileAsync(String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            NovelFileDeleteThread t = new NovelFileDeleteThread("NovelDeleteFile", filePath);
            t.setPriority(3);
            t.start();
        }
    }

    /**
     * Deletes children depth first and then the node itself, and stops at the first child that
     * cannot be deleted. Returns false when the node does not exist or any delete fails.
     */
    public static boolean deleteRecursively(File node) {
        boolean success = false;
        if (!node.exists()) {
            return success;
        }
        if (node.isDirectory()) {
            String[] subs = node.list();
            if (subs != null && subs.length > 0) {
                int count = subs.length;
                for (int i = 0; i < count; i++) {
                    success = NovelFileHelper.deleteRecursively(new File(node, subs[i]));
                    if (!success) {
                        return success;
                    }
                }
            }
        }
        success = node.delete();
        return success;
    }

    /**
     * Returns the root directory alone when novelId is empty, otherwise the root plus the id's MD5
     * and a trailing slash. If the storage lookup threw, the root is empty and the result is a
     * relative path.
     */
    public static String getNovelDir(String novelId) {
        String novelDirPath = getNovelRootDir();
        if (!TextUtils.isEmpty(novelId)) {
            NovelUtils.getCacheVersion();
            novelDirPath = novelDirPath + Md5Utils.getMD5(novelId) + "/";
        }
        return novelDirPath;
    }

    /**
     * 获得信息文件存储路径
     */
    public static String getInfoFilePath(String novelFilePath) {
        // Appends .info to a novel file path, so the info file sits next to that file.
        return novelFilePath + ".info";
    }

    /**
     * Full path of the .sqnovel file: the novel's directory plus the id's MD5 as the file name.
     */
    public static String getNovelFilePath(String novelId) {
        String novelDirPath = getNovelDir(novelId);
        NovelUtils.getCacheVersion();
        String fileName = Md5Utils.getMD5(novelId) + ".sqnovel";
        return novelDirPath + fileName;
    }

    /**
     * Same layout as getNovelFilePath, with the .sqsgnovel extension.
     */
    public static String getSgNovelFilePath(String novelId) {
        String novelDirPath = getNovelDir(novelId);
        NovelUtils.getCacheVersion();
        String fileName = Md5Utils.getMD5(novelId) + ".sqsgnovel";
        return novelDirPath + fileName;
    }

    /**
     * Same layout as getNovelFilePath, with the .sqctnovel extension.
     */
    public static String getCtNovelFilePath(String novelId) {
        String novelDirPath = getNovelDir(novelId);
        String fileName = Md5Utils.getMD5(novelId) + ".sqctnovel";
        return novelDirPath + fileName;
    }

    /**
     * A novel whose info has novelType 7 gets a .sepub name based on its display name when one is
     * set, or on the id otherwise; any other novel, or one with no info, gets the id plus .uczip.
     */
    public static String getNovelFileName(String novelId) {
        NovelInfo info = NovelModel.getInstance().getNovelInfo(novelId);
        String fileName = novelId;
        if (null != info && info.novelType == 7) {
            if (StringUtils.isNotEmpty(info.getDisplayName())) {
                fileName = info.getDisplayName();
            }
            fileName += ".sepub";
        } else {
            fileName += ".uczip";
        }
        return fileName;
    }

    /**
     * The root is the available storage path plus UCNewsApp/novels/ with a trailing slash; if the
     * storage lookup throws, an empty string is returned instead.
     */
    private static String getNovelRootDir() {
        String novelRootDirPath = "";
        try {
            String path = StorageUtils.getAvailableStorage();
            novelRootDirPath = path + "/UCNewsApp/novels/";
        } catch (Exception e) {
            novelRootDirPath = "";
        }
        return novelRootDirPath;
    }
}
