/*
 * Builds the module framework once per process and turns its lifecycle events into stat records
 * and crash-log diagnostics. init2 creates the single instance, whose constructor fills a
 * FrameworkConfig with the host's own module properties, debug flags, an optional required module,
 * an exported capability and the built-in manifests, then creates, initializes and starts the
 * framework. Between init and start it registers itself as listener and creates the ModuleManager
 * and DexLoader singletons on the same ModuleContext. Each later event of a known type is
 * recorded, and a failure also writes a report of disk space, class loaders and the stack trace to
 * the crash log.
 */
package com.uc.framework.aerie;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.uc.base.aerie.Framework;
import com.uc.base.aerie.FrameworkConfig;
import com.uc.base.aerie.FrameworkEvent;
import com.uc.base.aerie.FrameworkFactory;
import com.uc.base.aerie.FrameworkListener;
import com.uc.base.aerie.ManifestParser;
import com.uc.base.aerie.Module;
import com.uc.base.aerie.ModuleContext;
import com.uc.base.aerie.ModuleException;
import com.uc.base.crash.CrashWrapper;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.Settings2;

import java.io.File;
import java.io.IOException;

public class AerieBootstrap implements FrameworkListener
{
    private static final String TAG = AerieBootstrap.class.getName();

    /**
     * Only the first call builds the framework; later calls keep the existing instance and ignore
     * their argument.
     */
    public static void init2(Application app) {
        if (null == sInstance) {
            sInstance = new AerieBootstrap(app);
        }
    }

    /**
     * A ModuleException from any framework step is logged and dumped rather than thrown, so
     * startup continues; framework is then null if creation failed, or created but not started if
     * a later step failed.
     */
    private AerieBootstrap(Application application) {
        ModuleException e = null;
        FrameworkConfig config = new FrameworkConfig();

        // These describe the host itself as a module; the sync manifest's Fragment-Host names this
        // module, and version 1.0 lies inside its range of 1.0.0 up to but not including 2.0.0.
        config.setProperty("Module-Name", "Infoflow");
        config.setProperty("Module-Version", "1.0");
        config.setProperty("Module-BuildSequence", "170728152022");

        // for debug
        config.setProperty("com.uc.aerie.debug.androidHack", "true");
        config.setProperty("com.uc.aerie.debug.resolver", "true");
        config.setProperty("com.uc.aerie.debug.storage", "true");
        config.setProperty("com.uc.aerie.debug.framework", "true");

        config.setProperty("com.uc.aerie.debug.loadapk", "true");
        config.setProperty("com.uc.aerie.debug.modules", "true");
        config.setProperty("com.uc.aerie.debug.services", "true");

        // Require-Module:starkwx;version="[2.0.0.3,3.0.0.0)";resolution:=optional
        String reqModule = ManifestParser.join(new String[] {"starkwx;version=\"[2.0.0.3,3.0.0.0)\";resolution:=optional"}, ",");
        config.setProperty("Require-Module", reqModule);

        // The starkwx manifest's Require-Capability asks for exactly this capability name and
        // version, stark-api at 1.0.
        String provideCapability = ManifestParser.join(new String[] {"stark-api;version=1.0;export-class=\"com.uc.weex.*,com.uc.weex.internal.interfaces.*\""}, ",");
        config.setProperty("Provide-Capability", provideCapability);

        config.setBuiltinManifests(ModuleManifests.getManifests());

        // file log
        try {
            // If the temp directory cannot be created, FileLogger throws IOException, it is
            // swallowed, and config.logger is left unset by this code.
            config.logger = new FileLogger(getLogFile(application));
        } catch (IOException io) {
        }

        try {
            framework = FrameworkFactory.newFramework(application, config);

            framework.init();

            ModuleContext context = framework.getModuleContext();
            // Registered before start, so events raised while starting already reach
            // frameworkEvent.
            context.addFrameworkListener(this);

            // Both singletons keep this context; ModuleManager.get and DexLoader.loadModule throw
            // IllegalStateException until these calls have run. Creating ModuleManager also
            // uninstalls any stark modules before start.
            ModuleManager.getInstance(context);

            DexLoader.getInstance(context);

            framework.start();
        } catch (ModuleException e2) {
            e = e2;
            Log.e(TAG, Log.getStackTraceString(e));
        }

        if (e != null)
        {
            dumpDiagnostics(e, "Init-AerieFramework!");
        }
    }

    /**
     * Gives each process of the app its own file, dataDir/temp/A@ followed by Md5Utils.getMD5 of
     * the process name; FileLogger creates temp when it is missing.
     */
    public static File getLogFile(Context context) {
        File destDir = new File(context.getApplicationInfo().dataDir, "temp");
        return new File(destDir, "A@" + Md5Utils.getMD5(SystemUtil.getCurrentProcessName()));
    }

