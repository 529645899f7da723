/*
 * Static helpers for reading, writing, copying, deleting and sizing files and directories,
 * together with path and name string utilities, storage-volume queries, MD5 checks and size
 * formatting. Byte writes funnel into writeBytesBase. The directory-plus-name writeBytes overloads
 * write a timestamp-prefixed temporary file and then rename it onto the target, swapping through a
 * .bak path if the first rename fails. Byte reads funnel through readBytes and can be m8-decoded
 * with M8EncryptionHandler's local key. makeDir, ensureDirExits and generateRepeatFileName
 * cooperate to build a directory chain, renaming any level that a plain file blocks. deleteFile
 * and makeDirs report outcomes through the shared byte result constants.
 */
package com.uc.base.util.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.endecode.DigestUtils;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.io.IoUtils;
import com.uc.util.base.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileUtils {
	/**
	 * Decimal threshold in bytes, not 100 × 1024, at which getFileSizeDesp switches from K to M
	 * output, so sizes up to about 97.7K are still shown in K.
	 */
	public static final double SIZE_100KB_FOR_BYTE = 100000.0; // 100K
    public static final String EXT_BAK = ".bak";
    /**
     * Byte result codes: deleteFile returns SUCCESS, NOT_ALL or FAILED, and makeDirs returns
     * NULL_FILE, ALREADY_FILE, SUCCESS or UNKONW_ERROR.
     */
    public static final byte SUCCESS = 0;
    public static final byte NULL_FILE = 1;
    public static final byte ALREADY_FILE = 2;
    public static final byte MKDIR_ERROR = 3;
    public static final byte NO_SPACE = 4;
    public static final byte UNKONW_ERROR = 5;
    public static final byte NOT_ALL = 6;
    public static final byte FAILED = 7;
    private static final String[] mCs = { "/", "\\", "?", "*", ":", "<", ">", "|", "\"" };
    private static final String TAG = "FileUtils";
    
    private static final String B_NAME = "B";
    private static final String K_NAME = "K";
    private static final String M_NAME = "M";
    private static final String G_NAME = "G";
    /**
     * Divisor for converting bytes to K, and squared for converting bytes to M, in
     * getFileSizeDesp.
     */
    private static final double SIZE_1024 = 1024.0;
    private static final String NUMBER_FORMAT_STRING = "#.00";
    private static final String TIME_FORMAT_STRING = "yyyy-MM-dd HH:mm ";
    private static final int PATH_ARRAY_LENGTH = 2;
    private static final int ANDROID_ROM_VERSION_6_0 = 23;

    /**
     * Decodes the bytes from readSmallFileContent as UTF-8; the result stays null when the file is
     * absent or unreadable, when m8 decoding yields null, or when the String conversion throws.
     */
    public static String readSmallFileTextContent(String fullPath,
            boolean isM8Encode) {
        String result = null;
        byte[] bs = readSmallFileContent(fullPath, isM8Encode);
        if (null != bs) {
            try {
                result = new String(bs, "utf-8");
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
        return result;
    }

    /**
     * Takes the byte count from available() on a freshly opened stream; a missing file or an
     * IOException leaves the size at 0.
     */
    public static long getFileSize(String path) {
        long fileSize = 0;
        File file = new File(path);
        FileInputStream is = null;
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                int size = is.available();
                fileSize = size;
            }
        } catch (IOException e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return fileSize;
    }

    /**
     * Resolves a content Uri to a filesystem path by reading MediaStore's DATA column from the
     * first row. It returns "" when there is no resolver or the query gives no cursor.
     */
    public static String getRealPathFromURI(Uri contentUri) {
        String res = "";
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            ContentResolver contentResolver = AppContextHolder
                    .getContentResolver();
            if (contentResolver == null) {
                return "";
            }

            cursor = contentResolver.query(contentUri, proj, null,
                    null, null);
            if (cursor == null) {
                return "";
            }

            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // On an empty cursor moveToFirst fails and getString throws, so the catch below
            // returns the Uri's own path instead.
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            // Any failure, such as a provider without a DATA column, falls back to the path part
            // of the Uri.
            res = contentUri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Returns null for an empty path, a missing file or a read error. When isM8Encode is set, the
     * m8Decode output is returned as is, so it can also be null.
     */
    public static byte[] readSmallFileContent(String fullPath,
            boolean isM8Encode) {
        byte[] content = readBytes(fullPath);
        if (null != content) {
            byte[] result = null;
            if (isM8Encode) {
                result = M8EncryptionHandler.m8Decode(content,
                        M8EncryptionHandler.LOCAL_M8_KEY);
            } else {
                result = content;
            }
            return result;
        }
        return null;
    }

    /**
     * Empty path or content returns false. wrapString is used as a charset name, and when it is
     * empty the platform default charset applies.
     */
    public static boolean writeSmallFileTextContent(String fullPath,
            String content, String wrapString, boolean isM8Encode) {
        if (StringUtils.isEmpty(fullPath) || StringUtils.isEmpty(content)) {
            return false;
        }

        byte[] buffer = null;
        try {
            buffer = StringUtils.isNotEmpty(wrapString) ? content
                    .getBytes(wrapString) : content.getBytes();

            if (null == buffer) {
                return false;
            }
        } catch (Throwable e) {
            // An unsupported charset name throws here, and the write is abandoned with false.
            ExceptionHandler.processFatalException(e);
            return false;
        }

        if (isM8Encode) {
            buffer = M8EncryptionHandler.m8Encode(buffer,
                    M8EncryptionHandler.LOCAL_M8_KEY);
            if (buffer == null || buffer.length == 0)
                return false;
        }

        // Writes in place through writeBytes(File, ...), with no temporary file and no fsync,
        // unlike the directory-plus-name overload.
        return writeBytes(new File(fullPath), buffer, 0, buffer.length);
    }

    /**
     * Deletes recursively, including the given file or directory itself.
     */
    public static boolean delete(File file) {
        return delete(file, true);
    }

    /**
     * @param file
     *            目录
     * @param whether
     *            是否删除该目录
     */
    public static boolean delete(File file, boolean whether) {
        // Children are removed through delete(File), which always passes true, so whether only
        // decides if the top-level entry is deleted. Deletion stops at the first child that fails,
        // leaving the rest in place. A null listing skips the children.
        if (file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0; null != files && i < files.length; i++) {
                if (!delete(new File(file, files[i]))) {
                    return false;
                }
            }
        }

        try {
            if (whether) {
                return file.delete();
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Integer division truncates: 1,572,864 bytes gives 1, and anything under 1,048,576 bytes
     * gives 0.
     */
    public static long getFileSizeMB(File file) {
        return getFileSizeByte(file) / 1024L / 1024L;
    }

    /**
     * Sums lengths recursively. A null file or a directory whose listing fails counts as 0, and
     * File.length reports 0 for a path that does not exist.
     */
    public static long getFileSizeByte(File file) {
        if (file == null) {
            return 0L;
        }

        long result = 0L;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return result;
            }

            for (File subFile : files) {
                if (subFile == null) {
                    continue;
                }
                result += getFileSizeByte(subFile);
            }
        } else {
            result = file.length();
        }
        return result;
    }

    /**
     * Reads the whole file in 4 KB chunks. A missing file throws FileNotFoundException, and both
     * streams are closed even when reading fails.
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        byte[] buffer = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            byte[] b = new byte[4096];
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            int n;
            while ((n = fis.read(b)) != -1) {
                baos.write(b, 0, n);
            }
            buffer = baos.toByteArray();
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (baos != null) {
                baos.close();
            }
        }
        return buffer;
    }

    /**
     * Example: "/d/cfg.dat" becomes "/d/cfg.dat.bak".
     */
    public static String genBackupFilePath(String filePath) {
        return filePath + EXT_BAK;
    }

    /**
     * 将byte[]中指定长度的部分写入到文件中
     */
    public static boolean writeBytes(String dirPath, String name,
            byte[] first, byte[] bytes, int start, int length, boolean force)
            throws IOException {
        // dirPath is concatenated directly with name, so it must end with a separator: "/d/" and
        // "cfg" give the target "/d/cfg".
        if (StringUtils.isEmpty(dirPath) || StringUtils.isEmpty(name)
                || bytes == null) {
            return false;
        }

        // The temporary file sits in the same directory, with the current millisecond count before
        // the name (for example "/d/123cfg"), so the final step is a rename within one directory.
        File fileTmp = createNewFile(dirPath
                + (System.currentTimeMillis() + name));
        if (writeBytesBase(fileTmp, first, bytes, start, length, force)) {
            final String targetPath = dirPath + name;
            // If renaming onto the target fails, the old target is moved aside to the .bak path
            // and the rename is retried. The .bak is removed only after that retry succeeds.
            if (!rename(fileTmp, targetPath)) {
                String bakPath = genBackupFilePath(targetPath);
                // Clears any stale backup first so that moving the current target to the .bak path
                // can succeed.
                delete(bakPath);
                File target = new File(targetPath);
                rename(target, bakPath);
                if (!rename(fileTmp, targetPath)) {
                    // Returns false here, and the old target content remains at the .bak path.
                    return false;
                }
                delete(bakPath);
            }
            return true;
        }
        return false;
    }

    /**
     * 将byte[]中指定长度的部分写入到文件中
     */
    public static boolean writeBytes(String dirPath, String name,
            byte[] bytes, int start, int length) {
        // Writes without a prefix and without fsync; IOExceptions are reported to the exception
        // handler and turned into false.
        try {
            return writeBytes(dirPath, name, null, bytes, start, length, false);
        } catch (FileNotFoundException e) {
            ExceptionHandler.processFatalException(e);
        } catch (IOException e) {
            ExceptionHandler.processFatalException(e);
        }
        return false;
    }

    /**
     * 将byte[]中指定长度的部分写入到文件中
     */
    public static boolean writeBytesBase(File file, byte[] first, byte[] bytes,
            int start, int length, boolean force) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (first != null) {
                fos.write(first);
            }
            fos.write(bytes, start, length);
            fos.flush();
            // With force set, the descriptor is synced so the data reaches storage before true is
            // returned. IOExceptions propagate to the caller after the stream is closed.
            if (force) {
                FileDescriptor fd = fos.getFD();
                if (null != fd) {
                    fd.sync();
                }
            }
            return true;
        } finally {
            IoUtils.safeClose(fos);
        }
    }

    /**
     * 将byte[]中指定长度的部分写入到文件中
     */
    public static boolean writeBytes(File file, byte[] first, byte[] bytes,
            int start, int length, boolean force) {
        // Same as writeBytesBase, but an IOException is reported to the exception handler and
        // turned into false.
        try {
            return writeBytesBase(file, first, bytes, start, length, force);
        } catch (FileNotFoundException e) {
            ExceptionHandler.processFatalException(e);
        } catch (IOException e) {
            ExceptionHandler.processFatalException(e);
        }
        return false;
    }

    /**
     * 将byte[]中指定长度的部分写入到文件中
     */
    public static boolean writeBytes(File file, byte[] bytes, int start,
            int length) {
        return writeBytes(file, null, bytes, start, length, false);
    }

    /**
     * 创建新文件并返回该文件句柄
     */
    public static File createNewFile(String path) {
        return createNewFile(path, false);
    }

    /**
     * Returns File.renameTo's flag. Whether an existing target can be replaced depends on the
     * platform, which is why the temporary-file writeBytes has a .bak fallback.
     */
    public static boolean rename(File file, String targetPath) {
        return file.renameTo(new File(targetPath));
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    public static void writeTextFile(File target, Collection lines,
            boolean append) throws IOException {
        FileUtil.writeTextFile(target, lines, append);
    }

    public static void writeTextFile(File file, String[] lines, boolean append)
            throws IOException {
        FileUtil.writeTextFile(file, lines, append);
    }

    public static File createNewFile(String path, boolean truncate) {
        return FileUtil.createNewFile(path, truncate);
    }

    /**
     * An empty or null path returns null without touching the filesystem.
     */
    public static byte[] readBytes(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        return readBytes(new File(path));
    }

    /**
     * Returns null when the file is missing or on any exception, including a null argument. Errors
     * are only logged at debug level.
     */
    public static byte[] readBytes(File f) {
        byte[] result = null;
        FileInputStream fis = null;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                result = IoUtils.readFullBytes(fis);
            }
        } catch (Exception e) {
            Log.d(TAG, "Some errors", e);
        } finally {
            IoUtils.safeClose(fis);
        }
        return result;
    }

    /**
     * 判断file若为文件类型，删除file;若为目录，先删除下面文件，在删除该目录
     * 
     * @return {@link #SUCCESS}、{@link #NOT_ALL} 或 {@link #FAILED}
     */
    public static byte deleteFile(File file) {
        // childResult becomes NOT_ALL as soon as any child does not report SUCCESS. selfResult
        // becomes FAILED when this entry cannot be deleted.
        byte result = NOT_ALL;
        if (file != null && file.exists()) {
            byte childResult = SUCCESS;
            if (file.isDirectory()) {
                File delFiles[] = file.listFiles();
                if (delFiles != null) {
                    for (File f : delFiles) {
                        if (childResult != deleteFile(f)) {
                            childResult = NOT_ALL;
                        }
                    }
                }
            }
            byte selfResult = SUCCESS;
            if (!file.delete()) {
                selfResult = FAILED;
            }
            // The two values only match when both are SUCCESS, so a failed child or a failed
            // self-delete yields NOT_ALL. FAILED is returned only for a null or missing file, for
            // example a child that vanished during the walk.
            if (selfResult == childResult) {
                result = selfResult;
            }
        } else {
            result = FAILED;
        }
        return result;
    }

    /**
     * Returns the extension without its dot.
     */
    public static String getExtension(String pathOrName) {
        return getExtension(pathOrName, false);
    }

    public static String getExtension(String pathOrName, boolean containDot) {
        String result = null;

        if (pathOrName != null) {
            int dotPos = pathOrName.lastIndexOf('.');
            // The dot must come after the first character and must not be last, so ".bashrc" and
            // "a." both give "". "a.tar.gz" gives "gz", or ".gz" with containDot; a null input
            // returns null.
            if ((0 < dotPos) && (dotPos != (pathOrName.length() - 1))) {
                result = pathOrName.substring(containDot ? dotPos : dotPos + 1);
            } else {
                result = "";
            }
        }
        return result;
    }
    
    /**
     * Checks only the primary external storage; an exception during the check leaves the result
     * false.
     */
    public static final boolean isDiskMounted() {
    	boolean ret = false;

		try 
		{
			ret = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e)
		{
			ExceptionHandler.processFatalException(e);
		}
		
		return ret;
	}
    
    public static File getExternalStorage() {
    	return Environment.getExternalStorageDirectory();
    }
    
    /**
     * Empty or null paths return false without creating a File.
     */
    public static boolean isFileExists(String path) {
        boolean result = false;
		
		if(StringUtils.isEmpty(path))
			return result;

		try
		{
			File file = new File(path);
			result = file.exists();
		}catch(Exception e)
		{
			ExceptionHandler.processFatalException(e);
		}
		
        return result;
    }

    /**
     * Looks up Context.getExternalFilesDirs(String) by reflection and invokes it with an empty
     * type argument. A reflection failure is sent to the exception handler and leaves the result
     * null.
     */
    public static File[] getExternalFilesDirs(Context context,
            String expectedEnv) {
        File[] cacheDirs = null;
        try {
            Method method = context.getClass().getMethod("getExternalFilesDirs",
                    String.class);
            if (null == method) {
                cacheDirs = new File[0];
            }
            cacheDirs = (File[]) method.invoke(context, "");
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }

        return cacheDirs;
    }
    
    /**
     * Returns the first app-specific external files directory whose absolute path starts with the
     * environment prefix. For example, "/storage/sdcard1" matches
     * "/storage/sdcard1/Android/data/...". It returns null for an empty prefix or when nothing
     * matches.
     */
    public static File getPrivateFileDir(Context context, String expectedEnv, String environment) {
        if (StringUtils.isEmpty(environment))
        {
            return null;
        }

        File[] privateFileDir = FileUtils.getExternalFilesDirs(context,
                null);
        if (null != privateFileDir) {
            for (int i = 0; i < privateFileDir.length; i++) {
                final File filteredDir = privateFileDir[i];
                if ((null != filteredDir)
                        && (null != filteredDir.getAbsolutePath())
                        && (filteredDir.getAbsolutePath().startsWith(
                                environment))) {
                    return filteredDir;
                }
            }
        }
        return null;
    }
    
    /**
     * Keeps the roots from FileStorageSys's available list whose state is MEDIA_MOUNTED according
     * to isStorageWriteable, preserving their order.
     */
    public static List getWritableSDCardList()
    {
    	List<String> sdCardPathList = new ArrayList<String>();
    	for(String rootPath : (List<String>) FileStorageSys.getInstance().getStorageListAvailable()){
    		if(FileUtils.isStorageWriteable(rootPath)){
    			sdCardPathList.add(rootPath);
    		}
    	}
        return sdCardPathList;
    }
    
    /**
     * Returns the first root from the internal list, in that list's order, that is also writable;
     * null if none is writable.
     */
    public static String getWritableInternalSDCard()
    {
    	List<String> availableSdCardList = FileUtils.getWritableSDCardList();
		List<String> internalSdCardList = FileStorageSys.getInstance().getStorageInternal();
		if(availableSdCardList == null || availableSdCardList.size() == 0)
			return null;
		
		for(String internalSdCard:internalSdCardList){
			if(availableSdCardList.contains(internalSdCard)){
				return internalSdCard;
			}
		}
		return null;
    }
    
    /**
     * With no internal roots known, the first writable root is returned. Otherwise the first
     * writable root not listed as internal is returned; null if there is none.
     */
    public static String getWritableExternalSDCard()
    {
    	List<String> availableSdCardList = FileUtils.getWritableSDCardList();
		List<String> internalSdCardList = FileStorageSys.getInstance().getStorageInternal();
		if(availableSdCardList == null || availableSdCardList.size() == 0)
			return null;
		
        if(internalSdCardList == null || internalSdCardList.size() ==0){
            return availableSdCardList.get(0);
        } else{
            for(String availableSdCard:availableSdCardList){
                if(!internalSdCardList.contains(availableSdCard)){
                    return availableSdCard;
                }
            }
        }
		return null;
    }
    
    /**
     * Calls Environment.getExternalStorageState(File) by reflection, but only on API 23 and above.
     * Below that, or on any reflection failure, it reports MEDIA_REMOVED, so isStorageWriteable is
     * false and getWritableSDCardList is empty.
     */
    public final static String getStorageState(String volumeName) {
        int androidVersion = android.os.Build.VERSION.SDK_INT;
        String ret = Environment.MEDIA_REMOVED;
        if (androidVersion >= Build.VERSION_CODES.M) {
            try {
                Class envClass = Class.forName("android.os.Environment");
                Method m = envClass.getDeclaredMethod(
                        "getExternalStorageState", File.class);
                Object obj = envClass.newInstance();
                ret = (String) m.invoke(obj, new File(volumeName));
            } catch (Exception e) {
                //reflect failed
            }
        }
        return ret;
    }
    
    public final static boolean isStorageWriteable(String volumeName)
    {
    	String volumeState = getStorageState(volumeName);
        // The state is compared to MEDIA_MOUNTED without regard to case; a read-only mount does
        // not count as writable.
        boolean mMountedVolume = Environment.MEDIA_MOUNTED.equalsIgnoreCase(volumeState);

        return mMountedVolume;
    }
    
    /**
     *        生成重复文件名 
     * 示例：
     * 输入  输出
     * abc    abc(1)
     *	neicunka2(1) neicunka2(2)
     *	neicunka2(1)(3) neicunka2(1)(4)
     */
    public final static String generateRepeatFileName(String name) {
    	UCAssert.mustNotEmpty(name);
    	String result = "";
    	
		try
		{
			// Only one trailing separator is dropped, so "dir/" is treated as "dir".
			if(name.endsWith(File.separator)) //过滤掉目录末的分隔符
				name = name.substring(0, name.length()-1);
			
	        // Matches only a parenthesised run of digits at the very end: "neicunka2(1)(3)"
	        // captures 3 and becomes "neicunka2(1)(4)", while "abc(测试)" has no match and becomes
	        // "abc(测试)(1)".
	        final Pattern pattern = Pattern.compile("\\((\\d+)\\)$");
	        final Matcher matches = pattern.matcher(name);
	        if(matches.find()) //对于"abc(测试)(2012)"
	        {
	            final String suffix = matches.group(1);
	            result = name.substring(0, matches.start(1))
	                    + String.valueOf(Integer.parseInt(suffix) + 1)
	                    + name.substring(matches.end(1));
	        }
	        else
	        {
	            result = StringUtils.merge(name, "(1)");
	        }
		} catch(Exception e)
		{
			// A number too large for int, such as "(99999999999)", makes parseInt throw, and the
			// name just gets "(1)" appended.
			result = StringUtils.merge(name, "(1)");
			ExceptionHandler.processHarmlessException(e);
		}
		
        return result;
    }
    
    /**
     * makeDir 新建文件夹(递归) 返回存在的文件夹
     * 
     * @param folderPath
     *            文件夹
     * @return 重命名后的文件夹
     * 
     * 用法： makeDir("d:/dir1/dir2/dir3");
     */
    public static String makeDir(String folderPath) {
        // The returned path can differ from the input because blocked levels are renamed. For
        // "/a/b" where "/a" is a plain file, the recursion reaches "/", creates "/a(1)" instead of
        // "/a", and returns "/a(1)/b".
        UCAssert.mustNotEmpty(folderPath);
        final File myFilePath = new File(folderPath);

        // 目标文件夹不存在，则新建
        if (!myFilePath.isDirectory()) {

        	// 深度调用，直到目标存在
        	String parentDir = myFilePath.getParent();
        	if(StringUtils.isNotEmpty(parentDir))
        	{
        		// Parents are built first, and later levels are appended to the path actually
        		// created rather than the requested one.
        		folderPath = makeDir(parentDir);
        	}
        	
        	String dirName = myFilePath.getName();
        	if(StringUtils.isNotEmpty(dirName))
        	{
        		// Skips adding a separator when the parent is the one-character root "/", avoiding
        		// "//a".
        		if(folderPath.length() > 1)
        		{
        			folderPath = StringUtils.merge(folderPath, "/");
        		}
        		
        		folderPath = ensureDirExits(StringUtils.merge(folderPath, dirName));
        		
        	}
        }
        return folderPath;
    }

    /*
     *  确保目标文件夹存在，返回实际使用的文件夹路径
     */
    private static String ensureDirExits(String targetPath)
	{
    	// An existing directory returns at once. A missing path is created, with one renamed
    	// attempt if mkdir fails. An existing non-directory makes the loop retry with the next
    	// repeat name: "x", then "x(1)", then "x(2)", and so on.
    	while(true)
    	{
    		File targetFolder = new File(targetPath);
    		if(!targetFolder.exists())
    		{
    			targetFolder = new File(targetPath);
        		boolean success = targetFolder.mkdir();
        		if(!success)
        		{
        			targetFolder.delete();
        			String newPath = generateRepeatFileName(targetPath);
        			targetFolder = new File(newPath);
        			if(!targetFolder.exists())
        			{
        				success = targetFolder.mkdir();
        			}

        			// If the renamed attempt also fails, the original path is returned even though
        			// no directory was created, so callers cannot assume the returned path exists.
        			if(success || (targetFolder.exists() && targetFolder.isDirectory()))
        			{
        				targetPath = newPath;
        			}
        		}
        		return targetPath;
    		}
    		else if(targetFolder.isDirectory())
    		{
				return targetPath;
    		}
    		
    		// 同名的非目录已存在，换一个名字重试
    		targetPath = generateRepeatFileName(targetPath);
    	}
	}
    
    /**
     * 当前直接返回原文件名
     */
    public static String adaptDownloadNameToLocalFileName(String someFileName) {
        return someFileName;
    }
    
    /**
     * 简单文件路径拼接
     */
    public static String join(String fistPart, String secondPart)
    {
    	// If either part is empty or null, fistPart is returned unchanged.
    	if(StringUtils.isEmpty(fistPart) || StringUtils.isEmpty(secondPart))
    	{
    		return fistPart;
    	}
    	
    	// 过滤分隔符
    	if(fistPart.endsWith(File.separator))
    	{
    		fistPart = fistPart.substring(0, fistPart.length() - 1);
    	}
    	
    	if(secondPart.startsWith(File.separator))
    	{
    		secondPart = secondPart.substring(1);
    	}
    	
    	return fistPart + File.separator + secondPart;
    }
    
    public static void copy(File src, File dest) {
		// Uses a 64 KB copy buffer.
		copy(src, dest, new byte[1024 * 64]);
	}

	/**
	 * 复制过程中的IO异常不声明，原样抛出
	 */
	private static void copy(File src, File dest, byte[] block) {
		try {
			InputStream is = new FileInputStream(src);
			// Creates missing parent directories of dest. If dest is an existing directory, the
			// copy goes inside it under src's name.
			File dir = dest.getParentFile();
			if (!dir.exists())
				dir.mkdirs();
			if (dest.isDirectory()) {
				dest = new File(dest, src.getName());
			}
			OutputStream os;
			try {
				os = new FileOutputStream(dest);
			} catch (IOException e) {
				// Closes the input already opened when the output cannot be opened, then rethrows.
				is.close();
				throw e;
			}
			try {
				int len = 0;
				while ((len = is.read(block)) != -1) {
					os.write(block, 0, len);
				}
			} finally {
				is.close();
				os.close();
			}
		} catch (IOException e) {
			// sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
			// IOException itself reaches the caller unwrapped.
			throw sneakyThrow(e);
		}
	}

	/**
	 * The cast to T is erased, so a checked Throwable escapes without being declared or wrapped.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
    
	/**
	 * Creates the file through createNewFile without truncating, then overwrites it through a new
	 * stream. IOExceptions propagate, and the stream is closed in every case.
	 */
	public static void saveByteToSDFile (byte[] bytes, String to) throws IOException {
		File toFile = FileUtils.createNewFile(to, false);
	    FileOutputStream fos = new FileOutputStream(toFile);
	    try {
	        fos.write(bytes);
	        fos.flush();
	    } finally {
	        fos.close();
	    }
	}
	
	/**
	 * Streams the file in 16 KB blocks into an MD5 digest and returns lower-level hex from
	 * DigestUtils. A missing file throws FileNotFoundException, and a missing MD5 provider returns
	 * "".
	 */
	public static String getFileMD5String(File file, long timeOut) throws IOException {
		long startMillis = System.currentTimeMillis();
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
			ExceptionHandler.processFatalException(e);
			return "";
		}
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
        byte[] buffer = new byte[16 * 1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
        	long nowMillis = System.currentTimeMillis();
        	// timeOut is in milliseconds and checked before each block; zero or a negative value
        	// disables it. Running past the limit discards the partial digest and returns "".
        	if(timeOut > 0 && nowMillis - startMillis > timeOut)
        	{
        		in.close();
        		messageDigest.reset();
        		return "";
        	}
            messageDigest.update(buffer, 0, len);
        }
        } finally {
            in.close();
        }
        return DigestUtils.bufferToHex(messageDigest.digest());
    }
	
	/**
	 * Returns false for a null, missing or non-regular file, or an empty expected value.
	 */
	public static boolean checkFileMd5(File f, final String md5Value, long timeOut) {
		boolean matchResult = false;
		
		if(null == f || !f.exists() || !f.isFile() || StringUtils.isEmpty(md5Value))
		{
			return matchResult;
		}
		
		String fileMD5 = "";
        try {
            fileMD5 = getFileMD5String(f, timeOut);
            // An empty digest (timeout or no MD5 provider) counts as a mismatch.
            if(StringUtils.isEmpty(fileMD5))
            {
            	return matchResult;
            }
        } catch (IOException e) {
        	ExceptionHandler.processSilentException(e);
        }
        
        // Both sides are trimmed and lower-cased with a fixed locale, so " ABC1..." matches
        // "abc1...". After an IOException fileMD5 stays "", which never equals a non-empty
        // expected value.
        matchResult = md5Value.trim().toLowerCase(Locale.ENGLISH).equals(fileMD5.trim().toLowerCase(Locale.ENGLISH));
        
		return matchResult;
	}
	
    /**
     * 将文件中的内容以行为单位，读出为字符数组
     */
    public static String[] readTextFile(final String fileName)
        throws IOException
    {
        // Reads lines with the platform default charset, with line terminators removed; an empty
        // file gives an empty array.
        return readTextFile(new File(fileName));
    }
    
    /**
     * 将文件中的内容以行为单位，读出为字符数组
     */
    public static String[] readTextFile(File file)
            throws IOException
        {
    	List<String> lines = new ArrayList<String>();
    	BufferedReader br = null;
        // Opened before the try, so a missing file throws FileNotFoundException with nothing to
        // close.
        br = new BufferedReader(new FileReader(file));
        try {
        for (String line; (line = br.readLine()) != null;)
        {
            lines.add(line);
        }
        } finally {
            br.close();
        }
        
    		return lines.toArray(new String[lines.size()]);
        }
    
    public static boolean isPathExist(String filePath)
	{
		// Empty or null paths count as absent.
		return StringUtils.isEmpty(filePath) ? false : new File(filePath).exists();
	}
    
    
    /**
     * Returns -1 when the path does not exist.
     */
    public final static long getSDCardAvailableSize(String rootPath) {
		long result = -1;
		
	    if(isPathExist(rootPath))
	    {
	    	StatFs stat = new StatFs(rootPath);
	    	// Widening the block size to long first keeps the product in 64-bit: 4096 × 3,000,000
	    	// blocks is 12,288,000,000, which would overflow int.
	    	long blockSize = 0L + stat.getBlockSize();
	    	result = blockSize * stat.getAvailableBlocks();
	    }
	    
	    return result;
	}
    
    public static byte makeDirs(String path)
	{
	    byte ret = FAILED;
	    if(StringUtils.isEmpty(path))
	    {
	        ret = NULL_FILE;
	        return ret;
	    }
	    File dir = new File(path);
	    // Anything at the path, including a plain file, reports ALREADY_FILE.
	    if (dir.exists())
	    {
	        ret = ALREADY_FILE;
	    }
	    else
	    {
	        // mkdirs also creates missing parents; its false result is reported as UNKONW_ERROR.
	        boolean result = dir.mkdirs();
	        if (result)
	        {
	            ret = SUCCESS;
	        }
	        else
	        {
	            ret = UNKONW_ERROR;
	        }
	    }
	    return ret;
	}
    
    /**
	 * 从assets的某目录拷贝文件到目标文件
	 * 
	 * @param before
	 *            预拷的文件，即原文件
	 * @param after
	 *            待写入的文件，新文件
	 */
	public static boolean copyAssetFile(String before, String after)
	{
		boolean isSuc = true;
		InputStream input = null;
		OutputStream output = null;
		try
		{

			// Opens the asset through AppContextHolder's AssetManager, and the destination file is
			// created or overwritten.
			input = AppContextHolder.getAssetManager().open(before);

			output = new FileOutputStream(after);

			byte[] buffer = new byte[8096];
			int readCount = 0;
			while ((readCount = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, readCount);
			}
		} catch (Exception e)
		{
			// Any failure while opening or copying yields false, and the partly written
			// destination is left in place.
			isSuc = false;
		}finally {
			if (input != null)
			{
				try
				{
					input.close();
				} catch (IOException e)
				{
					// A failed close also turns the result to false, even if the copy itself
					// finished.
					isSuc = false;
					ExceptionHandler.processFatalException(e);
				}
			}

			if (output != null)
			{
				try
				{
					output.close();
				} catch (IOException e)
				{
					isSuc = false;
					ExceptionHandler.processFatalException(e);
				}
			}
		}

		return isSuc;
	}
	
	/**
	 * 判断某个文件是否在某个路径下
	 * @param file 文件
	 * @param parentFolder 路径
	 */
	public static boolean isFileInFolder(File file, File parentFolder) {
		boolean isInFolder = false;
		if (file != null && parentFolder != null) {
			try {
				// Canonical paths resolve ".." and symbolic links before the prefix check.
				String subPath = file.getCanonicalPath();
				String parentPath = parentFolder.getCanonicalPath();
				// The trailing "/" keeps "/data/app2/x" from matching folder "/data/app". It also
				// means the folder itself is not reported as inside itself.
				if (!parentPath.endsWith("/")) {
					parentPath = parentPath + "/";
				}
				isInFolder = subPath.startsWith(parentPath);
			} catch (IOException e) {
				ExceptionHandler.processSilentException(e);
				isInFolder = false;
			}
		}
		return isInFolder;
	}
    
    /**
     * 得到不带后缀名的文件名
     * @param fileName 带后缀名的文件名
     */
    public static String getFileNameWithoutSuffix(String fileName) {
    	// "archive.tar.gz" gives "archive.tar", ".hidden" gives "", and a name with no dot, or an
    	// empty or null one, is returned unchanged.
    	String name = fileName;
    	if (!TextUtils.isEmpty(fileName)) {
    		int lastIndex = fileName.lastIndexOf(".");
    		if (lastIndex >= 0) {
    			name = fileName.substring(0, lastIndex);
    		} else {
    			name = fileName;
    		}
    	}
    	return name;
    }
    
    /**
     * 得到文件的后缀名
     * @param fileName 带后缀名的文件名
     */
    public static String getSuffixFromFileName(String fileName) {
    	// Unlike getExtension, a name with no dot returns the whole name: "readme" gives "readme".
    	// "a." gives "", and empty or null input is returned unchanged.
    	String suffix = fileName;
    	if (!TextUtils.isEmpty(fileName)) {
    		int lastIndex = fileName.lastIndexOf(".");
    		if (lastIndex >= 0) {
    			suffix = fileName.substring(lastIndex + 1);
    		} else {
    			suffix = fileName;
    		}
    	}
    	return suffix;
    }
    
    /**
     * 得到文件的文件名
     * @param filePath 文件路径
     */
    public static String getFileNameFromPath(String filePath) {
    	// "/a/b/c.txt" gives "c.txt". A path ending in a separator gives "", and a path with no
    	// separator is returned whole.
    	String name = filePath;
    	if (!TextUtils.isEmpty(filePath)) {
    		int lastIndex = filePath.lastIndexOf(File.separator);
    		if (lastIndex >= 0) {
    			name = filePath.substring(lastIndex + 1, filePath.length());
    		} else {
    			name = filePath;
    		}
    	}
    	return name;
    }
    
    /**
     * 列出某路径下的文件
     * @param path 路径
     */
    public static File[] listFile(String path) {
		// Returns null when the path is not a directory; listFiles itself can also return null on
		// an I/O error.
		File targetFile = new File(path);
		if (targetFile.isDirectory()) {
			return targetFile.listFiles();
		}
		return null;
	}
    
    /**
     * 将byte[]写入到文件中
     * @param path 目标文件路径
     * @param fileName 目标文件名称
     * @param bytes 要被写入的内容
     * @return 返回是否写入成功，true表示成功，反之失败
     */
    public static boolean writeBytes(String path, String fileName, byte[] bytes) {
    	// Null bytes return false. Otherwise the temporary-file and rename path is used, so path
    	// must end with a separator.
    	boolean isSuccess = false;
    	if (null != bytes) {
    		isSuccess = writeBytes(path, fileName, bytes, 0, bytes.length);
    	}
    	return isSuccess;
    }
    
    /**
	 * 将文件大小转为显示值
	 * @param fileSize 文件大小
	 */
	public static String getFileSizeDesp(double fileSize) {
		String result = "";
		// Up to 100,000 bytes the size is shown in K with one decimal, for example 1536 gives
		// "1.5K" and 2048 gives "2K". Larger sizes are shown in M with two decimals, for example
		// 1,572,864 gives "1.5M".
		if (fileSize <= SIZE_100KB_FOR_BYTE) { // <=100K, 要显示到0.1K
			DecimalFormat df = new DecimalFormat("#.#");
			String nsize = df.format(fileSize / SIZE_1024);
			result = nsize + K_NAME;
		} else { // 显示到0.01M
			DecimalFormat df = new DecimalFormat("#.##");

			double d = SIZE_1024;
			d = d * d;
			String nsize = df.format(fileSize / d);
			result = nsize + M_NAME;
		}
		return result;
	}
	
	/**
	 * 长整型转为显示字符串
	 * @param fileSize 文件大小
	 * @return 显示值
	 */
	public static String getFileSizeDesp(long fileSize) {
		// Converts to double and uses the same K/M formatting.
		return getFileSizeDesp(fileSize * 1.0);
	}
	
	/**
	 * 将文件大小转为显示值，失败时返回默认值
	 * @param fileSize 文件大小
	 * @param defaultRet 默认值
	 * @return 显示值
	 */
	public static String getFileSizeDesp(long fileSize, String defaultRet) {
		// defaultRet is returned when formatting throws or produces an empty string.
		String result = defaultRet;
		try {
			String tmp = getFileSizeDesp(fileSize);
			if (!StringUtils.isEmpty(tmp)) {
				result = tmp;
			}
		} catch (Exception e) {

		}
		return result;
	}
}
