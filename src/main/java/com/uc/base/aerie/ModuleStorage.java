/*
 * Manages the on-disk store of module revisions and the map from each revision path to its
 * ModuleArchive. Construction loads built-in modules from config, optionally wipes the storage
 * root, and scans root/<module>/version.N directories. Abandoned revisions are collected for
 * deletion, and a background PurgeTask is started. PurgeTask coordinates with the app's other
 * processes through a shared revision.list file under a file lock: each process publishes the
 * revision paths it keeps, keyed by pid. A candidate directory is deleted only after every running
 * process of the app has published and none lists it. insertArchive creates the next version.N
 * directory and registers a new archive, removeArchive unregisters an archive and deletes its
 * revision, and new-module events trigger a fresh publish.
 */
package com.uc.base.aerie;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.uc.base.aerie.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * As a listener, it republishes this process's revisions whenever the event type is 1.
 */
final class ModuleStorage implements ModuleListener {
    final Framework2 config;

    static final Logger logger = LoggerFactory.newLogger("Storage");

    /**
     *  storage root
     */
    final DataStorage topDir;

    /**
     * Version directory name pattern:
     * eg.  "version.1"
     */
    final FilenameFilter versionFilter;
    
    /**
     * archiveList holds the revision directories to delete. keepKeys holds the revision paths this
     * process still uses; the shown callers pass the live key set of archives.
     */
    final class PurgeTask implements Runnable {
        private List archiveList;
        private Collection keepKeys;
        private Framework2 config;
        PurgeTask(Framework2 config, Collection keepKeys, List archiveList) {
            this.config = config;
            this.archiveList = archiveList;
            this.keepKeys = keepKeys;
        }
        /**
         * Under the lock file, this loads revision.list and keeps only the entries of the given
         * pids, which drops pids that are no longer running. It then stores this pid's kept paths
         * joined with ";", writes the file back and returns the pruned map. For example, a file
         * with 100=a;b; and 200=c;, with pids {100, 300}, our pid 300 and keepKeys {d}, gives
         * 100=a;b; and 300=d;.
         */
        private Properties readRevisionProperties(Set myPids) {
            FileLock fileLock = null;
            FileInputStream revisionFileInput;
            Properties newP = new Properties();
            try {
                File cacheDir = config.application.getCacheDir();
                // The lock file sits in the cache dir, separate from the data file, so every
                // process serialises its read-modify-write of revision.list.
                fileLock = new FileLock(new DataStorage(cacheDir, "revision.list.lock"));
                fileLock.acquire();
                Properties props = new Properties();
                File revisionFile = new File(cacheDir, "revision.list");
                // A missing file counts as empty, so only this pid's entry gets written.
                if (revisionFile.exists()) {
                    revisionFileInput = null;
                    try {
                        revisionFileInput = new FileInputStream(revisionFile);
                        props.load(revisionFileInput);
                    } catch (IOException e) {
                        logger.e("load revisionList failed!", e);
                    } finally {
                        StreamUtils.closeQuietly(revisionFileInput);
                    }
                }
                
                // When loading fails or the file is empty, no other process's entry carries over;
                // only this pid's entry is written.
                if (!props.isEmpty()) {
                    for (Iterator it = myPids.iterator(); it.hasNext();) {
                        String pidStr = String.valueOf(it.next());
                        String storeLocs = props.getProperty(pidStr);
                        if(storeLocs != null) {
                            newP.setProperty(pidStr, storeLocs);
                        }
                    }
                }
                
                StringBuilder myLocations = new StringBuilder();
                // keepKeys is a view of the archives map, so iterating it needs that map's lock.
                synchronized (ModuleStorage.this.archives) {
                    for ( Iterator it = keepKeys.iterator(); it.hasNext(); ) {
                        String keyStr = (String) it.next();
                        myLocations.append(keyStr).append(";");
                    }
                }
                // This pid's previous entry is always replaced with the current set of paths.
                newP.setProperty(String.valueOf(Process.myPid()), myLocations.toString());
                
                FileOutputStream out = null;
                try {
                    // The whole file is rewritten, so entries of pids that are not running are
                    // gone from then on.
                    out = new FileOutputStream(revisionFile);
                    newP.store(out, "");
                } catch (IOException e) {
                    logger.e("load revisionList failed!", e);
                }
                finally {
                    StreamUtils.closeQuietly(out);
                }
            } catch (Throwable e) {
                // a failure keeps whatever has been gathered so far
            }
            // The lock is released after the write, or after any failure once it was taken,
            // because this step is outside the try.
            if(fileLock != null) {
                fileLock.release();
            }
            return newP;
        }
        
