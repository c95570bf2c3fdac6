// Stand-in for the outside crash-workaround library's reflection hook
// (com.bytedance.platform.godzilla.common.IReflectHackHelper): how plugins look up hidden members.
package com.bytedance.platform.godzilla.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface IReflectHackHelper {
    Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes);

    Field getField(Class<?> clazz, String name);
}
