/*
 * Manages one module revision on disk: the module's jar archive, plus the lib, odex, tm2, lock and
 * abandon entries, all under a revision directory that the nested Revision resolves. Three
 * constructors cover three cases: opening an archive already on disk, recording a uri to install
 * from later (the archive stays null until openDexFile runs), or installing right away from a temp
 * file or a stream. openDexFile holds the revision's file lock while it makes sure an archive
 * exists, checks its Module-Md5 when a uri is set and reinstalls from the uri if needed, then
 * loads a DexFile whose optimized output goes to odex. Two instances are equal when they have the
 * same module name and version, and checked exceptions are rethrown unchanged through sneakyThrow.
 */
package com.uc.base.aerie;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.uc.base.aerie.log.Logger;

import dalvik.system.DexFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * State that changes after construction is touched from synchronized instance methods, and archive
 * creation or install runs between lock() and unlock() on the revision's lock file.
 */
final class ModuleArchive {
    private static final Logger logger = LoggerFactory.newLogger("ModuleArchive");

    private static final String[] DATA_DIRS = {"cache", "databases", "files", "shared_prefs"};

    /**
     * Set only by the unexpanded-archive constructor; openDexFile uses it both as the source to
     * reinstall from and as the condition for checking md5.
     */
    final Uri uri;

    final Context context;

    final Framework2 manager;
    private PackageInfo packageInfo;

    /**
     * Codec from the manager config, handed to every ArchiveFile and used to read and write the
     * tm2 timestamp file.
     */
    final ByteCodec key;

    /**
     * Manifest properties: taken from the opened archive, or from the caller's existsProps for an
     * unexpanded archive.
     */
    final Properties properties;

    final Revision revision;

    /**
     * Null for an unexpanded archive until openDexFile builds or installs it; deleteRevision sets
     * it back to null.
     */
    private ArchiveFile archive;

    /**
     * Cached after the first successful loadDex and returned by later openDexFile calls.
     */
    private DexFile dexFile;
    private final String moduleName;
    private final Version version;
    /**
     * Zero means not yet computed.
     */
    private int hashCache;
    /**
     * Created on first use by lock().
     */
    private FileLock lock;
    /**
     * Set to true by openDexFile when it reinstalls from the uri; the shown code never sets it
     * back to false.
     */
    boolean reinstalling;

    /**
     * Create an exists archive.
     *
     * @param manager    The framework manager
     * @param moduleRoot The root storage of modules
     * @param revisionDir the revision directory
     * @throws IOException if the archive can't be opened
     */
    ModuleArchive(Framework2 manager, ModuleStorage moduleRoot, DataStorage revisionDir) throws IOException {
        this.manager = manager;
        this.key = manager.config.codec;
        this.context = manager.application;

        // The Revision takes revisionDir as given and uses its parent as the module base
        // directory.
        this.revision = new Revision(moduleRoot, revisionDir);

        // lock() is inside the try, so unlock() still runs if locking or opening fails, and the
        // exception leaves the constructor.
        try {
            lock();
            this.archive = new ArchiveFile(revisionDir, this.revision.getArchiveFile(), false,this.key);
        } finally {
            unlock();
        }

        // Properties are read only after the archive has opened, so the name and version come from
        // the manifest on disk.
        this.properties = this.archive.properties;
        this.moduleName = this.properties.getProperty("Module-Name");
        this.version = new Version(this.properties.getProperty("Module-Version"));

        this.dexFile = null;
        this.packageInfo = null;
        this.uri = null;
    }

