/*
 * Maps JSON to CJPayObject subclasses by reflection, and back. fromJson creates an instance with
 * the no-argument constructor and fills its public non-final fields by name, recursing into nested
 * CJPayObject fields and lists. toJsonObject walks the class's declared fields, skipping any
 * marked CJPayIgnore, and writes them the same way. Parsing is lenient: unparsable text yields an
 * empty instance, a field that fails is logged and left as it was, and a JSON null or the text
 * "null" counts as missing.
 */
package com.android.ttcjpaysdk.base.json;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJPayJsonParser {

    private static final String TAG = "CJPayJsonParser";

    public static <T extends CJPayObject> T fromJson(String json,
                                                     Class<T> clazz) {
        // Null or unparsable text gives a default instance from createObject instead of an
        // exception. The result is null only if the class cannot be instantiated.
        try {
            return fromJson(new JSONObject(json), clazz);
        } catch (Exception e) {
            Log.d(TAG, clazz.getName() + " Parser error: ", e);
            return createObject(clazz);
        }
    }

    public static <T extends CJPayObject> T fromJson(JSONObject json,
                                                     Class<T> clazz) {
        T result = createObject(clazz);
        if (result == null) {
            return result;
        }
        if (json == null) {
            return result;
        }
        // Only public fields are visited, including inherited ones. toJsonObject instead reads all
        // declared fields of the class itself, so the two directions can cover different fields.
        Field[] fields = getFields(clazz);
        if (fields == null || fields.length <= 0) {
            return result;
        }
        for (Field f : fields) {
            // Final fields keep their initialized values.
            if (Modifier.isFinal(f.getModifiers())) {
                continue;
            }
            try {
                f.setAccessible(true);
                Class<?> fc = f.getType();
                // Field.set unboxes and widens the raw JSON value. A JSON 3 fits an int or long
                // field, but 1.5 or "5" for an int field throws, is logged, and leaves the
                // default.
                if (fc.isPrimitive()) {
                    Object value = json.opt(f.getName());
                    if (isNotNull(value)) {
                        f.set(result, value);
                    }
                } else if (List.class.isAssignableFrom(fc)) {
                    ArrayList<Object> list = new ArrayList<>();
                    ParameterizedType listType = (ParameterizedType) f.getGenericType();
                    // If the generic argument is not a plain class, or the field is a raw List,
                    // this cast throws and the whole field is skipped.
                    Class<?> listClass = (Class<?>) listType.getActualTypeArguments()[0];
                    JSONArray values = json.optJSONArray(f.getName());
                    if (isNotNull(values)) {
                        for (int i = 0; i < values.length(); i++) {
                            JSONArray valuesTemp = json.optJSONArray(f.getName());
                            if (!isNotNull(valuesTemp)) {
                                continue;
                            }
                            // Object elements are parsed recursively into the element class, and
                            // other elements are added as they are, with nulls dropped. For
                            // example, [{"a":1}, "x", null] gives a parsed object followed by "x".
                            JSONObject valueJson = valuesTemp.optJSONObject(i);
                            if (isNotNull(valueJson)) {
                                Object valueObject = fromJson(valueJson, (Class<T>) listClass);
                                if (isNotNull(valueObject)) {
                                    list.add(valueObject);
                                }
                            } else {
                                Object value = valuesTemp.opt(i);
                                if (isNotNull(value)) {
                                    list.add(value);
                                }
                            }
                        }
                        // The field is replaced only when the key holds an array; otherwise it
                        // keeps its current value.
                        f.set(result, list);
                    }
                } else if (Map.class.isAssignableFrom(fc)) {
                    HashMap<Object, Object> map = new HashMap<>();
                    JSONObject valueJson = json.optJSONObject(f.getName());
                    if (isNotNull(valueJson)) {
                        Iterator<String> keyIterator = valueJson.keys();
                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            // Values are always stored as strings, whatever the declared map
                            // types. For example, {"n":1} becomes n → "1", and nested objects
                            // become their JSON text.
                            String value = valueJson.optString(key);
                            map.put(key, value);
                        }
                        f.set(result, map);
                    }
                } else if (String.class.isAssignableFrom(fc)) {
                    // Only a JSON string fits; a number here makes Field.set throw, which is
                    // logged and leaves the field unchanged.
                    Object value = json.opt(f.getName());
                    if (isNotNull(value)) {
                        f.set(result, value);
                    }
                } else if (JSONObject.class.isAssignableFrom(fc)) {
                    Object value = json.opt(f.getName());
                    if (isNotNull(value)) {
                        f.set(result, value);
                    }
                } else if (CJPayObject.class.isAssignableFrom(fc)) {
                    // A nested object is accepted either as a JSON object or as a string holding
                    // JSON, such as "{\"a\":1}". Any other value type is ignored.
                    Object value = json.opt(f.getName());
                    if (isNotNull(value) && value instanceof JSONObject) {
                        Object valueObject = fromJson((JSONObject) value, (Class<T>) fc);
                        if (isNotNull(valueObject)) {
                            f.set(result, valueObject);
                        }
                    } else if (isNotNull(value) && value instanceof String) {
                        Object valueObject = fromJson((String) value, (Class<T>) fc);
                        if (isNotNull(valueObject)) {
                            f.set(result, valueObject);
                        }
                    }
                }
            } catch (Exception e) {
                if (f != null) {
                    Log.e(TAG, clazz.getName() + " Parser error: fieldName = " + f.getName(), e);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for null data or a class with no declared fields, and superclass fields are not
     * written. An exception partway through ends the loop and returns the partly filled object.
     */
    public static <T extends CJPayObject> JSONObject toJsonObject(T data) {
        if (data == null) return null;
        JSONObject jsonObject = new JSONObject();
        Class<? extends CJPayObject> clazz = data.getClass();
        Field[] declaredFields = getDeclaredFields(clazz);
        if (declaredFields == null || declaredFields.length == 0) return null;
        try {
            for (Field field : declaredFields) {
                field.setAccessible(true);
                CJPayIgnore annotation = field.getAnnotation(CJPayIgnore.class);
                if (annotation != null) continue;
                Class<?> type = field.getType();
                Object object = field.get(data);
                String key = field.getName();
                // Android's JSONObject.put removes the key for a null value, so null strings and
                // null nested objects leave no key.
                if (type.isPrimitive() || type.equals(String.class)) {
                    jsonObject.put(key, object);
                } else if (List.class.isAssignableFrom(type)) {
                    ParameterizedType pt = (ParameterizedType) field.getGenericType();
                    Class<?> clz = (Class<?>) pt.getActualTypeArguments()[0];
                    // Only lists whose elements are CJPayObject or String are written; any other
                    // element type is omitted.
                    if (CJPayObject.class.isAssignableFrom(clz)) {
                        JSONArray jsonArray = new JSONArray();
                        List<CJPayObject> list = (List<CJPayObject>) object;
                        for (CJPayObject obj : list) {
                            jsonArray.put(toJsonObject(obj));
                        }
                        jsonObject.put(key, jsonArray);
                    } else if (clz.isPrimitive() || clz.equals(String.class)) {
                        JSONArray jsonArray = new JSONArray();
                        List<Object> list = (List<Object>) object;
                        for (Object obj : list) {
                            jsonArray.put(obj);
                        }
                        jsonObject.put(key, jsonArray);
                    }
                } else if (Map.class.isAssignableFrom(type)) {
                    ParameterizedType pt = (ParameterizedType) field.getGenericType();
                    Type[] actualTypeArguments = pt.getActualTypeArguments();
                    // Only Map<String, String> fields are written, and an empty map is left out
                    // through the iterator check.
                    if (actualTypeArguments[0].equals(String.class) &&
                            actualTypeArguments[1].equals(String.class)) {
                        JSONObject json = new JSONObject();
                        Map<String, String> map = (Map<String, String>) object;
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            json.put(entry.getKey(), entry.getValue());
                        }
                        Iterator<String> iterator = json.keys();
                        if (iterator.hasNext()) {
                            jsonObject.put(key, json);
                        }
                    }
                } else if (CJPayObject.class.isAssignableFrom(type)) {
                    CJPayObject obj = (CJPayObject) object;
                    jsonObject.put(key, toJsonObject(obj));
                } else if (JSONObject.class.isAssignableFrom(type)) {
                    jsonObject.put(key, object);
                }
            }
        } catch (Exception ignore) {

        }

        return jsonObject;
    }

    /**
     * Treats JSONObject.NULL and the literal text "null" as absent, so {"name":"null"} leaves name
     * unset.
     */
    private static boolean isNotNull(Object object) {
        return object != null && !"null".equals(object.toString());
    }

    private static <T extends CJPayObject> Field[] getFields(Class<T> clazz) {
        Field[] fields = null;
        try {
            fields = clazz.getFields();
        } catch (Exception e) {
            Log.e(TAG, clazz.getName() + " Parser error: ", e);
        }
        return fields;
    }

    private static <T extends CJPayObject> Field[] getDeclaredFields(Class<T> clazz) {
        Field[] fields = null;
        try {
            fields = clazz.getDeclaredFields();
        } catch (Exception e) {
            Log.e(TAG, clazz.getName() + " Parser error: ", e);
        }
        return fields;
    }

    /**
     * Needs an accessible no-argument constructor; otherwise it logs and returns null, which
     * fromJson passes on.
     */
    private static <T extends CJPayObject> T createObject(Class<T> clazz) {
        T result = null;
        try {
            result = clazz.newInstance();
        } catch (Exception e) {
            Log.e(TAG, clazz.getName() + " Parser error: ", e);
        }
        return result;
    }

}
