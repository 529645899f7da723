/*
 * Installs modules either from a jar path or from a jar stream, and keeps the in-memory list of
 * installed modules, which starts with the framework's own module. Both install paths compute an
 * MD5 of the jar and require META-INF/MODULE.MF with a Module-Name. They then hand the jar to the
 * component manager to get a ModuleArchive, wrap it in a ModuleImpl, add it to the list and fire a
 * module event. Any failure becomes a ModuleException, and an archive that was already created is
 * removed again. A framework event of type 16 fires with the checksum, the source and the outcome
 * before that exception is rethrown without being declared. findMatchingModules reads copies of
 * the shared list taken under its lock.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import com.uc.base.aerie.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Instances are built from a Framework2 and use its component manager for archive storage and its
 * module manager for events.
 */
final class ModuleInstaller {
    /**
     * modules list
     */
    final List modules;
    final List moduleCache;
    /**
     * Temporary copies of jar streams are written here and deleted once the install finishes.
     */
    final File cacheDir;

    static final Logger logger = LoggerFactory.newLogger("modules");
    final Framework2 config;  
    
    ModuleInstaller(Framework2 framework) {
        cacheDir = framework.application.getCacheDir();
        modules = new ArrayList();
        moduleCache = new ArrayList();
        // The framework module is always the first entry, so the list is never empty, even before
        // anything is installed.
        modules.add(framework.framework);
        config = framework;
    }

    /**
     * installModule from jarFile
     * 
     * @param jarFilePath jarFile
     * @return newly installed module
     * @throws ModuleException IOException included
     */
    final ModuleImpl installModule(ModuleContext context, String jarFilePath) {
        // These stay null on success; the finally block reports whichever of module and
        // moduleException is set.
        ModuleException moduleException = null;
        ModuleImpl module = null;
        ModuleArchive archive = null;
        OperationTrace trace;
        String checksum = "";
        // A null logger gives a trace that still measures timings for the final event but logs
        // nothing.
        if (config.debugFlags.debugModules) {
            trace = new OperationTrace(logger, "installModule(" + jarFilePath + ")");
        } else {
            trace = new OperationTrace(null, "installModule(" + jarFilePath + ")");
        }
        try {
            // check file exists
            File jarFile = new File(jarFilePath);
            if (!jarFile.exists()) {
                throw new FileNotFoundException("Archive file " + jarFilePath + " not found!");
            }
            // The checksum is taken before validation, so the framework event carries it even when
            // the manifest check fails.
            checksum = FileChecksum.md5(jarFile);
            // check manifest validity
            Properties manifest = null;
            {
                // A read failure is only logged here; the manifest then stays null and the check
                // below turns it into error code 13.
                boolean threwException;
                IOException e0 = null;
                try {
                    manifest = StreamUtils.readJarProperties(jarFile, "META-INF/MODULE.MF");
                    threwException = false;
                } catch (IOException e) {
                    threwException = true;
                    e0 = e;
                }

                if (!threwException) {
                    trace.logPeriod("Read manifest from source file success!" + jarFile);
                } else {
                    trace.logPeriodError("Read manifest from source file failed!", e0);
                }
            }

            // see if Module-Name specified
            if ((manifest == null || manifest.isEmpty())) {
                throw new ModuleException("Invalid Module archive: META-INF/MODULE.MF not found!", 13);
            }
            // A manifest that exists but has no Module-Name is rejected with the same code 13.
            String moduleName = ManifestParser.getAttribute(manifest, "Module-Name");
            if (TextUtils.isEmpty(moduleName)) {
                throw new ModuleException("Invalid MODULE.MF: Module-Name not specified!", 13);
            }

            //create module archive
            InputStream archiveIs = new FileInputStream(jarFile);
            // The archive is built from the stream, with no file; insertArchive closes the stream
            // whether it succeeds or fails.
            archive = config.componentManager.insertArchive(null, archiveIs, moduleName);

            //create module implement
            module = new ModuleImpl(config, archive);
            // Other threads copy this list under the same lock, so every change must hold it.
            synchronized (modules) {
                modules.add(module);
            }
            // Listeners are notified only after the module is already in the list.
            ModuleEvent moduleEvent = new ModuleEvent(1, module, context.getModule());
            config.moduleManager.fireModuleEvent(moduleEvent);
        } catch (Throwable e) {
            // Every Throwable, including unchecked ones, is wrapped so callers see a single
            // ModuleException type.
            moduleException = ExceptionFactory.toModuleException("Install Module from" + jarFilePath + " failed!", e);
            logger.e("install module failed!", e);
            // archive is non-null only if insertArchive returned, so the rollback removes the
            // stored revision only when one was actually created.
            if(archive != null) {
                config.componentManager.removeArchive(archive);
            }
        } finally {
            // This event fires on success and on failure; on failure, module may still be null and
            // moduleException is set.
            FrameworkEvent event = new FrameworkEvent(16, context.getModule(), module, moduleException, trace.logFinal());
            event.put("checksum", checksum);
            event.put("source", jarFilePath);
            config.moduleManager.fireFrameworkEvent(event);
        }

        if (moduleException != null) {
            // The ModuleException escapes without a throws clause; the return type lets the
            // statement read as a throw.
            throw sneakyThrow(moduleException);
        }
        return module;
    }

