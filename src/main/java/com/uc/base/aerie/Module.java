package com.uc.base.aerie;

import java.io.InputStream;

/**
 * A plug-in module installed in the aerie framework: its life cycle (install, resolve, start,
 * stop, update, uninstall), its headers and its class loading.
 */
public interface Module {
    int UNINSTALLED = 1;
    int INSTALLED = 2;
    int RESOLVED = 4;
    int STARTING = 8;
    int STOPPING = 16;
    int ACTIVE = 32;

    int getState();

    void start() throws ModuleException;

    void stop() throws ModuleException;

    void update(InputStream in) throws ModuleException;

    void update(String fromFile) throws ModuleException;

    void uninstall() throws ModuleException;

    String getHeader(String name);

    String getModuleName();

    String getLocation();

    Class loadClass(String className) throws ClassNotFoundException;

    String findLibrary(String libName);

    ModuleContext getModuleContext();

    Version getVersion();
}
