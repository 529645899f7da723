/*
 * Forwards JavaScript commands to a single registered shell command interface. While none is
 * registered, both the asynchronous and synchronous paths return null. Registering again replaces
 * the previous interface.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

public final class ShellJsCallbackHolder extends SystemJsCallback {
    private SystemJsCallBackInterface.ShellJsCommendInterFace shellCommandInterface = null;

    public static final class Factory {
        public static ShellJsCallbackHolder create() {
            return new ShellJsCallbackHolder((byte) 0);
        }
    }

    private ShellJsCallbackHolder() {
    }

    /**
     * The byte argument is ignored; this constructor only lets Factory reach the private
     * constructor.
     */
    ShellJsCallbackHolder(byte b) {
        this();
    }

    @Override
    public final String onSystemJsCallback(String jsCommend, String[] param) {
        return this.shellCommandInterface == null ? null : this.shellCommandInterface.shellJsCommand(jsCommend, param);
    }

    @Override
    public final String onSystemJsCallbackSync(String jsCommend, String[] param) {
        return this.shellCommandInterface == null ? null : this.shellCommandInterface.syncShellJsCommand(jsCommend, param);
    }

    @Override
    public final void registerShellJsCommendInterFace(SystemJsCallBackInterface.ShellJsCommendInterFace face) {
        this.shellCommandInterface = face;
    }

    @Override
    public final void unregisterShellJsCommendInterFace(SystemJsCallBackInterface.ShellJsCommendInterFace face) {
        // The argument is not compared with the stored interface, so any call clears whatever
        // interface is registered.
        this.shellCommandInterface = null;
    }

}
