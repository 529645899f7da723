/*
 * Builds and caches, in a lazily created singleton, lists of storage volume paths: all volumes,
 * mounted ones, removable ones and non-removable ones, plus the primary external storage path and
 * whether it is mounted. The lists are filled at construction and by refreshStorageState, through
 * the hidden StorageManager volume API on API 12 and above, or from Environment alone on older
 * releases or when reflection throws; the primary path is then merged into them. Static helpers
 * read these lists, look up volume mount state by reflection, and compute StatFs sizes for storage
 * roots and other paths.
 */
package com.uc.base.util.system;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.util.base.log.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StorageUtils {
    public static final int APILEVEL_12_HONEYCOMB_MR1 = 12;
    private static final int NEW_API_LEVEL_FOR_STATFS = 18;
    private static final String OLD_SDCARD_PATH = "/sdcard";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile StorageUtils mInstance = null;
    /**
     * All four lists hold String paths and are returned directly by the getters, so callers see
     * later changes made by refreshStorageState.
     */
    private List mListStorageAll = null;
    private List mListStorageAvaliable = null;
    private List mListStorageExternal = null;
    private List mListStorageInternal = null;
    /**
     * Set only by setStoragePrimary from the primary storage state at that moment.
     */
    private boolean mExternalStorageWriteable = false;
    private String mStoragePrimary = null;

    /**
     * Byte counts; both stay 0 when StatFs fails.
     */
    public static class DiskInfo {
        public long mAvailableSize;
        public long mTotalSize;
    }

    private StorageUtils() {
        this.mListStorageAll = new ArrayList();
        this.mListStorageAvaliable = new ArrayList();
        this.mListStorageExternal = new ArrayList();
        this.mListStorageInternal = new ArrayList();
        this.mStoragePrimary = "";
        // Enumeration happens inside the constructor, so the first getInstance call performs the
        // reflective storage scan.
        getSysStorage();
    }

    public static StorageUtils getInstance() {
        if (mInstance == null) {
            synchronized (StorageUtils.class) {
                if (mInstance == null) {
                    mInstance = new StorageUtils();
                }
            }
        }
        return mInstance;
    }

    private void getSysStorage() {
        // Below API 12 only the primary path from Environment is recorded.
        if (Build.VERSION.SDK_INT < 12) {
            getSysStorageByNormalAPI();
            return;
        }
        // The reflective path needs the application context held by AppContextHolder.
        AppContextHolder.checkIfContextInitialized();
        getSysStorageByReflect(AppContextHolder.getAppContext());
    }

    /**
     * With empty lists this leaves the primary path, if non-empty, in the all, available and
     * removable lists and nothing in the internal list.
     */
    private void getSysStorageByNormalAPI() {
        setStoragePrimary();
        setPrimaryStorageIntoList();
    }

    // Enumerates the storage volumes through the hidden StorageManager/StorageVolume API
    private void getSysStorageByReflect(Context context) {
        try {
            Class cls = Class.forName("android.os.storage.StorageVolume");
            Object systemService = context.getSystemService("storage");
            Method getVolumeList = systemService.getClass().getDeclaredMethod("getVolumeList", new Class[0]);
            getVolumeList.setAccessible(true);
            Object[] volumes = (Object[]) getVolumeList.invoke(systemService, new Object[0]);
            Method method = cls.getMethod("getPath", new Class[0]);
            method.setAccessible(true);
            Method isRemovableMethod = cls.getMethod("isRemovable", new Class[0]);
            isRemovableMethod.setAccessible(true);
            // Each volume's path goes into the all list, into the removable or non-removable list
            // by isRemovable, and into the available list when its state is "mounted".
            for (int i = 0; i < volumes.length; i++) {
                String path = (String) method.invoke(volumes[i], new Object[0]);
                boolean booleanValue = ((Boolean) isRemovableMethod.invoke(volumes[i], new Object[0])).booleanValue();
                this.mListStorageAll.add(path);
                if (booleanValue) {
                    this.mListStorageExternal.add(path);
                } else {
                    this.mListStorageInternal.add(path);
                }
                if ("mounted".equals(getStorageState(cls, volumes[i], path))) {
                    this.mListStorageAvaliable.add(path);
                }
            }
            // The primary path is merged only after every volume has been listed, so the
            // containment checks see the full enumeration.
            setStoragePrimary();
            setPrimaryStorageIntoList();
        } catch (Exception e) {
            // Paths added before the exception stay in the lists; the fallback only adds the
            // primary path.
            getSysStorageByNormalAPI();
        }
    }

    /**
     * On API 19 and above asks the volume object itself for its state; on older releases or if
     * that call throws, falls back to the path-based lookup.
     */
    private static String getStorageState(Class cls, Object volume, String path) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Method declaredMethod = cls.getDeclaredMethod("getState", new Class[0]);
                declaredMethod.setAccessible(true);
                return (String) declaredMethod.invoke(volume, new Object[0]);
            } catch (Exception e) {
            }
        }
        return getStorageState(path);
    }

    /**
     * On API 21 and above uses Environment.getExternalStorageState(File); below that queries the
     * mount service binder for the path's volume state.
     */
    public static String getStorageState(String path) {
        boolean hasLollipop = Build.VERSION.SDK_INT >= 21;
        if (hasLollipop) {
            try {
                Class cls = Class.forName("android.os.Environment");
                return (String) cls.getDeclaredMethod("getExternalStorageState", new Class[]{File.class}).invoke(cls, new Object[]{new File(path)});
            } catch (Exception e) {
            }
        } else {
            // Older releases expose the volume state only through the hidden mount service
            try {
                Class serviceManagerClass = Class.forName("android.os.ServiceManager");
                Method declaredMethod = serviceManagerClass.getDeclaredMethod("getService", new Class[]{String.class});
                declaredMethod.setAccessible(true);
                IBinder iBinder = (IBinder) declaredMethod.invoke(serviceManagerClass, new Object[]{"mount"});
                Class stubClass = Class.forName("android.os.storage.IMountService$Stub");
                Method asInterfaceMethod = stubClass.getDeclaredMethod("asInterface", new Class[]{IBinder.class});
                asInterfaceMethod.setAccessible(true);
                Object mountService = asInterfaceMethod.invoke(stubClass, new Object[]{iBinder});
                Method getVolumeStateMethod = Class.forName("android.os.storage.IMountService").getDeclaredMethod("getVolumeState", new Class[]{String.class});
                getVolumeStateMethod.setAccessible(true);
                return (String) getVolumeStateMethod.invoke(mountService, new Object[]{path});
            } catch (Exception e) {
            }
        }
        // Any reflective failure reports "removed", so a path whose state cannot be read counts as
        // not mounted.
        return "removed";
    }

    /**
     * The primary path is prepended to the all, available and removable lists where absent, so it
     * sits at index 0 only when it was not already listed; a null or empty primary changes
     * nothing.
     */
    private void setPrimaryStorageIntoList() {
        if (!(this.mStoragePrimary == null || "".equalsIgnoreCase(this.mStoragePrimary))) {
            if (!this.mListStorageAll.contains(this.mStoragePrimary)) {
                this.mListStorageAll.add(0, this.mStoragePrimary);
            }
            if (!this.mListStorageAvaliable.contains(this.mStoragePrimary)) {
                this.mListStorageAvaliable.add(0, this.mStoragePrimary);
            }
            if (!this.mListStorageExternal.contains(this.mStoragePrimary)) {
                this.mListStorageExternal.add(0, this.mStoragePrimary);
            }
            // A non-removable primary is then taken out of the removable list, e.g. with
            // "/storage/emulated/0" listed as non-removable it is added at index 0 of the
            // removable list and immediately removed.
            if (this.mListStorageInternal.contains(this.mStoragePrimary)) {
                this.mListStorageExternal.remove(this.mStoragePrimary);
            }
        }
    }

    /**
     * The same list objects are cleared and refilled, so lists obtained earlier from the getters
     * show the new contents.
     */
    public void refreshStorageState() {
        this.mListStorageAll.clear();
        this.mListStorageAvaliable.clear();
        this.mListStorageExternal.clear();
        this.mListStorageInternal.clear();
        getSysStorage();
    }

    public List getStorageListAll() {
        return this.mListStorageAll;
    }

    public List getStorageListAvailable() {
        return this.mListStorageAvaliable;
    }

    public List getStorageExternal() {
        return this.mListStorageExternal;
    }

    public List getStorageInternal() {
        return this.mListStorageInternal;
    }

    public String getStoragePrimary() {
        return this.mStoragePrimary;
    }

    private void setStoragePrimary() {
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
        }
        // The flag is true only on "mounted". Any other state sets it to false.
        this.mExternalStorageWriteable = "mounted".equalsIgnoreCase(state);
        // The primary path is read from Environment even when the state lookup above threw.
        this.mStoragePrimary = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns the stored list entry as the category, or null when no mounted root matches.
     */
    public String getStorageCategory(String path) {
        if (path == null) {
            return null;
        }
        // "/sdcard/" paths map to SdcardPathHelper's root without its trailing separator, e.g.
        // "/storage/emulated/0/" becomes "/storage/emulated/0".
        if (path.startsWith("/sdcard/")) {
            String sDCardPath = SdcardPathHelper.getSDCardPath();
            return sDCardPath.substring(0, sDCardPath.length() - 1);
        }
        // Appending the separator to both sides keeps root "/storage/sdcard1" from matching
        // "/storage/sdcard10" while still matching the root itself; the comparison ignores case.
        String lowerCase = path.trim().toLowerCase() + File.separatorChar;
        for (Object storage : this.mListStorageAvaliable) {
            if (lowerCase.startsWith(((String) storage).toLowerCase() + File.separatorChar)) {
                return (String) storage;
            }
        }
        return null;
    }

    public boolean isDefaultStorageWriteable() {
        return this.mExternalStorageWriteable;
    }

    /**
     * Unlike isSDCardExist, a failure here is reported through ExceptionHandler before returning
     * false.
     */
    public static final boolean isDiskMounted() {
        try {
            return Environment.getExternalStorageState().equals("mounted");
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return false;
        }
    }

    /**
     * The primary path is normally already in the available list, so a size above 1 means at least
     * one other mounted or merged path exists.
     */
    public static final boolean hasStorge() {
        return isDiskMounted() || getInstance().getStorageListAvailable().size() > 1;
    }

    public static File getExternalStorage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Example: root "/storage/sdcard1" matches "/storage/sdcard1" and "/storage/sdcard1/a" but not
     * "/storage/sdcard10".
     */
    public static String pathToSdcardRoot(String path) {
        if (path == null) {
            return null;
        }
        Iterator it = getInstance().getStorageListAvailable().iterator();
        while (it.hasNext()) {
            String root = (String) it.next();
            // The prefix must end at a separator boundary, and the first matching root in list
            // order wins.
            if (path.startsWith(root) && (path.length() == root.length() || root.endsWith(File.separator) || path.charAt(root.length()) == File.separatorChar)) {
                return root;
            }
        }
        return null;
    }

    /**
     * Returns a new list of the available paths that are not exactly equal to the primary path
     * string.
     */
    public static List getSecondaryStorages() {
        List<String> storageListAvailable = getInstance().getStorageListAvailable();
        String storagePrimary = getInstance().getStoragePrimary();
        List arrayList = new ArrayList();
        for (String path : storageListAvailable) {
            if (!path.equals(storagePrimary)) {
                arrayList.add(path);
            }
        }
        return arrayList;
    }

    /**
     * Size is block size times block count; e.g. 4096-byte blocks × 1,000,000 blocks =
     * 4,096,000,000, beyond int range, hence the long methods on API 18 and the widening casts
     * below it.
     */
    public static DiskInfo getDiskInfo(String path) {
        DiskInfo diskInfo = new DiskInfo();
        try {
            StatFs statFs = new StatFs(path);
            if (Build.VERSION.SDK_INT >= 18) {
                diskInfo.mAvailableSize = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
                diskInfo.mTotalSize = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
            } else {
                diskInfo.mAvailableSize = ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
                diskInfo.mTotalSize = ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
            }
        } catch (Throwable th) {
            // On any failure the returned DiskInfo keeps the sizes set so far, which is zero when
            // StatFs itself could not be built.
            ExceptionHandler.processFatalException(th);
        }
        return diskInfo;
    }

    /**
     * Sums getDiskInfo over every available path; a path that fails adds 0.
     */
    public static DiskInfo getTotalDiskInfo() {
        List<String> storageListAvailable = getInstance().getStorageListAvailable();
        DiskInfo diskInfo = new DiskInfo();
        for (String path : storageListAvailable) {
            DiskInfo storageInfo = getDiskInfo(path);
            diskInfo.mAvailableSize += storageInfo.mAvailableSize;
            diskInfo.mTotalSize += storageInfo.mTotalSize;
        }
        return diskInfo;
    }

    /**
     * Writable here means only that the path's state lookup returns "mounted".
     */
    public static List getWritableSDCardList() {
        List<String> storageListAvailable = getInstance().getStorageListAvailable();
        List arrayList = new ArrayList();
        for (String path : storageListAvailable) {
            if (isStorageWriteable(path)) {
                arrayList.add(path);
            }
        }
        return arrayList;
    }

    /**
     * Walks the non-removable list in its own order and returns the first entry that is also in
     * the writable list, or null.
     */
    public static String getWritableInternalSDCard() {
        List writableSDCardList = getWritableSDCardList();
        List storageInternal = getInstance().getStorageInternal();
        if (writableSDCardList == null || writableSDCardList.size() == 0) {
            return null;
        }
        for (String path : (List<String>) storageInternal) {
            if (writableSDCardList.contains(path)) {
                return path;
            }
        }
        return null;
    }

    /**
     * Without any non-removable paths the first writable path is returned; otherwise the first
     * writable path not in the non-removable list, or null.
     */
    public static String getWritableExternalSDCard() {
        List writableSDCardList = getWritableSDCardList();
        List storageInternal = getInstance().getStorageInternal();
        if (writableSDCardList == null || writableSDCardList.size() == 0) {
            return null;
        }
        if (storageInternal == null || storageInternal.size() == 0) {
            return (String) writableSDCardList.get(0);
        }
        for (String path : (List<String>) writableSDCardList) {
            if (!storageInternal.contains(path)) {
                return path;
            }
        }
        return null;
    }

    public static final boolean isStorageWriteable(String path) {
        return "mounted".equalsIgnoreCase(getStorageState(path));
    }

    public static boolean isSDCardExist() {
        boolean exist = false;
        try {
            exist = "mounted".equals(Environment.getExternalStorageState());
        } catch (Exception e) {
        }
        return exist;
    }

    /**
     * Reports the total bytes of the file system holding the file, taken from StatFs rather than
     * from the file's own length; 0 when the file is missing or StatFs fails.
     */
    public static final long getFileSize(File file) {
        if (file != null && file.exists()) {
            try {
                StatFs statFs = new StatFs(file.getPath());
                if (Build.VERSION.SDK_INT >= 18) {
                    return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
                }
                return ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
        return 0;
    }

    public static final long getFileSize(String path) {
        return !StringUtils.isEmpty(path) ? getFileSize(new File(path)) : 0;
    }

    /**
     * Reports the free bytes of the file system holding the file.
     */
    public static final long getFileAvailableSize(File file) {
        if (file != null && file.exists()) {
            try {
                StatFs statFs = new StatFs(file.getPath());
                if (Build.VERSION.SDK_INT >= 18) {
                    return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
                }
                return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
        // -1 marks a missing file or a failed query, separate from 0, which means no free space.
        return -1;
    }

    public static final long getFileAvailableSize(String path) {
        return !StringUtils.isEmpty(path) ? getFileAvailableSize(new File(path)) : -1;
    }

    /**
     * 0 when the primary storage is not mounted.
     */
    public static final long getSDCardTotalSize() {
        if (isSDCardExist()) {
            return getFileSize(Environment.getExternalStorageDirectory());
        }
        return 0;
    }

    public static final long getSDCardAvailableSize() {
        if (isSDCardExist()) {
            return getFileAvailableSize(Environment.getExternalStorageDirectory());
        }
        return 0;
    }

    /**
     * Measures the system partition returned by Environment.getRootDirectory.
     */
    public static final long getSystemTotalSize() {
        return getFileSize(Environment.getRootDirectory());
    }

    public static final long getSystemAvailable() {
        return getFileAvailableSize(Environment.getRootDirectory());
    }

    /**
     * Example: "/sdcard/Download" becomes the external storage path plus "/Download", while
     * "/sdcardX" is returned unchanged.
     */
    public static String convertOldSdcardPathToRealPath(String path) {
        // Only a leading "/sdcard" segment is rewritten; later occurrences are kept.
        return (StringUtils.isNotEmpty(path) && (path.equals(OLD_SDCARD_PATH) || path.startsWith(OLD_SDCARD_PATH + "/"))) ? getExternalStorage().getAbsolutePath() + path.substring(OLD_SDCARD_PATH.length()) : path;
    }

    public static String getAvailableStorage() {
        Log.v("PathManager", "main " + getInstance().getStoragePrimary());
        for (String path : (List<String>) getInstance().getStorageListAvailable()) {
            Log.v("PathManager", "other " + path);
        }
        // Chooses the primary path when it was mounted at the last scan, otherwise the first
        // available path, and the primary path again when no path is available.
        return getInstance().isDefaultStorageWriteable() ? getInstance().getStoragePrimary() : getInstance().getStorageListAvailable().size() > 0 ? (String) getInstance().getStorageListAvailable().get(0) : getInstance().getStoragePrimary();
    }

    // Obtains the hidden IMountService through ServiceManager, or null if unavailable
    private static final Object getMountService() {
        Object mountService = null;
        try {
            IBinder iBinder = (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", new Class[]{String.class}).invoke(null, new Object[]{"mount"});
            // The first public nested class of IMountService is taken as the stub whose
            // asInterface wraps the binder.
            Class[] classes = Class.forName("android.os.storage.IMountService").getClasses();
            if (!(classes == null || classes.length == 0)) {
                Class stubClass = classes[0];
                mountService = stubClass.getMethod("asInterface", new Class[]{IBinder.class}).invoke(stubClass, new Object[]{iBinder});
            }
        } catch (Exception e) {
            mountService = null;
        }
        return mountService;
    }

    /**
     * Matching uses contains rather than a prefix test, both for the primary directory and for
     * each available root.
     */
    public static final boolean checkPathAvailable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Paths containing the primary storage directory are judged only by the primary mount
        // state.
        if (externalStorageDirectory != null && path.contains(externalStorageDirectory.toString())) {
            return isDiskMounted();
        }
        // For other paths, returns true at the first available root contained in the path whose
        // mount service state is "mounted", and false when none is.
        try {
            Object mountService = getMountService();
            if (mountService != null) {
                Method method = mountService.getClass().getMethod("getVolumeState", new Class[]{String.class});
                List storageListAvailable = getInstance().getStorageListAvailable();
                for (int i = 0; i < storageListAvailable.size(); i++) {
                    String storage = (String) storageListAvailable.get(i);
                    if (path.contains(storage) && ((String) method.invoke(mountService, new Object[]{storage})).equalsIgnoreCase("mounted")) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Throwable th) {
        }
        // When the mount service cannot be obtained or any call throws, the path is reported as
        // available.
        return true;
    }
}
