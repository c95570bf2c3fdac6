/*
 * Registers broadcast receivers, falling back to a reflective path when the normal call fails. On
 * API 21 and 22, registerReceiver builds the receiver's IIntentReceiver through LoadedApk. It then
 * calls ActivityManagerNative's registerReceiver directly on the raw IActivityManager, the app
 * thread and the user id. Hidden-API handles and looked-up values are cached in static fields
 * shared by every caller. Each reflective failure ORs a bit into sErrorStat, which getErrorStat
 * exposes.
 */
package com.bytedance.platform.godzilla.crash;

import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.bytedance.platform.godzilla.utils.ActivityThreadUtils;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

public final class TooManyReceiverPlugin {

    private static final String TAG = "TooManyReceiverPlugin";

    /**
     * Caches from a successful lookup are reused for every host, so the first host's values win. A
     * null (or -1 for the user id) means "not yet obtained", and the lookup is retried on the next
     * call.
     */
    private static Object mPackageInfo;
    private static int mUserId = -1;
    private static Object mRawIActivityManager;
    private static Method mGetOuterContextMethod;
    private static Method mRegisterReceiverMethod;

    /**
     * Each flag is a distinct single bit, from 1 up to 8388608. Several failures can therefore be
     * ORed together without overwriting each other.
     */
    private static final int ERROR_OK = 0;
    private static final int ERROR_1 = 1;
    private static final int ERROR_2 = 2;
    private static final int ERROR_3 = 4;
    private static final int ERROR_4 = 8;
    private static final int ERROR_5 = 16;
    private static final int ERROR_6 = 32;
    private static final int ERROR_7 = 64;
    private static final int ERROR_8 = 128;
    private static final int ERROR_9 = 256;
    private static final int ERROR_10 = 512;
    private static final int ERROR_11 = 1024;
    private static final int ERROR_12 = 2048;
    private static final int ERROR_13 = 4096;
    private static final int ERROR_14 = 8192;
    private static final int ERROR_15 = 16384;
    private static final int ERROR_16 = 32768;
    private static final int ERROR_17 = 65536;
    private static final int ERROR_18 = 131072;
    private static final int ERROR_19 = 262144;
    private static final int ERROR_20 = 524288;
    private static final int ERROR_21 = 1048576;
    private static final int ERROR_22 = 2097152;
    private static final int ERROR_23 = 4194304;
    private static final int ERROR_24 = 8388608;

    /**
     * Accumulates failure bits over the process lifetime. This class only ORs bits in and never
     * clears them.
     */
    private static int sErrorStat = ERROR_OK;

    private TooManyReceiverPlugin() {
    }

