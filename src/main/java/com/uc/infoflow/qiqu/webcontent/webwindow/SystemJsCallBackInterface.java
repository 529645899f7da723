/*
 * Contract for an object that receives JavaScript commands through three startRequest overloads
 * and runs them through an asynchronous or a synchronous callback. It also registers and
 * unregisters ShellJsCommendInterFace handlers that answer shell commands.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

public interface SystemJsCallBackInterface {

    public interface ShellJsCommendInterFace {
        String shellJsCommand(String jsCmd, String[] param);

        String syncShellJsCommand(String jsCmd, String[] param);
    }

    String onSystemJsCallback(String jsCmd, String[] param);

    String onSystemJsCallbackSync(String jsCmd, String[] param);

    void registerShellJsCommendInterFace(ShellJsCommendInterFace shellJsCommendInterFace);

    String startRequest(String jsCmd);

    String startRequest(String jsCmd, String[] param);

    String startRequest(String jsCmd, String[] param, String callback);

    void unregisterShellJsCommendInterFace(ShellJsCommendInterFace shellJsCommendInterFace);
}
