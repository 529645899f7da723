// Stand-in for the UC web engine's com.uc.webview.export.internal.utility.ReflectionUtil (UC
// WebView SDK): calls methods by name.
package com.uc.webview.export.internal.utility;

import java.lang.reflect.Method;

/**
 * Calls methods by name through reflection.
 */
public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    /** Calls a public no-argument method of an object. */
    public static Object invoke(Object target, String methodName) throws Exception {
        Method method = target.getClass().getMethod(methodName);
        method.setAccessible(true);
        return method.invoke(target);
    }

    /** Calls a static method of a class. */
    public static Object invoke(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] args)
            throws Exception {
        Method method = clazz.getMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
