// Stand-in for the outside crash-workaround library's reflection helper
// (com.bytedance.platform.godzilla.common.DoubleReflectHelper): looks a declared member up through
// Class's own reflective methods, in the class and then its superclasses, and makes it accessible.
// Null when no class has it.
package com.bytedance.platform.godzilla.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DoubleReflectHelper {
    private DoubleReflectHelper() {
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    Method method = (Method) getDeclaredMethod.invoke(c, name, parameterTypes);
                    method.setAccessible(true);
                    return method;
                } catch (Exception ignored) {
                    // not declared here: try the superclass
                }
            }
        } catch (Exception e) {
            Logger.w("DoubleReflectHelper", "getMethod " + name + ": " + e);
        }
        return null;
    }

    public static Field getField(Class<?> clazz, String name) {
        try {
            Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    Field field = (Field) getDeclaredField.invoke(c, name);
                    field.setAccessible(true);
                    return field;
                } catch (Exception ignored) {
                    // not declared here: try the superclass
                }
            }
        } catch (Exception e) {
            Logger.w("DoubleReflectHelper", "getField " + name + ": " + e);
        }
        return null;
    }
}
