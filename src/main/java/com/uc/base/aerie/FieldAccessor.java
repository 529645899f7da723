/*
 * Reads and writes fields by reflection, looking a field up by name across a class, its
 * superclasses and the interfaces they directly implement. Each lookup result is cached in a
 * shared map keyed by class name and field name, so later calls for the same pair skip the
 * hierarchy walk. Access to the map is guarded by locking the map itself. Passing a Class instead
 * of an instance searches that class itself, which lets callers reach static fields.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class FieldAccessor {
    private static HashMap fieldCache = new HashMap();

    public static Object getFieldValueByName(Object object, String name) throws IllegalAccessException, NoSuchFieldException {
        if (object == null || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Object and fieldName can't be null!");
        } else {
            // A Class argument is searched directly and is then also passed as the receiver to
            // Field.get, which ignores the receiver for static fields.
            Class clazz = object instanceof Class ? (Class)object : object.getClass();
            Field field = findField(clazz, name);
            if (field == null) {
                throw new NoSuchFieldException("Can't find field " + name + " on class: " + clazz.getName());
            } else {
                return field.get(object);
            }
        }
    }

    public static void setFieldValue(Object object, String name, Object value) throws IllegalAccessException, NoSuchFieldException {
        if (object != null && !TextUtils.isEmpty(name)) {
            Class clazz = object instanceof Class ? (Class)object : object.getClass();
            Field field = findField(clazz, name);
            if (field == null) {
                throw new NoSuchFieldException("Can't find field " + name + " on class: " + clazz.getName());
            } else {
                field.set(object, value);
            }
        } else {
            throw new IllegalArgumentException("Object and fieldName can't be null!");
        }
    }

    /**
     * Unlike the name-based methods, no lookup or caching happens here; the caller's Field is made
     * accessible on first use.
     */
    public static Object getFieldValue(Object object, Field field) throws IllegalAccessException {
        if (object != null && field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            return field.get(object);
        } else {
            throw new IllegalArgumentException("Object and field can't be null!");
        }
    }

    public static Field findField(Class clazz, String name) {
        // Example key: class com.a.B and field x give "com.a.B?&name=x". A cached entry means the
        // loop below never runs.
        String key = clazz.getName() + "?&name=" + name;
        Field field;
        synchronized (fieldCache) {
            field = (Field) fieldCache.get(key);
        }

        HashSet superInterfaces = new HashSet();
        while (field == null && clazz != null) {
            try {
                field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                synchronized (fieldCache) {
                    fieldCache.put(key, field);
                }
                break;
            } catch (NoSuchFieldException e) {
            }

            // Only interfaces named directly by each visited class are collected; interfaces
            // extended by those interfaces are not searched.
            for (Class inter : clazz.getInterfaces()) {
                superInterfaces.add(inter);
            }
            clazz = clazz.getSuperclass();
        }

        // Interfaces are tried only after the whole superclass chain has failed. A null return
        // means no match anywhere, and the name-based callers turn that into NoSuchFieldException.
        if (field == null && !superInterfaces.isEmpty()) {
            Iterator iterator = superInterfaces.iterator();
            while (iterator.hasNext()) {
                Class superInter = (Class) iterator.next();
                try {
                    field = superInter.getDeclaredField(name);
                    field.setAccessible(true);
                    synchronized (fieldCache) {
                        fieldCache.put(key, field);
                    }
                } catch (NoSuchFieldException e) {
                }
            }
        }
        return field;
    }
}
