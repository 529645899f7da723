/*
 * Read-only view of a hosted module: its debug and install flags, name and version strings, file,
 * description, process, class loader and package info.
 */
package com.uc.base.aerie;

import android.content.pm.PackageInfo;

public interface HostedModule {
    
    boolean isDebuggable();

    boolean isInstalled();
 
    String getModuleName();

    String getModuleVersion();

    String getModuleFileName();

    String getModuleDescription();

    String getProcessName();

    ClassLoader getClassLoader();

    PackageInfo getPackageInfo();
}
