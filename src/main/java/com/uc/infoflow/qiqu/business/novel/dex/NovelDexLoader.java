/*
 * Builds the novel controller by reflection. It loads the NovelDex class by name through the
 * context's class loader, caches the Class, and invokes the static create method. Any failure is
 * reported through ExceptionHandler.processSilentException and yields null, which
 * BufferingDelegate treats as not loaded yet.
 */
package com.uc.infoflow.qiqu.business.novel.dex;

import android.content.Context;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.core.BaseWindowController;

import java.lang.reflect.Method;

public final class NovelDexLoader {
    /**
     * Cached after the first successful load; a failed load leaves it null, so the next call tries
     * again.
     */
    private static Class novelDexClass = null;

    public static BaseWindowController loadNovelDex(Context context) {
        if (novelDexClass == null) {
            try {
                novelDexClass = context.getClassLoader().loadClass("com.uc.infoflow.qiqu.business.novel.dex.NovelDex");
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                return null;
            }
        }
        if (novelDexClass != null) {
            try {
                Method declaredMethod = novelDexClass.getDeclaredMethod("create");
                declaredMethod.setAccessible(true);
                // The receiver is null because create is static, and NovelDex.create builds a new
                // controller on each call.
                return (BaseWindowController) declaredMethod.invoke(null);
            } catch (Exception e2) {
                ExceptionHandler.processSilentException(e2);
            }
        }
        return null;
    }
}
