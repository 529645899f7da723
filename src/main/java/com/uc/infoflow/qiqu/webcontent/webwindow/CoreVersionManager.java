/*
 * Holds the shared, mutable core-version state and starts its background load; collectFiles
 * gathers the regular files of a directory tree, recursing depth-first, for the load task to
 * search.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.List;

public final class CoreVersionManager
{
  /**
   * Stays empty until the load task fills it; the task searches only while this is empty.
   */
  public static String CORE_VERSION = "";
  public static String updateDirPath = "/app_ucmsdk/updates";
  public static String shellJarName = "sdk_shell.jar";

  public static void startCoreVersionLoad()
  {
  	ThreadManager.post(1, new CoreVersionLoadTask());
  }

  static void collectFiles(List paramList, File rootFile) {
	File[] array = rootFile.listFiles();
	    for (File file : array) {
	      if (file.isFile()) {
	        paramList.add(file);
	      }
	      else if (file.isDirectory()) {
	        collectFiles(paramList, file);
	      }
	    }	  
  }
}