        /**
         * Removes each pid's entry from props and adds its ";"-separated paths to storeLocations.
         * It returns false at the first pid that has no entry, meaning that process has not
         * published yet. For example, "a;b;" adds a and b, because split drops trailing empty
         * strings.
         */
        private static boolean gatherRevisionLocations(Properties props, Set myPids, Set storeLocations) {
            boolean result = true;
            for (Iterator it = myPids.iterator(); it.hasNext();) {
                String one = (String) props.remove(String.valueOf(it.next()));
                if (one == null) {
                    result =  false;
                    break;
                }
                String[] pathStrs = one.split(";");
                Collections.addAll(storeLocations, pathStrs);
            }
            return result;
        }
        /**
         * A revision directory is deleted only when no published list contains its absolute path;
         * the others are skipped.
         */
        private void purgeRevisions(Set storeLocations) {
            for (Iterator it = archiveList.iterator(); it.hasNext(); ) {
                DataStorage revision = (DataStorage) it.next();
                boolean canDel = !storeLocations.contains(revision.getAbsolutePath());
                boolean del = false;
                if (canDel) {
                    del = revision.delete();
                }
                // Comparing with !true is the same as testing that debugStorage is true; logging
                // happens only in debug mode.
                if (config.debugFlags.debugStorage != (!true)) {
                    if (canDel) {
                        logger.d("purge result: " + del + ", " + revision.getAbsolutePath());
                    }
                    else {
                        logger.d("revision: " + revision.getAbsolutePath() + " not purgeable!");
                    }
                }
            }
        }
        
        /**
         * This retries for up to five seconds. Each round finds the app's pids, publishes this
         * process's list and, if every pid has published, deletes the unlisted candidates and
         * stops. If some pid has still not published when time runs out, nothing is deleted.
         */
        public final void run() {
            if (config.debugFlags.debugStorage != (!true)) {
                logger.d("start purge task!");
            }
            long start = System.currentTimeMillis();
            while(System.currentTimeMillis() - start < 5 * 1000) {
                String myProcName = config.processName;
                Set myPids = new HashSet();
                
                ActivityManager am = (ActivityManager) config.application.getSystemService(Context.ACTIVITY_SERVICE);
                
                List ps = am.getRunningAppProcesses();
                if (config.debugFlags.debugStorage != (!true)) {
                    logger.d("getRunningAppProcesses return: " + (ps == null ? "null" : ps.size()) + " total!");
                }
                if (ps != null) {
                    for (Iterator it = ps.iterator(); it.hasNext();) {
                        ActivityManager.RunningAppProcessInfo p = (ActivityManager.RunningAppProcessInfo) it.next();
                        if( p.processName == null) {
                            continue;
                        }
                        // This matches the main process and its ":"-suffixed sub-processes, which
                        // are the ones sharing this storage.
                        if (p.processName.equals(myProcName) || p.processName.startsWith(myProcName + ":")) {
                            myPids.add(p.pid);
                        }
                    }
                }
                myPids.add(Process.myPid());
                //not my process?
                if(myPids.isEmpty()) {
                    if (config.debugFlags.debugStorage != (!true)) {
                        logger.w("gather app running process failed!");
                    }
                    break ;
                }
                //get revision in-using
                Properties props = readRevisionProperties(myPids);
                
                if(archiveList.isEmpty()) {
                    if (config.debugFlags.debugStorage != (!true)) {
                        logger.w("no revision need to purge!");
                    }
                    break;
                }
                Set storeLocations = new HashSet();
                // A pid with no entry may be a process that has not started yet, so this round
                // waits for it instead of deleting paths it might use.
                if (!gatherRevisionLocations(props, myPids, storeLocations)) {
                    if (config.debugFlags.debugStorage != (!true)) {
                        logger.w("gatherRevisionLocationInApps failed, wait for 500ms ...");
                    }
                    try {
                        // An interrupt only cuts the wait short; the loop still runs until the
                        // five seconds are up.
                        Thread.sleep(500);
                    } catch (InterruptedException e) { /* ignore */ }
                    continue;
                }
                purgeRevisions(storeLocations);
                break;
            }
        }
    } 

