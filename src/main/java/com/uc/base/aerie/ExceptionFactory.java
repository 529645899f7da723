/*
 * Wraps any throwable in a ModuleException and picks its numeric type from the wrapped throwable's
 * class.
 */
package com.uc.base.aerie;

import java.io.FileNotFoundException;

/**
 * 该工厂生成的异常对象都会是 ModuleException.
 */
public final class ExceptionFactory {

    /**
     * 将一个异常封装成一个 ModuleException.
     * 
     * @param msg 异常描述.
     * @param e 原始异常.
     * @return 新的异常对象ModuleException.
     */
    public static ModuleException toModuleException(String msg, Throwable e) {
        int type = 0;
        // An existing ModuleException keeps its own type. Otherwise the first matching class sets
        // the code, and a null or unmatched throwable leaves type at 0.
        if (e instanceof ModuleException) {
            type = ((ModuleException) e).mType;
        } else if (e instanceof ModuleException2) {
            type = 21;
        } else if (e instanceof ArchiveException) {
            type = 22;
        } else if (e instanceof FileNotFoundException) {
            type = 10;
        } else if (e instanceof ModuleExistsException) {
            type = 11;
        }
        return new ModuleException(msg, type, e);
    }
}