    /**
     * installs the module from packed jar inputStream
     *
     * @param jarInput
     * @return newly installed module
     * @throws ModuleException
     */
    final ModuleImpl installModule(ModuleContext context, InputStream jarInput) {
        ModuleException moduleException = null;
        ModuleImpl module = null;
        ModuleArchive archive = null;
        String checksum = "";
        OperationTrace trace;
        File tempFile = null;
        if (config.debugFlags.debugModules) {
            // jarInput must be non-null: hashCode is called before the try block, so a null would
            // fail before any event fires.
            trace = new OperationTrace(logger, "installModule(inputStream@" + jarInput.hashCode() + ")");
        } else {
            trace = new OperationTrace(null, "installModule(inputStream@" + jarInput.hashCode() + ")");
        }
        try {
            //1. save input stream to  temporary file
            {
                // The stream is copied to a file under cacheDir first, because both the checksum
                // and the manifest read need a file.
                tempFile = StreamUtils.saveToTempFile(cacheDir, jarInput);
                trace.logPeriod("Save inputStream to temp file success!" + tempFile);
                checksum = FileChecksum.md5(tempFile);
            }
            //2. check validity
            // check manifest validity
            Properties manifest = null;
            {
                boolean threwException;
                IOException e0 = null;
                try {
                    manifest = StreamUtils.readJarProperties(tempFile, "META-INF/MODULE.MF");
                    threwException = false;
                } catch (IOException e) {
                    threwException = true;
                    e0 = e;
                }

                if (!threwException) {
                    trace.logPeriod("Read manifest from temp file success!" + tempFile);
                } else {
                    trace.logPeriodError("Read manifest from temp file failed!", e0);
                }
            }

            // see if Module-Name specified
            if ((manifest == null || manifest.isEmpty())) {
                throw new ModuleException("Invalid Module archive: META-INF/MODULE.MF not found!", 13);
            }
            String moduleName = ManifestParser.getAttribute(manifest, "Module-Name");
            if (TextUtils.isEmpty(moduleName)) {
                throw new ModuleException("Invalid MODULE.MF: Module-Name not specified!", 13);
            }

            // create module archive
            archive = config.componentManager.insertArchive(tempFile, null, moduleName);
            // At this point the archive was built from the temp file, with a null stream.
            trace.logPeriod("InsertNewArchive success!");
            // create module implement
            {
                // The module becomes visible in the list only after its archive is registered in
                // storage.
                module = new ModuleImpl(config, archive);
                synchronized (modules) {
                    modules.add(module);
                }
                ModuleEvent moduleEvent = new ModuleEvent(1, module, context.getModule());
                config.moduleManager.fireModuleEvent(moduleEvent);
            }
        } catch (Throwable e) {
            moduleException = ExceptionFactory.toModuleException("Install Module# from inputStream failed!", e);
            logger.e("install module failed!", e);
            if(archive != null) {
                config.componentManager.removeArchive(archive);
            }
        } finally {
            // The temp file is removed on success and on failure alike; if deletion fails, that is
            // only logged.
            if(tempFile != null && tempFile.exists() && !tempFile.delete()) {
                logger.e("Remove tempFile failed!" + tempFile.getAbsolutePath());
            }
            // The caller's stream is always closed by this method, even when saving it to a file
            // fails.
            StreamUtils.closeQuietly(jarInput);
            
            FrameworkEvent event = new FrameworkEvent(16, context.getModule(), module, moduleException, trace.logFinal());
            event.put("checksum", checksum);
            // The source recorded here is the temp file path, since a stream has no path of its
            // own.
            event.put("source", tempFile == null ? "null" : tempFile.getAbsoluteFile());
            config.moduleManager.fireFrameworkEvent(event);
        }
        if (moduleException != null) {
            throw sneakyThrow(moduleException);
        }
        return module;
    }
    
    /** 
     * Get a <i>copy</i> of the module list
     * 
     * @return modules
     */
    final List getModuleList() {
        // A snapshot is returned so callers can iterate without holding the lock while installs
        // add modules.
        synchronized (modules) {
            return new ArrayList(modules);
        }
    }
    
    
    /**
     * Collects the newest revision of each module whose fragmentHost requirement matches the given
     * package. A match needs an equal symbolic name, an architecture that is empty or equal, and a
     * version range that is null or contains the package version. The result is empty when nothing
     * matches.
     */
    final Collection findMatchingModules(ModuleInfo pack) {
        List mods = getModuleList();
        HashMap candidates = new HashMap();
        for (Iterator iterator = mods.iterator(); iterator.hasNext();) {
            ModuleImpl module = (ModuleImpl) iterator.next();
            ModuleInfo current = module.getCurrentRevision();
            ModuleRequirement requirement = current.fragmentHost;
            // Modules that are not fragments, revisions marked removed and modules in state 1 are
            // never candidates.
            if ((requirement == null) || (current.removed) || (module.getState() == 1)) {
                continue;
            }

            boolean resolved = true;

            {
                resolved &= TextUtils.equals(requirement.symbolicName, pack.name);
                if (!resolved) {
                    continue;
                }
            }

            {
                resolved &= (TextUtils.isEmpty(requirement.architecture) || TextUtils.equals(requirement.architecture, pack.architecture));
                if (!resolved) {
                    continue;
                }
            }

            {
                resolved &= (requirement.version == null || requirement.version.includes(pack.version));
                if (!resolved) {
                    continue;
                }
            }

            if (resolved) {
                // Candidates are keyed by module name, and a later one with an equal or higher
                // version replaces the stored one. For example, revisions 1.0 then 2.0 of the same
                // name keep 2.0; two revisions at 1.0 keep the one seen last.
                ModuleInfo found = (ModuleInfo) candidates.get(current.name);
                if (found == null) {
                    candidates.put(current.name, current);
                } else if (found.version.compareTo(current.version) <= 0) {
                    candidates.put(current.name, current);
                }
            }
        }//end for
        // This is the map's values view, so the order is not defined.
        return candidates.values();
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so the original checked
        // exception propagates unchanged.
        throw (T) thrown;
    }
}