    /**
     * Accepts names made of "version." followed by one or more digits, checked from the last
     * character back. For example, "version.12" passes, while "version." and "version.1a" fail.
     */
    static final class VersionDirFilter implements FilenameFilter {
        private VersionDirFilter() {
        }

        public final boolean accept(File dir, String name) {
            boolean result;
            String version = null;

            if (!name.startsWith("version.")) {
                result = false;
            } else {
                version = name.replace("version.", "");
                result = !TextUtils.isEmpty(version);
            }
            {
                if (result) {
                    int index = version.length();
                    while (--index >= 0) {
                        result &= Character.isDigit(version.charAt(index));
                        if (!result) {
                            break;
                        }
                    }
                }
            }
            return result;
        }
    }

    //// all archives ////
    final HashMap archives;

    ModuleStorage(Framework2 framework) {
        // Keys are revision paths and values are ModuleArchive objects; every access synchronizes
        // on this map.
        archives = new HashMap();
        
        config = framework;
        // getStorageDir reads config, so config has to be assigned first, which the previous line
        // does.
        topDir = new DataStorage(getStorageDir(config.application));
        versionFilter = new VersionDirFilter();
        config.registerListener(this);
        
        // Built-ins are added before the disk scan, so a disk revision with the same revision path
        // is skipped in favour of the built-in one.
        addBuiltInModules(archives, config.config.builtInModules);
        {
            // The root is wiped when config asks for cleanup, or when a plain file sits where the
            // directory should be.
            if (config.config.cleanUp || (topDir.exists() && !topDir.isDirectory())) {
                if (config.debugFlags.debugStorage != (!true)) {
                    logger.d("Found cleanUp flag, try to remove topDir: " + topDir);
                }
                if(topDir.exists() && !topDir.delete()) {
                    logger.e("Remove topDir failed!" + topDir);
                }
            }
        }
        ArrayList trashedRevision = new ArrayList();
        scanInstalledModules(archives, trashedRevision, topDir);
        // The purge thread gets the live key set, so it sees archives added after it starts.
        Thread t = new Thread(new PurgeTask(config, archives.keySet(),  trashedRevision));
        t.start();
    }

    /**
     * Each built-in map entry pairs a Uri with its attributes; entries with no Module-Name are
     * skipped. When two entries share a revision path, the first one is kept.
     */
    private void addBuiltInModules(HashMap archives, HashMap builtIn) {
        if (config.debugFlags.debugStorage != (!true)) {
            logger.v("Create ModuleArchives for build-in modules!");
        }
        for (Iterator it = builtIn.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Properties attr = (Properties) entry.getValue();
            String moduleName = attr.getProperty("Module-Name");
            if (TextUtils.isEmpty(moduleName)) {
                if (config.debugFlags.debugStorage != (!true)) {
                    StringWriter writer = new StringWriter();
                    writer.append("-- -- dump attribute start -- -- \n");
                    attr.list(new PrintWriter(writer));
                    writer.append("-- -- dump attribute end -- -- \n");
                    logger.e("ModuleName not found in build-in Attribute!\n" + writer.toString());
                }
                continue;
            }
            ModuleArchive buildInModule = new ModuleArchive(this.config, this, (Uri) entry.getKey(), attr);
            synchronized (archives) {
                if (!archives.containsKey(buildInModule.getRevisionPath())) {
                    archives.put(buildInModule.getRevisionPath(), buildInModule);
                    if (config.debugFlags.debugStorage != (!true)) {
                        logger.v("Added build-in module: " + buildInModule);
                    }
                } else if (config.debugFlags.debugStorage != (!true)){
                    logger.w("Skip, ModuleArchive already exists!" + buildInModule);
                }
            }
        }
    }

