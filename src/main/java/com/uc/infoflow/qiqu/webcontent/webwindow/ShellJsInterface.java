/*
 * Contract for the shell object that page scripts call into; the implementations tag sdkInvoke
 * calls with EXT_JS_SDK as their data id.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

public interface ShellJsInterface {
    public static final String EXT_JS_SDK = "JS-SDK";
    public static final String SHELL_JS_NAME = "UCShellJava";

    String invoke(String packageName, String clzName, String methodName, String[] param, String dataId);

    String sdkInvoke(String methodName, String arg1, String arg2, String arg3);
}
