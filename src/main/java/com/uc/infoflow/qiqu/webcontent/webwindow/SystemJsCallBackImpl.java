/*
 * Passes JavaScript system callbacks to a single registered shell command interface. Asynchronous
 * calls go to shellJsCommand and synchronous calls to syncShellJsCommand. Both return null while
 * no interface is registered. Registering replaces the current interface. Unregistering clears it
 * whatever argument is passed. Instances are made through Holder.create.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

public final class SystemJsCallBackImpl extends AndroidCoreSystemJsCallBack {
    private SystemJsCallBackInterface.ShellJsCommendInterFace shellInterface;

    public static final class Holder {
        public static SystemJsCallBackImpl create() {
            return new SystemJsCallBackImpl((byte) 0);
        }
    }

    private SystemJsCallBackImpl() {
        this.shellInterface = null;
    }

    SystemJsCallBackImpl(byte b) {
        this();
    }

    @Override
    public final String onSystemJsCallback(String name, String[] args) {
        return this.shellInterface == null ? null : this.shellInterface.shellJsCommand(name, args);
    }

    @Override
    public final String onSystemJsCallbackSync(String name, String[] args) {
        return this.shellInterface == null ? null : this.shellInterface.syncShellJsCommand(name, args);
    }

    @Override
    public final void registerShellJsCommendInterFace(SystemJsCallBackInterface.ShellJsCommendInterFace shellJsCommendInterFace) {
        this.shellInterface = shellJsCommendInterFace;
    }

    @Override
    public final void unregisterShellJsCommendInterFace(SystemJsCallBackInterface.ShellJsCommendInterFace shellJsCommendInterFace) {
        this.shellInterface = null;
    }
}
