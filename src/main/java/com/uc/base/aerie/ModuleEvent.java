package com.uc.base.aerie;

/**
 * A module's state change: mType 1 installed, 2 started, 4 stopped, 8 updated, 16 uninstalled,
 * 32 resolved, 64 unresolved, 128 starting, 256 stopping; mOrigin is the module that caused it
 * (the installer, or the replaced revision of an update).
 */
public class ModuleEvent {
    public final int mType;
    public final Module mModule;
    public final Module mOrigin;

    public ModuleEvent(int type, Module module) {
        this(type, module, module);
    }

    public ModuleEvent(int type, Module module, Module origin) {
        mType = type;
        mModule = module;
        mOrigin = origin;
    }

    @Override
    public String toString() {
        return "ModuleEvent{type: " + mType + ", module: " + mModule + "}";
    }
}
