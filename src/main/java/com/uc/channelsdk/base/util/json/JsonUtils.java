/*
 * toJson and fromJson wrap a walk over JSONObject that recurses through nested models. The write
 * side passes strings, numbers, booleans and Lists through directly and treats anything else as
 * another model; the read side converts each value to the field's declared type. Both use
 * getFields, so only public fields, inherited ones included, take part.
 */
package com.uc.channelsdk.base.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the SDK's wire models (ProtocolField) into JSON and back. Only fields that carry a
 * SerializedName are written or read, under that name; Lists hold the annotation's type.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object model) throws Exception {
        return toJsonObject(model).toString();
    }

    public static Object fromJson(String json, Class cls) throws Exception {
        return fromJsonObject(new JSONObject(json), cls);
    }

    private static JSONObject toJsonObject(Object model) throws Exception {
        JSONObject obj = new JSONObject();
        for (Field field : model.getClass().getFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            // Static fields are skipped on write, and null fields are left out rather than written
            // as JSON null.
            if (name == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(model);
            if (value != null) {
                obj.put(name.value(), toJsonValue(value));
            }
        }
        return obj;
    }

    private static Object toJsonValue(Object value) throws Exception {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                array.put(item == null ? JSONObject.NULL : toJsonValue(item));
            }
            return array;
        }
        // Any other value is handled as a model, so an object with no annotated public fields
        // becomes {}.
        return toJsonObject(value);
    }

    private static Object fromJsonObject(JSONObject obj, Class cls) throws Exception {
        // cls needs an accessible no-argument constructor; keys that are missing or null leave the
        // field at the value that constructor gave it.
        Object model = cls.newInstance();
        for (Field field : cls.getFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            if (name == null || !obj.has(name.value()) || obj.isNull(name.value())) {
                continue;
            }
            Class type = field.getType();
            if (List.class.isAssignableFrom(type)) {
                JSONArray array = obj.getJSONArray(name.value());
                List list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    // Elements are converted to name.type(); with the default Object.class each
                    // element stays as org.json returned it, e.g. a JSONObject.
                    list.add(fromJsonValue(array.get(i), name.type()));
                }
                field.set(model, list);
            } else {
                field.set(model, fromJsonValue(obj.get(name.value()), type));
            }
        }
        return model;
    }

    private static Object fromJsonValue(Object value, Class type) throws Exception {
        if (type == String.class) {
            // A String field takes the text of any JSON value, so the number 5 becomes "5".
            return String.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            // Numbers are truncated (3.9 gives 3), and a string is parsed, so "abc" throws
            // NumberFormatException and fails the whole fromJson call.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        } else if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf ignores case, so any string other than "true" gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        } else if (value instanceof JSONObject) {
            return fromJsonObject((JSONObject) value, type);
        }
        return value;
    }
}