    /**
     * Create an unexpanded archive.
     *
     * @param manager      The framework manager
     * @param moduleStorage The root storage of modules
     * @param uri          The expanded uri of the archive
     * @param existsProps  The manifest properties not expand to disk module dir
     */
    ModuleArchive(Framework2 manager,
                  ModuleStorage moduleStorage,
                  Uri uri,
                  Properties existsProps) {
        this.manager = manager;
        this.key = manager.config.codec;
        this.context = manager.application;

        // The module name picks the module directory, and the revision directory is always
        // version.0 inside it.
        String name = existsProps.getProperty("Module-Name");
        this.revision = new Revision(moduleStorage, name);
        // No archive yet; openDexFile creates or installs it later under the lock.
        this.archive = null;

        this.properties = existsProps;
        this.moduleName = properties.getProperty("Module-Name");
        this.version = new Version(properties.getProperty("Module-Version"));

        this.dexFile = null;
        this.packageInfo = null;

        this.uri = uri;
    }

    /**
     * Create an upgrade archive with new archive provided.
     *
     * @param manager    The framework manager
     * @param moduleRoot The root storage of modules
     * @param revisionDir the revision directory
     * @param tempFile   the temp dexFile path
     * @param stream     the stream of the temp file content
     */
    ModuleArchive(Framework2 manager,
                  ModuleStorage moduleRoot,
                  DataStorage revisionDir,
                  File tempFile,
                  InputStream stream) {
        this.manager = manager;
        this.key = manager.config.codec;
        this.context = manager.application;

        this.revision = new Revision(moduleRoot, revisionDir);

        try {
            // installArchive rethrows its failures unchecked, so this constructor declares no
            // exceptions even though the install does I/O.
            lock();
            this.archive = this.installArchive(revisionDir, this.revision.getArchiveFile(), tempFile, stream);
        } finally {
            unlock();
        }

        this.dexFile = null;

        this.properties = this.archive.properties;
        this.moduleName = this.properties.getProperty("Module-Name");
        this.version = new Version(this.properties.getProperty("Module-Version"));

        this.packageInfo = null;
        this.uri = null;
    }

    /**
     * Needs tempFile or stream, with tempFile used when both are given. It clears any old archive
     * file, puts the new one in place, checks signatures, extracts native libraries, then sets
     * permissions for shared modules. Every failure is rethrown as it is, and any file already
     * moved or extracted stays on disk.
     */
    private synchronized ArchiveFile installArchive(DataStorage revisionDir,
                                                           DataStorage archiveFile,
                                                           File tempFile,
                                                           InputStream stream) {
        try {
            DataStorage dexDir = new DataStorage(archiveFile.getParent());
            boolean existFinal = dexDir.exists();
            // The exists() check after mkdirs() covers a directory that was created between the
            // two calls, when mkdirs() returns false but the directory is there.
            boolean createDir = existFinal || dexDir.mkdirs() || dexDir.exists();
            if (!createDir) {
                throw new ModuleException2("Create archive dir failed!" + dexDir + " with error: " + dexDir.errno);
            }

            boolean existDest = archiveFile.exists();
            // A failed delete only counts as an error if the file is still there when checked
            // again.
            if (existDest && !archiveFile.delete()) {
                existDest = archiveFile.exists();
            }
            if (existDest) {
                throw new IOException("Remove exists archive file failed!" + archiveFile + " with error: " + archiveFile.errno);
            }

            if (tempFile != null) {
                // move the temp file to the archive location
                boolean rename = tempFile.renameTo(archiveFile);
                if (!rename) {
                    throw new IOException("Move file from " + tempFile + " to " + archiveFile + " failed!");
                }
            } else if (stream != null) {
                ArchiveInstaller aInstaller = manager.config.installer;
                aInstaller.extractor.extract(stream, archiveFile);
            } else {
                throw new IllegalArgumentException("Invalid parameters!");
            }

            ArchiveFile result = new ArchiveFile(revisionDir, archiveFile, true, this.key);

            // A null signature list skips the check. Digests are recomputed when they are missing
            // or the archive is not valid. Arrays.equals compares in order, so the same digests in
            // a different order count as a mismatch, and the installed file is deleted before
            // ArchiveException is thrown.
            String[] expectedDigests = manager.config.signatures;
            if (expectedDigests != null) {
                // verify the signatures of the installed archive
                if (result.digests == null || !result.isValid()) {
                    result.digests = FileChecksum.getDexCertificates(result.file.getAbsolutePath());
                }

                boolean checkSignature = Arrays.equals(expectedDigests, result.digests);
                if (!checkSignature) {
                    archiveFile.delete();
                    throw new ArchiveException("Signature mismatch!" + archiveFile);
                }
            }

            // Resolved through this.revision; each caller passes the revision directory of
            // this.revision, so lib sits next to dex.
            DataStorage libDir = this.getSubDir("lib");
            boolean existLibDir = libDir.exists();
            boolean createLibDir = existLibDir || libDir.mkdirs() || libDir.exists();
            if (!createLibDir) {
                throw new ModuleException2("Create library directory failed!" + libDir + " with error: " + libDir.errno);
            }

            // Extract natives
            List<DataStorage> soFiles = new ArrayList<>();
            extractLibs(archiveFile, libDir, soFiles);

            // Permissions
            String fShared = ManifestParser.getAttribute(result.properties, "Module-FolderShared");
            // Only the exact string "true" turns on shared permissions. Only library files written
            // in this call are in soFiles, so a secondary-ABI file that was skipped because it
            // already existed keeps its old mode.
            if (TextUtils.equals(fShared, "true")) {
                for (int i = 0; i < soFiles.size(); i++) {
                    DataStorage soFile = soFiles.get(i);
                    // 420 == 0644 (rw-r--r--)
                    soFile.setPermissions(420);
                }

                DataStorage destStorage = new DataStorage(archiveFile.getAbsolutePath());
                destStorage.setPermissions(420);

                DataStorage dStorage = new DataStorage(dexDir.getAbsolutePath());
                dStorage.ensureAncestorPermissions();

                DataStorage libStorage = new DataStorage(libDir.getAbsolutePath());
                libStorage.ensureAncestorPermissions();
            }

            return result;
        } catch (Throwable t) {
            // Throwable is rethrown unchanged, including checked IOException, so callers see the
            // real failure type.
            throw sneakyThrow(t);
        }
    }

