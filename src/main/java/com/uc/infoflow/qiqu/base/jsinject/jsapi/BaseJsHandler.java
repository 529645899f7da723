/*
 * Base for api handlers; by default no api asks for main-thread invocation.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

/**
 * 各类API处理的基类
 * 
 */
public class BaseJsHandler {
    public boolean shouldInvokeInMainThread(final String api) {
        return false;
    }
}