    /**
     * Walks topDir/<module>/version.N, skipping version.0 and anything that is not a directory.
     * Abandoned revisions go to trashedRevision for the purge task. A revision that fails to load
     * is deleted right away.
     */
    private void scanInstalledModules(HashMap archives, List trashedRevision, DataStorage topDir) {
        if (config.debugFlags.debugStorage != (!true)) {
            logger.v("Create ModuleArchives from disk: " + topDir);
        }
        File[] dirs = topDir.listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            File file = dirs[i];
            if (!file.isDirectory()) {
                continue;
            }

            String[] versionDirs = file.list(versionFilter);
            for (int j = 0; versionDirs != null && j < versionDirs.length; j++) {
                DataStorage versionDir = new DataStorage(file, versionDirs[j]);
                if (!versionDir.isDirectory() || "version.0".equals(versionDir.getName())) {
                    continue;
                }
                {
                    if (ModuleArchive.isAbandoned(versionDir)) {
                        trashedRevision.add(versionDir);
                        continue;
                    }
                }
                try {
                    ModuleArchive installedModule = new ModuleArchive(this.config, this, versionDir);
                    synchronized (archives) {
                        if (archives.containsKey(installedModule.getRevisionPath())) {
                            logger.w("Skip add module! " + versionDir.getAbsolutePath() + " has already added!");
                        } else {
                            {
                                archives.put(installedModule.getRevisionPath(), installedModule);
                            }
                            if (config.debugFlags.debugStorage != (!true)) {
                                logger.i("Add installed module success!" + versionDir.getAbsolutePath());
                            }
                        }
                    }
                } catch (Throwable e) {
                    versionDir.delete();
                    logger.e("Add installed module failed!" + versionDir.getAbsolutePath(), e);
                }
            }
        }
    }

    
    //// ModuleStorage ////
    /**
     * The priority of this method to resolve storage path
     * is as follow: 
     * 1. custom path by config.
     * 2. "com" under the app's data directory
     * 
     * @param context context
     * @return absolute dir path
     */
    final String getStorageDir(Context context) {
        // A storage dir set in config wins; otherwise this uses "com" under the app's data
        // directory.
        String topDir = config.config.storageDir;
        if (TextUtils.isEmpty(topDir)) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            topDir = appInfo.dataDir + "/com";
        }
        return topDir;
    }
    
    @Override
    public final void moduleChanged(ModuleEvent event) {
        // The empty candidate list means nothing gets deleted; the task only republishes this
        // process's revision paths, including the new one, to revision.list.
        if(event.mType == 1) {
            //while a new bundle come, do purge
            Thread t = new Thread(new PurgeTask(config, archives.keySet(),  new ArrayList()));
            t.start();
        }
    }
        
    /**
     * Resolve Module storage path.
     * 
     * @return module storage dir
     */
    final DataStorage resolveModuleDir(String moduleName) {
        // Rejects names whose canonical path leaves topDir or equals it. For example, with topDir
        // /d/com, the name "../x" resolves to /d/x, which does not start with "/d/com/" and
        // throws.
        DataStorage moduleDir = new DataStorage(topDir, moduleName);
        if (!isInsideTopDir(moduleDir)) {
            throw new IllegalArgumentException("Invalid module name: " + moduleName);
        }
        return moduleDir;
    }

    private boolean isInsideTopDir(File dir) {
        try {
            String base = topDir.getCanonicalPath();
            String path = dir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // The path must lie strictly below topDir, not just share its prefix string; "/d/comX"
            // fails the "/d/com/" prefix test.
            return path.startsWith(prefix) && path.length() > prefix.length();
        } catch (IOException e) {
            // If canonicalisation fails, the directory is treated as outside and rejected.
            return false;
        }
    }

    /**
     * Creates the next free "version.N" directory under the given module dir.
     * 
     * @return the new revision dir, or null if it can't be created
     */
    private synchronized DataStorage createRevisionDir(File topDir) {
        // Tries version.1, version.2 and so on, and creates the first one that does not exist.
        // With version.1 and version.2 present, version.3 is created. Synchronizing on this object
        // keeps two inserts here from claiming the same number.
        int revision = 1;
        while (revision < Integer.MAX_VALUE) {
            DataStorage revisionDir = new DataStorage(topDir, "version." + revision);
            if (!revisionDir.exists() && revisionDir.mkdirs()) {
                return revisionDir;
            }
            // If mkdirs failed and the directory still does not exist, creation failed, so the
            // method returns null. If it exists, another creator took that number, so the next one
            // is tried.
            if(!revisionDir.exists()) {
                return null;
            }
            ++revision;
        }
        return null;
    }

    /**
     * The callers shown pass either a file or a stream, with the other null. Any failure deletes
     * the newly created revision dir and rethrows an IOException, undeclared, with the cause
     * attached; jarIn is always closed.
     */
    final ModuleArchive insertArchive(File archiveFile, InputStream jarIn, String moduleName) {
        ModuleArchive archive;
        try {
            DataStorage revisionDir = null;
            try {
                DataStorage dataDir = resolveModuleDir(moduleName);
                revisionDir = createRevisionDir(dataDir);
                if (revisionDir == null) {
                    StorageException e = new StorageException("Create new revision dir for module failed!" + dataDir);
                    if (config.debugFlags.debugStorage != (!true)) {
                        logger.e("Create dir failed!" + dataDir.getAbsolutePath(), e);
                    }
                    throw e;
                }

                DataStorage dataStorage = revisionDir;
                Framework2 framework2 = this.config;
                {
                    archive = new ModuleArchive(framework2, this, dataStorage, archiveFile, jarIn);
                }

                synchronized (archives) {
                    // The duplicate check relies on ModuleArchive.equals, and it runs under the
                    // map lock together with the put, so the check and the insert happen as one
                    // step.
                    if (archives.containsValue(archive)) {
                        ModuleExistsException exception = new ModuleExistsException("ModuleArchive already exists!" + archive);
                        if (config.debugFlags.debugStorage != (!true)) {
                            logger.e("ModuleArchive already exists!", exception);
                        }
                        throw exception;
                    }
                    archives.put(archive.getRevisionPath(), archive);
                }
            } catch (Throwable e) {
                if (revisionDir != null && !revisionDir.delete()) {
                    logger.e("insertNewArchive fail, and remove revisionDir failed!" + revisionDir);
                }
                IOException exp = new IOException("insertNewArchive failed!");
                exp.initCause(e);
                if (config.debugFlags.debugStorage != (!true)) {
                    logger.e("insertNewArchive failed!", exp);
                }
                throw sneakyThrow(exp);
            }
        } finally {
            StreamUtils.closeQuietly(jarIn);
        }
        return archive;
    }

    /**
     * Matches by identity and unregisters at most one entry. The revision is deleted even if the
     * archive was not in the map, and the result of that deletion is returned.
     */
    final boolean removeArchive(ModuleArchive archive) {
        synchronized (archives) {
            for (Iterator iterator = archives.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() == archive) {
                    iterator.remove();
                    break;
                }
            }
        }
        return archive.deleteRevision();
    }

    final List getModules() {
        synchronized (archives) {
            // A copy is returned so callers can iterate it without holding the map lock.
            return new ArrayList(archives.values());
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the IOException escapes insertArchive unchanged
        // without a throws clause.
        throw (T) thrown;
    }
}