    /**
     * Event types 16 to 21 choose the action name; any other type returns at once, with no stat
     * and no dump even when it carries a throwable. Type 21 also records whether the module is
     * built in and whether it came from a URI, and type 16 records its checksum and source.
     */
    @Override
    public void frameworkEvent(FrameworkEvent event) {
        Module module = event.mModule;
        Throwable throwable = event.mThrowable;
        Settings2 source = new Settings2();
        long time = event.mDuration;
        Log.e(TAG, "EVENT: " + event);
        switch (event.mType) {
            case 21:
                Boolean builtin = (Boolean)event.getProperty("builtin");
                Boolean installedFromURI = (Boolean)event.getProperty("installedFromUri");

                source.put("type",builtin.booleanValue() ? "embed" : "third");
                source.put("load_flag", installedFromURI.booleanValue() ? "1" : "0");
                source.put("ev_ac", "load_module");
                break;
            case 16:
                source.put("ev_ac", "install_module");
                source.put("checksum", (String)event.getProperty("checksum"));
                source.put("source", (String)event.getProperty("source"));
                break;
            case 17:
                source.put("ev_ac", "start_module");
                break;
            case 18:
                source.put("ev_ac", "stop_module");
                break;
            case 20:
                source.put("ev_ac", "uninstall_module");
                break;
            case 19:
                source.put("ev_ac", "update_module");
                break;
            default:
                return;
        }

        // With stats turned off, nothing is recorded, but a failure is still dumped to the crash
        // log.
        if (com.uc.util.StatPolicy.isStatDisabled(AppContextHolder.getApplicationContext())) {
            if (throwable != null) {
                this.dumpDiagnostics(throwable, "LoadModuleFailed");
            }
            return;
        }

        if (null != module) {
            source.put("name", module.getModuleName());
            source.put("module_ver", module.getVersion().toString());
        }

        source.put("operation_time", String.valueOf(time));

        source.put("result", null == throwable ? "ok" : "fail");

        // error_code is -1 on success. A ModuleException maps its type to a fixed code: type 22
        // gives 101, type 2 gives 109, and any unlisted type gives 100. Any other throwable
        // records its toString text.
        String value = null == throwable ? "-1" : throwable.toString();
        if (throwable instanceof ModuleException) {
            switch (((ModuleException) throwable).mType) {
                case 22:
                    value = "101";
                    break;
                case 21:
                    value = "102";
                    break;
                case 15:
                    value = "103";
                    break;
                case 14:
                    value = "104";
                    break;
                case 12:
                    value = "105";
                    break;
                case 11:
                    value = "106";
                    break;
                case 10:
                    value = "107";
                    break;
                case 13:
                    value = "108";
                    break;
                case 2:
                    value = "109";
                    break;
                default:
                    value = "100";
                    break;
            }
        }
        source.put("error_code", value);
        source.put("ev_ct", "aerie");
        WaEntry.recordStat("dynamicload", source, new String[0]);

        if (throwable != null) {
            this.dumpDiagnostics(throwable, "LoadModuleFailed");
        }
    }

    /**
     * Builds one text report between start and end markers and passes it to
     * CrashWrapper.addCustomLog: data-partition space in bytes, this class's loader chain, the
     * throwable's messages, the caller's type tag and the stack trace.
     */
    private void dumpDiagnostics(Throwable paramThrowable, String type) {
        long total = 0L;
        long available = 0L;
        long free = 0L;
        StringBuffer r1 = new StringBuffer();
        r1.append("Back traces starts.\n");
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        try {
            // The long getters exist from API 18; older releases return ints, so the block size is
            // cast to long first, so that 4096 bytes times 1,000,000 blocks gives 4,096,000,000
            // instead of overflowing int.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long dateSize = statFs.getBlockSizeLong();
                total = dateSize * statFs.getBlockCountLong();
                available = dateSize * statFs.getAvailableBlocksLong();
                free = dateSize * statFs.getFreeBlocksLong();
            } else {
                int dateSize = statFs.getBlockSize();
                total = (long) dateSize * statFs.getBlockCount();
                available = (long) dateSize * statFs.getAvailableBlocks();
                free = (long) dateSize * statFs.getFreeBlocks();
            }
        } catch (IllegalArgumentException iArgE) {
            ExceptionHandler.processSilentException(iArgE);
            available = 0L;
            total = 0L;
        }

        r1.append("Space: total[").append(total).append("],");
        r1.append("available[").append(available).append("],");
        r1.append("free[").append(free).append("]\n");
        r1.append("ClassLoader:");
        appendClassLoaders(r1, this.getClass().getClassLoader());
        r1.append("\n");

        r1.append("LocalizedMessage: ").append(paramThrowable.getLocalizedMessage()).append("!\n");
        r1.append("Message: ").append(paramThrowable.getMessage()).append("\n");
        r1.append("Type: ").append(type).append("\n");

        r1.append(android.util.Log.getStackTraceString(paramThrowable)).append("Back traces ends.\n");

        CrashWrapper.addCustomLog(r1);
    }

    /**
     * Walks from the given loader up through getParent to the root, writing each one as
     * <cl>:text@hashCode</cl>; a null loader writes nothing.
     */
    private static void appendClassLoaders(StringBuffer bufferStr, ClassLoader cl) {
        while (cl != null) {
            bufferStr.append("<cl>:");
            bufferStr.append(cl);
            bufferStr.append("@");
            bufferStr.append(cl.hashCode());
            bufferStr.append("</cl>");
            cl = cl.getParent();
        }
    }

    /**
     * Holds the framework built by the constructor, or null if newFramework threw.
     */
    private static Framework framework;

    private static AerieBootstrap sInstance;

}