    /**
     * Copies entries named lib/<abi>/... for Build.CPU_ABI or Build.CPU_ABI2 straight into libDir,
     * with no ABI subfolder. For example, with CPU_ABI "armeabi-v7a", lib/armeabi-v7a/libfoo.so
     * becomes libDir/libfoo.so. Each file written is appended to libFiles.
     */
    private static void extractLibs(File archiveFile, DataStorage libDir, List<DataStorage> libFiles) throws IOException {
        ZipFile archive = null;
        try {
            archive = new ZipFile(archiveFile);
            Enumeration<? extends ZipEntry> entries = archive.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();

                String raw = zipEntry.getName();
                // Skips entries outside lib/ and the bare lib/ entry itself, whose length is 4.
                if (!raw.startsWith("lib/") || raw.length() <= 4) {
                    continue;
                }

                int slash = raw.indexOf(File.separator, 4);
                String arch = raw.substring(4, slash);

                // only libraries of the secondary ABI keep an already extracted file
                boolean checkSoDir = false;
                // Primary-ABI entries always overwrite, and secondary-ABI entries are skipped when
                // a file of that name already exists. So whichever order the zip lists them in,
                // the primary ABI's copy of a shared library name ends up in libDir.
                if (!Build.CPU_ABI.equals(arch)) {
                    checkSoDir = Build.CPU_ABI2.equals(arch);
                    if (!checkSoDir) {
                        continue;
                    }
                }

                slash = raw.lastIndexOf(File.separator);
                String fileNameWithExt = raw.substring(slash + 1, raw.length());
                // A directory entry only makes a subdirectory of libDir, named by the text after
                // its last separator; nothing is copied for it.
                if (zipEntry.isDirectory()) {
                    DataStorage libDirForArch = new DataStorage(libDir, fileNameWithExt);
                    boolean existLibDirForArch = libDirForArch.exists();
                    boolean createLibDirForArch = existLibDirForArch || libDirForArch.mkdirs() || libDirForArch.exists();
                    if (!createLibDirForArch) {
                        throw new ModuleException2("Create lib directory failed!" + libDirForArch + " with error: " + libDirForArch.errno);
                    }

                    continue;
                }

                // libDir is checked again for every file entry, so the copy below has a parent
                // directory to write into.
                boolean existLibDirForArch = libDir.exists();
                boolean createLibDirForArch = existLibDirForArch || libDir.mkdirs() || libDir.exists();
                if (!createLibDirForArch) {
                    throw new ModuleException2("Create lib directory failed!" + libDir + " with error: " + libDir.errno);
                }

                DataStorage soFile = new DataStorage(libDir, fileNameWithExt);
                if (checkSoDir && soFile.exists()) {
                    continue;
                }

                BufferedOutputStream bos = null;
                BufferedInputStream bis = null;
                try {
                    // FileOutputStream truncates any existing file of the same name, so a
                    // primary-ABI library replaces an older copy.
                    bos = new BufferedOutputStream(new FileOutputStream(soFile));
                    bis = new BufferedInputStream(archive.getInputStream(zipEntry));
                    StreamUtils.copyStream(bis, bos);
                } finally {
                    StreamUtils.closeQuietly(bos);
                    StreamUtils.closeQuietly(bis);
                }

                // Only files actually written are recorded, which limits the later permission
                // changes to them.
                libFiles.add(soFile);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            // Closing in finally frees the ZipFile whether the loop ends normally or through the
            // rethrow.
            StreamUtils.closeQuietly(archive);
        }
    }

