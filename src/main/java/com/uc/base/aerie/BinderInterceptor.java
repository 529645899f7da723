/*
 * Wraps a target object in a java.lang.reflect.Proxy that implements the interfaces declared by
 * the target's class and its superclasses, with this handler forwarding each call to the target. A
 * subclass is built around the target, then createProxy builds the proxy; invoke reflects each
 * call onto target and passes on whatever the target method throws.
 */
package com.uc.base.aerie;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper class for creating proxies.
 */

public abstract class BinderInterceptor implements InvocationHandler {

    Object target;

    public BinderInterceptor(Object originalObject) {

        this.target = originalObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] aArguments) {
        Object result = null;
        try {
            // The proxy's interface Method is invoked on the target itself; argument or access
            // errors leave result null.
            result = method.invoke(target, aArguments);
        } catch (IllegalArgumentException ex) {
            // ignore
        } catch (IllegalAccessException ex) {
            // ignore
        } catch (InvocationTargetException ex) {
            // Unwrapping lets the caller see the target's own exception rather than an
            // InvocationTargetException.
            throw sneakyThrow(ex.getTargetException());
        }
        return result;
    }

    public final Object createProxy() {
        Set<Class<?>> interfacez = new HashSet<Class<?>>();
        Class<?> cls = target.getClass();

        // getInterfaces lists only interfaces a class implements directly, so the loop climbs the
        // superclass chain to collect them all; the set drops repeats.
        do {
            Class<?>[] clsinterfaces = cls.getInterfaces();
            for (Class<?> cl : clsinterfaces) {
                if (!interfacez.contains(cl)) {
                    interfacez.add(cl);
                }
            }
            cls = cls.getSuperclass();
        } while (cls != null);

        // The proxy can be cast to any collected interface but never to the target's class.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfacez.toArray(new Class[interfacez.size()]),
                this);
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
