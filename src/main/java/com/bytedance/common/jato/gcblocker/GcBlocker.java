/*
 * Blocks garbage collection for a bounded time by loading a small dex image in memory and calling
 * a static method on its wrapper class, which is given the native library name, the start time and
 * the duration. requestBlockGc first checks the switches in isEnabled and the duration range. It
 * then builds an InMemoryDexClassLoader whose parent is the host's loader and copies the host's
 * native library search path into it. Failures are printed and dropped, so callers get no result.
 */
package com.bytedance.common.jato.gcblocker;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Base64;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * 通过 native 库在一段时间内阻塞 GC。
 */
public final class GcBlocker {

    // Blocking Gc 默认毫秒数
    public static final long DEFAULT_BLOCKING_DURATION = 2 * 1000L;

    /**
     * Added to the requested duration before it is passed on, so a 2000 ms request reaches the
     * native side as 2150 ms.
     */
    public static final long LOAD_NATIVE_LIB_DURATION_OFFSET_MILLIS = 150;

    private static final String TAG = "GcBlocker";
    private static final boolean DEBUG = false;

    private static final String HOOK_LIB = "jatoshell";
    private static final String NATIVE_WRAPPER_CLASS_NAME = "com.bytedance.common.jato.gcblocker.NativeWrapper";
    /**
     * If a file exists at this path, blocking is off no matter what setGcBlockEnabled set; it is
     * checked on every request.
     */
    private static final String DISABLE_FILE_PATH = "/data/local/tmp/disable-debug-gcblocker";
    /**
     * Decoded once when the class initialises; each request wraps the same array in a new buffer
     * for a fresh loader.
     */
    private static final byte[] DEX_BYTES = Base64.decode("ZGV4CjAzNQCUdxlOqnwiexwJzZaCAZzYnRISM2A0BGF0AwAAcAAAAHhWNBIAAAAAAAAAAOACAAAQAAAAcAAAAAcAAACwAAAABQAAAMwAAAAAAAAAAAAAAAYAAAAIAQAAAQAAADgBAAAcAgAAWAEAAMYBAADOAQAA0QEAAAYCAAAaAgAALgIAAEICAABWAgAAWQIAAF4CAABiAgAAaAIAAH0CAACKAgAAkAIAAKICAAABAAAAAgAAAAMAAAAEAAAABQAAAAcAAAALAAAABwAAAAUAAAAAAAAACAAAAAUAAACkAQAACQAAAAUAAACsAQAACgAAAAUAAAC0AQAACQAAAAUAAADAAQAAAQAAAAAAAAABAAQADQAAAAEAAwAOAAAAAQABAA8AAAACAAAAAAAAAAQAAgAMAAAAAQAAAAEAAAACAAAAAAAAAAYAAAAAAAAAyAIAAAAAAAABAAEAAQAAALMCAAAEAAAAcBAEAAAADgABAAEAAAAAALgCAAABAAAADgAAAAYABQAEAAAAvgIAAAcAAABxEAUAAQBxQAMAMlQOAAAAAgAAAAAAAAABAAAAAwAAAAMAAAADAAAAAAAAAAEAAAAGAAY8aW5pdD4AAUoAM0xjb20vYnl0ZWRhbmNlL2NvbW1vbi9qYXRvL2djYmxvY2tlci9OYXRpdmVXcmFwcGVyOwASTGphdmEvbGFuZy9PYmplY3Q7ABJMamF2YS9sYW5nL1N0cmluZzsAEkxqYXZhL2xhbmcvU3lzdGVtOwASTmF0aXZlV3JhcHBlci5qYXZhAAFWAANWSkoAAlZMAARWTEpKABNbTGphdmEvbGFuZy9TdHJpbmc7AAtsb2FkTGlicmFyeQAEbWFpbgAQcG9zdFN0YXJ0QmxvY2tHYwAPcHJlU3RhcnRCbG9ja0djABEABw4AEgEABw4AFgMAAAAHDj09AAAABAAAgYAE2AIBCfACAQmEAwGKAgAAAAwAAAAAAAAAAQAAAAAAAAABAAAAEAAAAHAAAAACAAAABwAAALAAAAADAAAABQAAAMwAAAAFAAAABgAAAAgBAAAGAAAAAQAAADgBAAABIAAAAwAAAFgBAAABEAAABAAAAKQBAAACIAAAEAAAAMYBAAADIAAAAwAAALMCAAAAIAAAAQAAAMgCAAAAEAAAAQAAAOACAAA=", Base64.DEFAULT);
    /**
     * 最小的 block 时间
     */
    private static final long MIN_BLOCKING_DURATION = 0L;
    /**
     * 最大的 block 时间
     */
    private static final long MAX_BLOCKING_DURATION = 10 * 1000L;