    public final String getRevisionPath() {
        return revision.revisionDir.getAbsolutePath();
    }

    public final String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Gives null when the revision has no revision directory.
     */
    public final DataStorage getSubDir(String subName) {
        return revision.resolve(subName);
    }

    /**
     * get the cached {@link PackageInfo} of current archive
     *
     * @return parsed package info, null if it can't be parsed.
     */
    public final synchronized PackageInfo getPackageInfo() {
        // Only a non-null result is cached; if the package manager cannot parse the archive, the
        // next call tries again.
        if (packageInfo == null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                String expectPath = revision.getDexPath();
                if (expectPath != null) {
                    packageInfo = packageManager.getPackageArchiveInfo(expectPath, PackageManager.GET_ACTIVITIES);
                }
            }
        }
        return this.packageInfo;
    }

    /**
     * open a {@link DexFile}
     * <p>
     * method ensure archive file exist.
     * the archive is created from the existing file or installed from the uri,
     * and is reinstalled when its md5 doesn't match the manifest.
     * <p>
     * when archive has changed unexpected, an IOException is thrown.
     *
     * @return DexFile {@link DexFile}
     */
    public final synchronized DexFile openDexFile() {
        try {
            // The file lock is held for the whole method, and synchronized also keeps other
            // threads of this instance out.
            lock();
            if (manager.debugFlags.debugLoadApk) {
                logger.i("Begin ensureArchiveAndValidChecksum ... " + this);
            }
            // Archives from the existing or upgrade constructors are already set and skip straight
            // to the validity check.
            if (this.archive == null) {
                DataStorage revDir = this.revision.revisionDir;
                if (revDir == null) {
                    throw new ModuleException2("Make revision dir failed!");
                }

                DataStorage archiveFile = this.revision.getArchiveFile();
                if (archiveFile.exists()) {
                    if (manager.debugFlags.debugLoadApk) {
                        logger.i("Create Archive from exists: " + archiveFile);
                    }
                    // If an existing file cannot be opened, a warning is logged and archive stays
                    // null, so a set uri leads to a fresh install below.
                    try {
                        this.archive = new ArchiveFile(revDir, archiveFile, false, this.key);
                    } catch (Throwable ignored) {
                        logger.w("Create Archive from exists: " + archiveFile + " failed!");
                    }
                }

                // check md5
                if (this.archive != null && uri != null) {

                    // compute md5
                    String cfgMd5 = getProperty("Module-Md5");

                    ArchiveFile pc = this.archive;

                    // A cached md5 is trusted while the archive is still valid; otherwise it is
                    // read again from the file.
                    if (!pc.isValid() || TextUtils.isEmpty(pc.md5)) {
                        // recompute md5 when the archive changed or md5 is unknown
                        pc.md5 = FileChecksum.md5(pc.file);
                    }

                    String aMd5 = "";
                    if (pc.md5 != null) {
                        aMd5 = pc.md5;
                    }

                    boolean md5Confirm = TextUtils.isEmpty(cfgMd5) || TextUtils.equals(cfgMd5, aMd5);
                    if (!md5Confirm) {
                        StringBuilder errInfo = new StringBuilder();
                        errInfo.append("Expect archive md5: ")
                                .append(cfgMd5)
                                .append(", actual is ")
                                .append((aMd5 == null) ? "null" : aMd5);
                        if (archiveFile.exists()) {
                            boolean removed = archiveFile.delete();
                            if (!removed) {
                                logger.e(errInfo.toString() + ", and remove file failed!" + archiveFile);
                            }
                        }
                        if (manager.debugFlags.debugLoadApk) {
                            logger.i(errInfo.toString());
                        }

                        // force reinstall
                        this.archive = null;
                    }
                }

                // No valid archive: reinstall it from the uri.
                if (this.archive == null && uri != null) {
                    reinstalling = true;

                    DataStorage revision = this.revision.resolve("dex");
                    boolean revRemove = !revision.exists() || revision.delete();
                    if (!revRemove) {
                        throw new IOException("remove original archive dir failed!" + revision);
                    }

                    DataStorage opt = this.revision.resolve("odex");
                    boolean optRemove = !opt.exists() || opt.delete();
                    if (!optRemove) {
                        throw new IOException("remove original opt dir failed!" + opt);
                    }

                    DataStorage libDir = this.getSubDir("lib");
                    boolean libRemove = !libDir.exists() || libDir.delete();
                    if (!libRemove) {
                        throw new IOException("remove original lib dir failed!" + libDir);
                    }

                    InputStream stream = null;
                    try {
                        Context context = this.context;
                        Uri uri = this.uri;
                        String name = uri.getHost() + uri.getPath();
                        if (TextUtils.equals("assets", uri.getScheme())) {
                            stream = context.getAssets().open(name);
                        } else if (TextUtils.equals("file", uri.getScheme())) {
                            stream = new FileInputStream(name);
                        } else {
                            throw new IOException("Scheme " + uri.getScheme() + " not support!");
                        }

                        // A null tempFile makes installArchive extract from the stream with the
                        // configured extractor.
                        this.archive = this.installArchive(revDir, archiveFile, null, stream);

                        if (manager.debugFlags.debugLoadApk) {
                            logger.i("install archive from: " + this.uri + " success!");
                        }
                    } finally {
                        // The stream is closed whatever the install outcome; installArchive does
                        // not close it.
                        StreamUtils.closeQuietly(stream);
                    }
                }

                // Reached with no archive when nothing usable exists on disk and there is no uri
                // to install from.
                if (this.archive == null) {
                    StringBuilder errInfo = new StringBuilder();
                    errInfo.append("Unable to create Archive, make sure ")
                            .append(archiveFile)
                            .append(" exist or ")
                            .append((this.uri != null) ? this.uri : "null")
                            .append(" initialized!");
                    throw new IOException(errInfo.toString());
                }
            }

            if (manager.debugFlags.debugLoadApk) {
                logger.i("ensureArchiveAndValidChecksum success!");
            }

            // Runs on every call, even when a DexFile is cached, so a changed archive fails here
            // before the cached DexFile is returned.
            if (this.archive != null) {
                // archive changed unexpected.
                if (!this.archive.isValid()) {
                    throw new IOException("Archive file already changed unexpected!");
                }
            }

            if (dexFile != null) {
                // reuse exists
                return dexFile;
            }

            if (manager.debugFlags.debugLoadApk) {
                logger.i("Begin openDexFile ..." + this);
            }

            // odex must be a directory; a plain file with that name is deleted first, and
            // openDexFile aborts if it cannot be.
            DataStorage optDir = revision.resolve("odex");
            boolean optExist = optDir.exists();
            if (optExist && !optDir.isDirectory()) {
                if (!optDir.delete()) {
                    throw new IOException("Optimized location is not an directory and can't be remove!");
                }

                // re-check
                optExist = optDir.exists();
            }

            boolean optMaked = optExist || optDir.mkdirs() || optDir.exists();
            if (!optMaked) {
                throw new IOException("Create optimized dir failed!" + optDir + " with error: " + optDir.errno);
            }

            DataStorage optimizedFile = null;
            DataStorage optBase = revision.resolve("odex");
            if (optBase != null) {
                // The optimized file is named after the module directory; for example, module
                // directory foo on a runtime without LexFile gives odex/foo.dex.
                optimizedFile = new DataStorage(optBase, revision.baseDir.getName() + Revision.fileSuffix);
            }
            DataStorage timestampFile = this.revision.resolve("tm2");

            // check if optimized is need to rebuild:
            boolean rebuild = !timestampFile.exists() || !this.revision.getArchiveFile().exists();
            if (!rebuild) {
                long last = 0L;
                try {
                    String str = StreamUtils.readFileToString(timestampFile, this.key);
                    last = Long.valueOf(str);
                } catch (AerieException ignored) {
                } catch (NumberFormatException ignored) {
                }

                // if optimized not exists or timestamp unmatched
                rebuild = !optimizedFile.exists() || last != optimizedFile.lastModified();
            }

            // A stale optimized file is removed so loadDex writes a fresh one.
            if (rebuild && optimizedFile.exists()) {
                boolean removed = optimizedFile.delete();
                if (!removed) {
                    String errMsg = "Remove illegal odex failed!";
                    throw new IOException(errMsg);
                }
            }

            // loadDex reads the archive and writes its optimized form to the given odex path.
            dexFile = DexFile.loadDex(revision.getDexPath(), optimizedFile.getAbsolutePath(), 0);

            // The new modification time is recorded so the next call can reuse the odex file. If
            // writing fails, the error is ignored and the next call rebuilds again.
            if (rebuild) {
                try {
                    String lastModified = String.valueOf(optimizedFile.lastModified());
                    StreamUtils.writeStringToFile(timestampFile, lastModified, this.key);
                } catch (AerieException ignored) {
                }
            }

            if (manager.debugFlags.debugLoadApk) {
                logger.i("openDexFile success!");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            unlock();
        }

        return dexFile;
    }

    /**
     * Delete the revision work dir
     *
     * @return {@code true} if success return {@code false} if failed
     */
    public final synchronized boolean deleteRevision() {
        // Clears only the archive; a DexFile already loaded stays cached. Returns false when there
        // is no revision directory or its delete fails.
        this.archive = null;

        DataStorage work = this.revision.revisionDir;
        return work != null && work.delete();
    }

    /**
     * A revision counts as abandoned when an abandon file exists inside it.
     */
    static boolean isAbandoned(DataStorage revision) {
        return Revision.isAbandoned(revision);
    }

    /**
     * mark the current revision work-dir as abandoned.
     */
    public final void markAbandoned() {
        // The marker is created only when the archive file exists and no marker is there yet; a
        // failure is logged, not thrown.
        DataStorage abandon = this.revision.resolve("abandon");
        if (abandon != null && revision.getArchiveFile().exists() && !abandon.exists()) {
            try {
                abandon.createNewFile();
            } catch (IOException ignored) {
                logger.e("Create file failed!" + abandon);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Revision directories are ignored, so two revisions of the same module name and version
        // are equal; TextUtils.equals also treats two null names as equal.
        if (obj instanceof ModuleArchive) {
            ModuleArchive oa = (ModuleArchive) obj;
            // two version unequal if module name or version different;
            return TextUtils.equals(this.moduleName, oa.moduleName) && this.version.equals(oa.version);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // A computed value of exactly 0 is not cached and is worked out again on each call, always
        // giving the same result.
        if (hashCache != 0) {
            return hashCache;
        }

        int result = 465;
        result = 31 * result + moduleName.hashCode();
        result = 31 * result + version.hashCode();

        return (hashCache = result);
    }

    @Override
    public final String toString() {
        // Uses hashCode(), so the text shows the same number that hash-based collections use.
        return "ModuleArchive@" + hashCode() + "{" + moduleName + "/" + version + ", " + revision + "}";
    }

    /**
     * The lock file is the revision directory's lock entry. The FileLock is made once and then
     * acquired on every call.
     */
    private synchronized void lock() {
        if (lock == null) {
            DataStorage lockFile = revision.resolve("lock");
            lock = new FileLock(lockFile);
        }

        lock.acquire();
    }

    /**
     * Does nothing if lock() never created the lock, so finally blocks can call it even when
     * lock() failed before creating it.
     */
    private synchronized void unlock() {
        if (lock != null) {
            lock.release();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Path layout: baseDir is the module directory, and revisionDir inside it holds dex/<baseDir
     * name>.jar, odex, lib, tm2, lock and abandon.
     */
    static final class Revision {

        private ModuleStorage parent;

        DataStorage baseDir;

        DataStorage revisionDir;

        private DataStorage archiveFile;
        // suffix of the optimized dex file
        static String fileSuffix = "";

        static {
            // The optimized-file suffix is ".lex" when the runtime has dalvik.system.LexFile, and
            // ".dex" otherwise; it is chosen once when the class loads.
            try {
                // Check for LexFile.
                Class.forName("dalvik.system.LexFile");
                fileSuffix = ".lex";
            } catch (ClassNotFoundException ignored) {
                // This should be a standard SDK implementation.
                fileSuffix = ".dex";
            }
        }

        /**
         * Revisions created by module name always use version.0 under the module directory;
         * archiveFile is resolved later.
         */
        Revision(ModuleStorage parent, String name) {
            this.parent = parent;
            this.baseDir = parent.resolveModuleDir(name);
            this.revisionDir = new DataStorage(this.baseDir, "version.0");
            this.archiveFile = null;
        }

        /**
         * baseDir is the parent of the given revision directory, so the archive name comes from
         * that parent's name.
         */
        Revision(ModuleStorage parent, DataStorage revisionDir) {
            this.parent = parent;
            this.baseDir = new DataStorage(revisionDir.getParent());
            this.revisionDir = revisionDir;
        }

        final DataStorage resolve(String part) {
            return revisionDir != null ? new DataStorage(revisionDir, part) : null;
        }

        /**
         * Resolved once and cached. For example, a baseDir named foo gives
         * revisionDir/dex/foo.jar; it stays null while there is no revision directory.
         */
        final DataStorage getArchiveFile() {
            if (archiveFile == null) {
                DataStorage base = resolve("dex");
                if (base != null) {
                    String fName = baseDir.getName() + ".jar";
                    archiveFile = new DataStorage(base, fName);
                }
            }
            return archiveFile;
        }

        final String getDexPath() {
            return getArchiveFile() != null ? getArchiveFile().getAbsolutePath() : null;
        }

        @Override
        public final String toString() {
            DataStorage pos = (revisionDir != null) ? revisionDir : null;
            return " revision: " + pos;
        }

        /**
         * Takes a plain File, so ModuleArchive.isAbandoned can pass a DataStorage.
         */
        static boolean isAbandoned(File revisionDir) {
            return new File(revisionDir, "abandon").exists();
        }
    }
}
