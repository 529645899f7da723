/*
 * Works out the web core version off the caller's thread. It searches the update directory under
 * the app data dir for the shell jar, loads that jar with a DexClassLoader, and reads two static
 * fields by reflection to form the version string. The result goes into
 * CoreVersionManager.CORE_VERSION and is recorded with the crash reporter. Any exception is
 * handled silently and leaves the version empty, so a later run searches again.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.crash.CrashWrapper;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CoreVersionLoadTask
  implements Runnable
{
  @Override
  public final void run()
  {
    // A non-empty version means an earlier run already succeeded, so nothing is reloaded.
    if (!StringUtils.isNotEmpty(CoreVersionManager.CORE_VERSION))
      try
      {
        File updateDir = new File(FeatureSwitch.dataDir + CoreVersionManager.updateDirPath);
        if (updateDir.isDirectory())
        {
          List files = new ArrayList();
          CoreVersionManager.collectFiles(files, updateDir);
          Iterator iterator = files.iterator();
          File shellJar;
          
          // find the first collected file named like the shell jar
          while (true)
          {
            if (iterator.hasNext())
            {
              File candidate = (File)iterator.next();
              // Nulls and other names are skipped; the first match in the order collectFiles
              // gathered the files wins.
              if ((candidate == null) || (!CoreVersionManager.shellJarName.equals(candidate.getName())))
                continue;
              shellJar = candidate;
              break;
            }
            shellJar = null;
            break;
          }
          if (shellJar != null)
          {
            // Optimized dex output goes to the data dir, with the app's class loader as parent.
            DexClassLoader loader = new DexClassLoader(shellJar.getPath(), FeatureSwitch.dataDir, null, AppContextHolder.getApplicationContext().getClassLoader());
            Field timeField = loader.loadClass("com.uc.webview.browser.shell.Build").getDeclaredField("TIME");
            // The version is NAME, an underscore, then TIME; for example NAME "A" and TIME "B"
            // give "A_B".
            CoreVersionManager.CORE_VERSION = loader.loadClass("com.uc.webview.browser.shell.Build$Version").getDeclaredField("NAME").get(null).toString() + "_" + timeField.get(null).toString();
            CrashWrapper.recordVersion(CoreVersionManager.CORE_VERSION);
          }
        }
      }
      catch (Exception e)
      {
        ExceptionHandler.processSilentException(e);
      }
  }
}
