package com.uc.base.aerie;

import android.app.Application;
import android.util.Log;

/**
 * 创建一个 {@link SystemModule} 类型的上下文对象. 是一个静态工厂.
 */
public final class FrameworkFactory {

    /**
     * 通过给定的参数创建一个 Framework2 并返回其系统模块. 如果创建遇到问题，将返回null.
     * 
     * @param context Application或其子类.
     * @param config 应用框架的配置.
     * 
     * @return Framework对象或null.
     */
    public static Framework newFramework(Application context,
            FrameworkConfig config) {
        SystemModule result = null;
        try {
            result = new Framework2(context, config).framework;
        } catch (Exception e) {
            Log.e("FrameworkFactory", "Failed to create framework", e);
        }
        return result;
    }
}