    @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
    @Proxy(value = "registerReceiver")
    @Skip(value = {"com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer"})
    public static Intent registerReceiverSafely(Context host, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // On success the sticky Intent, or null, is returned unchanged.
            return host.registerReceiver(receiver, filter);
        } catch (Exception ex) {
            // The exception is rethrown unless the optimizer's fix is switched on. When it is on,
            // registration is retried through ReceiverRegisterCrashOptimizer without the host
            // context.
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            }
            throw ex;
        }
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, Context host) {
        // The direct path is tried only on API 21 or 22. Every other level goes straight to the
        // fallback at the end of the method.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                Object iIntentReceiver = getIIntentReceiver(receiver, host);
                if (iIntentReceiver != null) {
                    // The method is found by name only, so the first public method called
                    // registerReceiver is cached. That cached method is used for all later calls.
                    if (mRegisterReceiverMethod == null) {
                        Class clz = Class.forName("android.app.ActivityManagerNative");
                        Method[] methods = clz.getMethods();
                        for (int i = 0; i < methods.length; i++) {
                            Method method = methods[i];
                            if (method.getName().equals("registerReceiver")) {
                                mRegisterReceiverMethod = method;
                                break;
                            }
                        }
                    }
                    if (mRegisterReceiverMethod != null) {
                        Object rawIActivityManager = TooManyReceiverPlugin.getRawIActivityManager();
                        if (rawIActivityManager == null) {
                            sErrorStat = sErrorStat | ERROR_16;
                        }
                        Object appThread = ActivityThreadUtils.getAppThread();
                        if (appThread == null) {
                            sErrorStat = sErrorStat | ERROR_17;
                        }
                        int userId = TooManyReceiverPlugin.getUserId(host);
                        if (userId < 0) {
                            sErrorStat = sErrorStat | ERROR_17;
                        }
                        // All three values must be present. If any is missing, the flags above are
                        // set and execution falls through to the fallback below instead of
                        // invoking.
                        if (rawIActivityManager != null && appThread != null && userId >= 0) {
                            // The arguments are the app thread, the package name, the dispatcher's
                            // IIntentReceiver, the filter, a null fifth argument and the user id,
                            // in that order.
                            return (Intent) mRegisterReceiverMethod.invoke(rawIActivityManager,
                                    appThread, host.getPackageName(),
                                    iIntentReceiver, filter, null, userId);
                        }
                    } else {
                        sErrorStat = sErrorStat | ERROR_18;
                    }
                }
            } catch (ClassNotFoundException e) {
                sErrorStat = sErrorStat | ERROR_19;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                sErrorStat = sErrorStat | ERROR_20;
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                sErrorStat = sErrorStat | ERROR_21;
                e.printStackTrace();
            }
        }
        // This is reached on other API levels, when the dispatcher is null, or after a caught
        // reflective failure. host must be a ContextWrapper. Registration is done on its base
        // context through the same exception handling as the proxy.
        return registerReceiverSafely(((ContextWrapper) host).getBaseContext(), receiver, filter);
    }

    /**
     * Callers can test individual bits. For example, a value of 3 means flags 1 and 2 were both
     * set.
     */
    public static int getErrorStat() {
        return sErrorStat;
    }

    /**
     * Reads ContextImpl.mPackageInfo of the base context and caches it.
     */
    private static Object getPackageInfo(Context host) {
        // The cache is filled only when the read yields a non-null value. Failures leave it null,
        // so the next call tries again.
        if (mPackageInfo == null) {
            try {
                ContextWrapper contextWrapper = (ContextWrapper) host;
                Class contextImplClz = Class.forName("android.app.ContextImpl");
                Field pi = contextImplClz.getDeclaredField("mPackageInfo");
                pi.setAccessible(true);
                // The field is read from the host's base context, so that base context is expected
                // to be a ContextImpl.
                mPackageInfo = pi.get(contextWrapper.getBaseContext());
            } catch (ClassNotFoundException e) {
                sErrorStat = sErrorStat | ERROR_1;
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                sErrorStat = sErrorStat | ERROR_2;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                sErrorStat = sErrorStat | ERROR_3;
                e.printStackTrace();
            }
        }
        return mPackageInfo;
    }

    /**
     * Calls ContextImpl#getOuterContext() on the base context.
     */
    private static Context getOuterContext(Context host) {
        // Only the Method handle is cached here. The outer context is fetched fresh from each
        // host's base context on every call.
        if (mGetOuterContextMethod == null) {
            try {
                Class contextImplClz = Class.forName("android.app.ContextImpl");
                mGetOuterContextMethod = contextImplClz.getDeclaredMethod("getOuterContext");
                mGetOuterContextMethod.setAccessible(true);
            } catch (ClassNotFoundException e) {
                sErrorStat = sErrorStat | ERROR_4;
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                sErrorStat = sErrorStat | ERROR_7;
                e.printStackTrace();
            }
        }
        if (mGetOuterContextMethod != null) {
            try {
                ContextWrapper contextWrapper = (ContextWrapper) host;
                return (Context) mGetOuterContextMethod.invoke(contextWrapper.getBaseContext());
            } catch (IllegalAccessException e) {
                sErrorStat = sErrorStat | ERROR_5;
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                sErrorStat = sErrorStat | ERROR_6;
                e.printStackTrace();
            }
        }
        // Callers treat null as "unavailable". getIIntentReceiver then skips the dispatcher call.
        return null;
    }

    /**
     * Calls ContextImpl#getUserId() on the base context and caches the result.
     */
    private static int getUserId(Context host) {
        // mUserId starts at -1, so the lookup runs until it produces a non-negative id. That id is
        // then reused for all hosts.
        if (mUserId < 0) {
            try {
                ContextWrapper contextWrapper = (ContextWrapper) host;
                Class contextImplClz = Class.forName("android.app.ContextImpl");
                Method getUserIdMethod = contextImplClz.getDeclaredMethod("getUserId");
                getUserIdMethod.setAccessible(true);
                mUserId = (int) getUserIdMethod.invoke(contextWrapper.getBaseContext());
            } catch (ClassNotFoundException e) {
                sErrorStat = sErrorStat | ERROR_8;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                sErrorStat = sErrorStat | ERROR_9;
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                sErrorStat = sErrorStat | ERROR_10;
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                sErrorStat = sErrorStat | ERROR_11;
                e.printStackTrace();
            }
        }
        return mUserId;
    }


    /**
     * Obtains the IIntentReceiver for the receiver through LoadedApk#getReceiverDispatcher.
     */
    private static Object getIIntentReceiver(BroadcastReceiver receiver, Context host) {

        Object resultObject = null;

        try {

            // Unlike the other lookups, this method handle is looked up again on every call rather
            // than cached.
            Class clz = Class.forName("android.app.LoadedApk");

            Method method = clz.getDeclaredMethod("getReceiverDispatcher", new Class[]{BroadcastReceiver.class, Context.class, Handler.class, Instrumentation.class, Boolean.TYPE});
            method.setAccessible(true);

            // handler.
            Handler handler = (Handler) ActivityThreadUtils.getHInActivityThread();

            // instrumentation.
            Instrumentation instrumentation = (Instrumentation) ActivityThreadUtils.getInstrumentation();

            // context.
            Context context = getOuterContext(host);

            // LoadedApk.
            Object loadedApk = getPackageInfo(host);

            // All four inputs must be non-null. Otherwise the method returns null without setting
            // any flag, and registerReceiver falls back to the normal registration.
            if (handler != null && instrumentation != null && context != null && loadedApk != null) {
                // The final true is passed as the boolean parameter of getReceiverDispatcher.
                resultObject = method.invoke(loadedApk, receiver, context, handler, instrumentation, true);
            }

        } catch (ClassNotFoundException e) {
            sErrorStat = sErrorStat | ERROR_12;
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            sErrorStat = sErrorStat | ERROR_13;
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            sErrorStat = sErrorStat | ERROR_14;
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            sErrorStat = sErrorStat | ERROR_15;
            e.printStackTrace();
        }
        return resultObject;
    }

    /**
     * Reads the instance held by ActivityManagerNative.gDefault (an android.util.Singleton).
     *
     * @return android.app.IActivityManager
     */
    static Object getRawIActivityManager() {
        // gDefault is static, so it is read with a null receiver. Its Singleton's mInstance field
        // then holds the IActivityManager.
        if (mRawIActivityManager == null) {
            Class<?> activityManager = null;
            try {
                activityManager = Class.forName("android.app.ActivityManagerNative");
                Field field = activityManager.getDeclaredField("gDefault");
                field.setAccessible(true);
                Object gDefaultObject = field.get(null);
                Class<?> singleton = Class.forName("android.util.Singleton");
                Field instanceField = singleton.getDeclaredField("mInstance");
                instanceField.setAccessible(true);
                // If the Singleton has not yet created its instance, this stays null and the
                // lookup repeats on the next call.
                mRawIActivityManager = instanceField.get(gDefaultObject);
            } catch (ClassNotFoundException e) {
                sErrorStat = sErrorStat | ERROR_22;
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                sErrorStat = sErrorStat | ERROR_23;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                sErrorStat = sErrorStat | ERROR_24;
                e.printStackTrace();
            }
        }
        return mRawIActivityManager;
    }
}
