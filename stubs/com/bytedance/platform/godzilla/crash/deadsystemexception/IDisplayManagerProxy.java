// Stand-in for the outside crash-workaround library's display-service guard
// (com.bytedance.platform.godzilla.crash.deadsystemexception.IDisplayManagerProxy). onInstall wraps
// the process's display-service binder proxy so that a call failing because the system server has
// died (DeadSystemException) returns an empty value instead of crashing. Where the platform
// refuses the reflection, nothing is changed.
package com.bytedance.platform.godzilla.crash.deadsystemexception;

import com.bytedance.platform.godzilla.common.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IDisplayManagerProxy {
    private static final String TAG = "IDisplayManagerProxy";

    public void onInstall() {
        try {
            Class<?> globalClass = Class.forName("android.hardware.display.DisplayManagerGlobal");
            Method getInstance = globalClass.getDeclaredMethod("getInstance");
            Object global = getInstance.invoke(null);
            Field field = globalClass.getDeclaredField("mDm");
            field.setAccessible(true);
            final Object service = field.get(global);
            if (service == null || Proxy.isProxyClass(service.getClass())) {
                return;
            }
            Class<?> serviceInterface = Class.forName("android.hardware.display.IDisplayManager");
            Object proxy = Proxy.newProxyInstance(serviceInterface.getClassLoader(),
                    new Class<?>[]{serviceInterface}, (p, method, args) -> {
                        try {
                            return method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (isDeadSystem(cause)) {
                                Logger.w(TAG, method.getName() + ": " + cause);
                                return emptyValue(method.getReturnType());
                            }
                            throw cause != null ? cause : e;
                        }
                    });
            field.set(global, proxy);
        } catch (Throwable t) {
            Logger.w(TAG, "not installed: " + t);
        }
    }

    private static boolean isDeadSystem(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if ("android.os.DeadSystemException".equals(t.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    private static Object emptyValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