    /**
     * Read by isEnabled only after the API-level and disable-file checks pass, so setting it to
     * true cannot override them.
     */
    private static boolean IS_ENABLED = true;

    /**
     * 请求在指定时长内阻塞 GC
     *
     * @param context 用于获取宿主 ClassLoader
     * @param blockingDurationMillis 阻塞时长（毫秒），超出 (0, 10000] 时不处理
     */
    public static void requestBlockGc(Context context, final long blockingDurationMillis) {
        if (!isEnabled()) {
            return;
        }
        // Only durations in (0, 10000] pass: 0 and 10001 return at once, while 10000 is accepted.
        if (blockingDurationMillis <= MIN_BLOCKING_DURATION || blockingDurationMillis > MAX_BLOCKING_DURATION) {
            return;
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(DEX_BYTES);
        try {
            Trace.beginSection("CreateClassLoader");
            // isEnabled limits calls to API 26–28, where this class exists; if the lookup fails it
            // throws rather than returning null, and the catch below handles it.
            Class<?> inMemoryDexClassLoaderClazz = Class.forName("dalvik.system.InMemoryDexClassLoader");
            if (inMemoryDexClassLoaderClazz == null) {
                return;
            }
            Constructor<?> constructor = inMemoryDexClassLoaderClazz.getConstructor(ByteBuffer.class, ClassLoader.class);
            if (constructor == null) {
                return;
            }

            final WeakReference<BaseDexClassLoader> inMemoryClassLoaderRef;
            inMemoryClassLoaderRef = new WeakReference<>((BaseDexClassLoader) constructor.newInstance(byteBuffer, context.getClassLoader()));

            Trace.endSection();
            Trace.beginSection("InitClassLoader");

            // The strong reference taken here keeps the loader alive for the rest of the method.
            BaseDexClassLoader inMemoryClassLoader = inMemoryClassLoaderRef.get();
            if (inMemoryClassLoader == null) {
                return;
            }
            // The private pathList field is read from both loaders, so the host's context loader
            // must be a BaseDexClassLoader; otherwise get throws and the request is dropped.
            Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
            if (pathListField == null) {
                return;
            }

            pathListField.setAccessible(true);
            Object rawPathList = pathListField.get(context.getClassLoader());
            Object inMemoryPathList = pathListField.get(inMemoryClassLoader);
            if (rawPathList == null || inMemoryPathList == null) {
                return;
            }
            Field nativeLibraryPathElementsField = inMemoryPathList.getClass().getDeclaredField("nativeLibraryPathElements");
            if (nativeLibraryPathElementsField == null) {
                return;
            }

            // 让内存 ClassLoader 使用宿主的 native 库搜索路径
            nativeLibraryPathElementsField.setAccessible(true);
            Object rawNativeLibPathElements = nativeLibraryPathElementsField.get(rawPathList);
            nativeLibraryPathElementsField.set(inMemoryPathList, rawNativeLibPathElements);

            Class<?> wrapperClass = inMemoryClassLoader.loadClass(NATIVE_WRAPPER_CLASS_NAME);

            Trace.endSection();
            Trace.beginSection("BlockGc");

            // The method is static, so the receiver passed to invoke is ignored; the arguments are
            // the library name, the current uptime as the start time and the padded duration.
            Method startBlockGcMethod = wrapperClass.getMethod("postStartBlockGc", String.class, long.class, long.class);
            startBlockGcMethod.invoke(wrapperClass, HOOK_LIB, SystemClock.uptimeMillis(), (blockingDurationMillis + LOAD_NATIVE_LIB_DURATION_OFFSET_MILLIS));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each path out of the try leaves exactly one trace section open, and this call closes
            // it.
            Trace.endSection();
        }
    }

    /**
     * 开关 GC blocker
     *
     * @param enabled 是否启用
     */
    public static void setGcBlockEnabled(boolean enabled) {
        IS_ENABLED = enabled;
    }

    private static boolean isEnabled() {
        // Only Android O and P (API 26–28) are supported; any other level disables blocking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }
        File file = new File(DISABLE_FILE_PATH);
        if (file.exists()) {
            Log.d(TAG, "gcblock disabled");
            return false;
        }
        return IS_ENABLED;
    }


}
