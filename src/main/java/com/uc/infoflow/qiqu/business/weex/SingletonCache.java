/*
 * Holds a HashMap cache for the whole process. It is created lazily on the first getInstance call
 * with double-checked locking, and the volatile field makes the finished instance visible to other
 * threads.
 */
package com.uc.infoflow.qiqu.business.weex;

import java.util.HashMap;

public class SingletonCache {
    private static volatile SingletonCache instance = null;
    HashMap cache = new HashMap();

    public static SingletonCache getInstance() {
        if (instance == null) {
            synchronized (SingletonCache.class) {
                if (instance == null) {
                    instance = new SingletonCache();
                }
            }
        }
        return instance;
    }
}
