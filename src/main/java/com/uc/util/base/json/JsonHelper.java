/*
 * Fills objects from JSON and turns them back into JSON text by reflection. The key of each field
 * is taken from its JsonName annotation. toObject(String, Class) parses the text and hands off to
 * toObject(JSONObject, Object), which converts each matching value through read and recurses into
 * nested objects. toString does the opposite through write. Both walk the class and its
 * superclasses, so annotated fields that are inherited take part as well.
 */
package com.uc.util.base.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON to objects and back through the {@link JsonName} keys of their fields (strings,
 * numbers, booleans, nested objects and lists).
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    /** A new instance of the class filled from the JSON text, or null when it cannot be made. */
    public static Object toObject(String json, Class cls) {
        if (json == null || cls == null) {
            return null;
        }
        try {
            // The class needs an accessible no-argument constructor. That failure, and malformed
            // JSON, both end in the catch below and return null.
            Object obj = cls.newInstance();
            toObject(new JSONObject(json), obj);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    /** Fills the object's named fields from the JSON object. */
    public static void toObject(JSONObject json, Object obj) {
        if (json == null || obj == null) {
            return;
        }
        // The walk stops at Object, so fields declared in any superclass between the class and
        // Object are filled too.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JsonName name = f.getAnnotation(JsonName.class);
                // Fields with no annotation, static fields and keys absent from the JSON are
                // skipped, so those fields keep whatever value the constructor gave them.
                if (name == null || Modifier.isStatic(f.getModifiers()) || !json.has(name.value())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    // A JSON null yields null, and setting null on a primitive field throws. The
                    // catch then leaves such an int field at its old value.
                    f.set(obj, read(json.opt(name.value()), f.getType(), name.listParameterType()));
                } catch (Exception e) {
                    // a value of another type leaves the field as it was
                }
            }
        }
    }

    private static Object read(Object value, Class<?> type, Class<?> elementType)
            throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            // Any value is turned into text here, so the number 12 fills a String field as "12".
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // A number is truncated rather than rounded: 3.9 gives 3. A string such as "7" is
            // parsed, and "x" throws, which leaves the field unchanged.
            return value instanceof Number ? ((Number) value).intValue()
                    : Integer.parseInt(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue()
                    : Long.parseLong(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue()
                    : Double.parseDouble(value.toString());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue()
                    : Float.parseFloat(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // A non-Boolean value is true only when its text equals "true" ignoring case. Any
            // other text, such as "1", gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Elements are converted with the annotation's element class. Elements that are
                // lists themselves get Object as their element class, so their items stay raw JSON
                // values.
                list.add(read(array.opt(i), elementType, Object.class));
            }
            return list;
        }
        if (value instanceof JSONObject && type != Object.class) {
            // A nested class also needs a no-argument constructor. If it has none, the exception
            // reaches toObject's catch and the field is not set.
            Object nested = type.newInstance();
            toObject((JSONObject) value, nested);
            return nested;
        }
        // Values that match no case are passed through as they are, for example a JSONObject for
        // an Object field.
        return value;
    }

    /** The object's named fields as JSON text. */
    public static String toString(Object obj) {
        Object json = write(obj);
        return json == null ? null : json.toString();
    }

    private static Object write(Object obj) {
        if (obj == null) {
            return JSONObject.NULL;
        }
        // Strings, numbers and booleans are put into the JSON as they are.
        if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
            return obj;
        }
        if (obj instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) obj) {
                array.put(write(item));
            }
            return array;
        }
        // Every other object, a Map included, is written only through its annotated fields.
        JSONObject json = new JSONObject();
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JsonName name = f.getAnnotation(JsonName.class);
                if (name == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    Object v = f.get(obj);
                    // Fields holding null are left out, not written as JSON null.
                    if (v != null) {
                        json.put(name.value(), write(v));
                    }
                } catch (IllegalAccessException e) {
                    // skipped
                } catch (JSONException e) {
                    // skipped
                }
            }
        }
        return json;
    }
}
