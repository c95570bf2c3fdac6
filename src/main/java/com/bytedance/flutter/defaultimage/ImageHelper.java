/*
 * Resolves a drawable resource id from a package name and a drawable name, returning -1 when none
 * is found. getDrawableId first tries getDrawableByReflection, which loads the package's generated
 * R class, finds its nested drawable class and reads the public static int field named after the
 * drawable. If that misses, it checks drawableMap, then a reflective method lookup on ImageHelper
 * that is attempted at most once. All lookups share static caches: drawable classes keyed by R
 * class name, and ids keyed by drawable name alone.
 */
package com.bytedance.flutter.defaultimage;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 默认图片加载helper
 */

public class ImageHelper {

    /**
     * Assigned at most once, inside the isFind block; stays null if that lookup threw.
     */
    private static Class clz;
    private static Method method;
    private static HashMap<String, Integer> drawableMap = new HashMap<>();
    private static HashMap<String, Integer> cacheDrawable = new HashMap<>();
    private static HashMap<String, Class> cacheClass = new HashMap<>();
    /**
     * Set before the lookup is attempted, so a lookup that throws is never retried.
     */
    private static boolean isFind = false;

    public static int getDrawableId(String packageName, String drawableName) {
        //当前方案：拿res资源反射实现

        int id = getDrawableByReflection(packageName, drawableName);
        // Only positive ids count as a hit; -1 means reflection found nothing.
        if (id > 0) {
            return id;
        }
        if (drawableMap.containsKey(drawableName)) {
            return drawableMap.get(drawableName);
        }

        if (!isFind) {
            try {
                // Set first so that an exception below still leaves the flag true.
                isFind = true;
                clz = Class.forName("com.bytedance.flutter.defaultimage.ImageHelper");
                method = clz.getMethod("getDrawableId", String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (clz != null && method != null) {
            try {
                id = (int) method.invoke(clz);
                // Only positive results are memoized; other values are returned but not cached.
                if (id > 0) {
                    drawableMap.put(drawableName, id);
                }
                return id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * For packageName "com.example.app" and drawableName "ic_logo", this loads com.example.app.R,
     * scans its nested classes for one named drawable, and reads its ic_logo field.
     */
    private static int getDrawableByReflection(String packageName, String drawableName) {
        // Checked before the empty-name test, so a name cached earlier returns its id whatever
        // package is passed.
        if (cacheDrawable.containsKey(drawableName)) {
            return cacheDrawable.get(drawableName);
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(drawableName)) {
            return -1;
        }

        String realPackage = packageName + ".R";
        Class drawableClz = null;
        // Only a found drawable class is cached; a missing R class, or one without drawable, is
        // looked up again on every call.
        if (cacheClass.containsKey(realPackage)) {
            drawableClz = cacheClass.get(realPackage);
        } else {
            try {
                Class<?> rClz = Class.forName(realPackage);
                Class<?>[] declaredClasses = rClz.getDeclaredClasses();
                for (Class<?> c : declaredClasses) {
                    if (c != null && "drawable".equals(c.getSimpleName())) {
                        drawableClz = c;
                        cacheClass.put(realPackage, drawableClz);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (drawableClz != null) {
            try {
                // getField sees public fields only; an unknown name throws, is caught, and the
                // method falls through to -1.
                Field field = drawableClz.getField(drawableName);
                // The field is static, so the object argument is ignored.
                int id = field.getInt(drawableClz);
                cacheDrawable.put(drawableName, id);
                return id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
