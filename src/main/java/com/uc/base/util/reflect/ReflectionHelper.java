/*
 * Finds fields and methods by name, starting at a given class and walking up its superclasses,
 * then reads, writes or calls them. Accessibility checks are turned off for the members it finds.
 * A null target, a member that is not found or a reflection failure gives null, or false for
 * setReflectField.
 */
package com.uc.base.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes fields and calls methods that a class does not expose, looking in the class
 * and its superclasses. Failures give null.
 */
public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    /**
     * The first class that declares the name wins, so a field in a subclass hides a field of the
     * same name further up.
     */
    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Allows private and other hidden fields to be read and written.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                // Matches the exact parameter types only, so a method declared with a supertype
                // parameter is not found through a subtype.
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        if (target == null) {
            return null;
        }
        Field f = findField(target.getClass(), name);
        try {
            // A primitive field comes back boxed.
            return f == null ? null : f.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** A field declared in a superclass of the target's class. */
    public static Object getSuperClassReflectFieldValue(Object target, String name) {
        // The search starts one level up, so a field of the same name declared in the target's own
        // class is passed over.
        if (target == null || target.getClass().getSuperclass() == null) {
            return null;
        }
        Field f = findField(target.getClass().getSuperclass(), name);
        try {
            return f == null ? null : f.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** A field of an inner-class instance. */
    public static Object getInnerClassFieldValue(Object target, String name) {
        // Same lookup as getFieldValue, starting at the target's own class.
        return getFieldValue(target, name);
    }

    public static boolean setReflectField(Object target, String name, Object value) {
        if (target == null) {
            return false;
        }
        Field f = findField(target.getClass(), name);
        try {
            if (f == null) {
                return false;
            }
            // Returns true only after the value has been stored.
            f.set(target, value);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public static Object invokeReflectFunction(Object target, String name) {
        // Only methods with no parameters can be called this way.
        return invoke(target, target == null ? null : target.getClass(), name, new Class[0],
                new Object[0]);
    }

    /** Calls the superclass's version of the method on the target. */
    public static Object invokeSuperReflectFunction(Object target, String name, Class<?>[] types,
            Object[] args) {
        // Only the lookup starts at the superclass. Method.invoke then dispatches on the target's
        // class like any virtual call, so an override in that class is the one that runs.
        return invoke(target, target == null ? null : target.getClass().getSuperclass(), name,
                types, args);
    }

    private static Object invoke(Object target, Class<?> cls, String name, Class<?>[] types,
            Object[] args) {
        // No class to search means nothing is called.
        if (target == null || cls == null) {
            return null;
        }
        Method m = findMethod(cls, name, types);
        try {
            // Any exception gives null, including one thrown by the called method itself; a void
            // method also gives null, so null alone does not show failure.
            return m == null ? null : m.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
