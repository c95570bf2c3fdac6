/*
 * Maps bridge call names such as "app.log" to handler methods on three handler classes, and
 * registers those methods lazily, one class at a time. getSubscriberClassMap fills a static
 * name-to-class table. getSubscriberInfoMap looks up the class for a requested name, registers all
 * of that class's methods through putSubscriberInfoMap and putSubscriberInfo, and then copies the
 * whole class index into the caller's map. Both tables are static, so every instance reads and
 * grows the same state. Each Java method is resolved by its exact parameter types, and if any
 * lookup for a class fails, that whole class is dropped from the index.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.pony.xspace.web.jsbridge.AppGlobalJsHandler;
import com.bytedance.pony.xspace.web.jsbridge.CommonJsHandler;
import com.bytedance.pony.xspace.web.prefetch.PreFetchJsHandler;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_platform_xspace implements IBridgeIndex{
    /**
     * Holds one SubscriberInfo per handler class, keyed by the class. It starts empty and gains a
     * class only when putSubscriberInfoMap registers that class, so its content depends on which
     * call names have been requested so far.
     */
    private static Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO_INDEX = new HashMap<>();
    /**
     * Maps each bridge call name to the handler class that serves it. getSubscriberInfoMap uses it
     * to find which class to register for a requested name.
     */
    private static Map<String, Class<?>> SUBSCRIBER_CLASS_NAME_MAP = new HashMap<>();

    /*
     * Every method's first parameter is the bridge context, described by BridgeParamInfo(1).
     * */
    public void putSubscriberInfoMap(Class<?> clazz){
        // Each branch registers every bridge method of one class in a single pass. A class that
        // matches no branch adds nothing to the index.
        if (clazz.equals(AppGlobalJsHandler.class)) {
            // getDeclaredMethod needs the Java parameter types exactly as declared, and each
            // descriptor array has one entry per Java parameter in the same order. If a handler
            // signature changes, update both the type list and the array.
            try {
                // The key is the bridge name, not the Java method name. Here both are buriedPoint,
                // but many entries below differ, for example addVideoPreloadTask answers
                // "app.addPreloadTask".
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("buriedPoint", IBridgeContext.class, String.class, String.class),
                    "app.buriedPoint", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, String.class, "eventType", "", false),
                        new BridgeParamInfo(0, String.class, "params", "", false),
                    });
                // The single JSONObject parameter is described with the name "__all_params__" and
                // null, a pattern most JSONObject-only handlers in this file repeat.
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("getMaterial", IBridgeContext.class, JSONObject.class),
                    "app.getMaterial", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                // getNetworkStatus takes only the context, so its descriptor array holds just
                // BridgeParamInfo(1).
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("getNetworkStatus", IBridgeContext.class),
                    "app.getNetworkStatus", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                    });
                // The fourth descriptor argument always has the parameter's own type: "" for
                // String, null for JSONObject, false for boolean and 0 for int. Here it is false
                // for the primitive boolean.
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("changeSessionState", IBridgeContext.class, boolean.class),
                    "app.changeSessionState", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, boolean.class, "trafficReminder", false, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("getLocalState", IBridgeContext.class, JSONObject.class),
                    "app.getLocalState", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("setLocalState", IBridgeContext.class, JSONObject.class),
                    "app.setLocalState", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("clearLocalState", IBridgeContext.class, JSONObject.class),
                    "app.clearLocalState", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("takeScreenshot", IBridgeContext.class, JSONObject.class),
                    "app.takeScreenshot", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                // The bridge name "app.prfEvent" is served by the Java method monitorEvent. The
                // five named descriptors follow the five parameters after the context, in declared
                // order.
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("monitorEvent", IBridgeContext.class, String.class, JSONObject.class, JSONObject.class, JSONObject.class, boolean.class),
                    "app.prfEvent", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, String.class, "eventType", "", false),
                        new BridgeParamInfo(0, JSONObject.class, "metric", null, false),
                        new BridgeParamInfo(0, JSONObject.class, "category", null, false),
                        new BridgeParamInfo(0, JSONObject.class, "extra", null, false),
                        new BridgeParamInfo(0, boolean.class, "remote", false, false),
                    });
                // Mixes String, int and JSONObject parameters. The int level is described with 0,
                // matching the primitive type.
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("log", IBridgeContext.class, String.class, String.class, int.class, JSONObject.class),
                    "app.log", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, String.class, "tag", "", false),
                        new BridgeParamInfo(0, String.class, "message", "", false),
                        new BridgeParamInfo(0, int.class, "level", 0, false),
                        new BridgeParamInfo(0, JSONObject.class, "extra", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("addVideoPreloadTask", IBridgeContext.class, JSONObject.class),
                    "app.addPreloadTask", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("cancelPreloadTask", IBridgeContext.class, JSONObject.class),
                    "app.cancelPreloadTask", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("getUserInfo", IBridgeContext.class, JSONObject.class),
                    "app.getUserInfo", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("routeToNative", IBridgeContext.class, String.class),
                    "app.routeToNative", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, String.class, "scheme", "", false),
                    });
                // Unlike the others in this class, this bridge name has no "app." prefix, so a
                // caller must request exactly "exit". Its JSONObject parameter is named
                // "eventParams" rather than "__all_params__".
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("exit", IBridgeContext.class, JSONObject.class),
                    "exit", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "eventParams", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("getSystemVolume", IBridgeContext.class, JSONObject.class),
                    "app.getVolume", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("setSystemVolume", IBridgeContext.class, JSONObject.class),
                    "app.setVolume", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("getSystemBrightness", IBridgeContext.class, JSONObject.class),
                    "app.getBrightness", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(AppGlobalJsHandler.class,
                    AppGlobalJsHandler.class.getDeclaredMethod("setWindowBrightness", IBridgeContext.class, JSONObject.class),
                    "app.setBrightness", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // This removes the class entry, so methods already added to it in this pass
                // disappear too, along with any entry from an earlier successful call. The class
                // then has no methods in the index until a later call registers it again.
                SUBSCRIBER_INFO_INDEX.remove(AppGlobalJsHandler.class);
            }
        } else if (clazz.equals(CommonJsHandler.class)) {
            try {
                // getNavBarInfo takes only the context, like getNetworkStatus above.
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("getNavBarInfo", IBridgeContext.class),
                    "app.getNavBarInfo", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                    });
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("enableBackPress", IBridgeContext.class, JSONObject.class),
                    "app.enableBack", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("setTitle", IBridgeContext.class, JSONObject.class),
                    "app.setTitle", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("showHideNavBar", IBridgeContext.class, JSONObject.class),
                    "app.setNeedNavBarButton", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("setNeedNavBarButton", IBridgeContext.class, JSONObject.class),
                    "app.setNeedNavBarButton", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("closeActivity", IBridgeContext.class, JSONObject.class),
                    "app.close", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                // The bridge names of this class use both the "app." and "user." prefixes, so the
                // prefix does not decide which class serves a call.
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("invokeLogin", IBridgeContext.class, JSONObject.class),
                    "user.login", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                // The Java method fetch is served under "user.request". Lookups use the bridge
                // name, so renaming the Java method only affects the getDeclaredMethod string.
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("fetch", IBridgeContext.class, JSONObject.class),
                    "user.request", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("setNavStyle", IBridgeContext.class, JSONObject.class),
                    "app.setNavStyle", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
                putSubscriberInfo(CommonJsHandler.class,
                    CommonJsHandler.class.getDeclaredMethod("enableBounces", IBridgeContext.class, JSONObject.class),
                    "app.enableBounces", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                SUBSCRIBER_INFO_INDEX.remove(CommonJsHandler.class);
            }
        } else if (clazz.equals(PreFetchJsHandler.class)) {
            try {
                // The only method of this class, registered under "__prefetch".
                putSubscriberInfo(PreFetchJsHandler.class,
                    PreFetchJsHandler.class.getDeclaredMethod("webPrefetch", IBridgeContext.class, JSONObject.class),
                    "__prefetch", "public", "ASYNC",
                    new BridgeParamInfo[]{
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false),
                    });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // As in the other branches, a failed lookup leaves this class with no entry in the
                // index.
                SUBSCRIBER_INFO_INDEX.remove(PreFetchJsHandler.class);
            }
        }

    }

    /**
     * Adds one method entry to the SubscriberInfo of clazz, creating that SubscriberInfo on first
     * use. Callers supply the bridge name, the privilege and thread strings, and the parameter
     * descriptors. Every call in this file passes "public" and "ASYNC".
     */
    private static void putSubscriberInfo(Class<?> clazz, Method method, String name,  String privilege, String thread, BridgeParamInfo[] params) {
        // Lets the method be invoked through reflection even if the handler declares it
        // non-public, since getDeclaredMethod also returns non-public methods.
        method.setAccessible(true);
        SubscriberInfo info;
        // Get-or-create, so every method of a class shares one SubscriberInfo instead of each call
        // replacing the previous one.
        if (SUBSCRIBER_INFO_INDEX.containsKey(clazz)){
            info = SUBSCRIBER_INFO_INDEX.get(clazz);
        } else {
            info = new SubscriberInfo();
            SUBSCRIBER_INFO_INDEX.put(clazz, info);
        }
        // The entry is keyed by the bridge name. A repeated call for a class adds its entries
        // again under the same names in the same SubscriberInfo.
        info.putMethodInfo(name, new BridgeMethodInfo(method, name, privilege, thread, params));
    }

    /**
     * Registers, on demand, the handler class of the requested call name, then hands the caller
     * every class registered so far, not only the class just found.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> subscriberInfoMap, String method){
        // Builds the name table on the first call only. Later calls reuse the static table.
        if (SUBSCRIBER_CLASS_NAME_MAP.isEmpty()) {
            getSubscriberClassMap();
        }

        // An unknown name registers nothing, but the copy below still runs. A known name
        // re-registers its whole class on every call. For example, "app.setTitle" resolves to
        // CommonJsHandler, whose ten methods are looked up again each time.
        if (SUBSCRIBER_CLASS_NAME_MAP.containsKey(method)) {
            putSubscriberInfoMap(SUBSCRIBER_CLASS_NAME_MAP.get(method));
        }
        // Copies the class entries, so the caller's map holds the same SubscriberInfo objects the
        // index holds.
        subscriberInfoMap.putAll(SUBSCRIBER_INFO_INDEX);
    }

    /**
     * Puts each bridge name with its class. Every put here repeats the names and classes used in
     * putSubscriberInfoMap, so the two lists must change together, or getSubscriberInfoMap will
     * ask for a class under a name it never registers.
     */
    private void getSubscriberClassMap(){
        /* AppGlobalJsHandler */
        try {
            // Nineteen names for AppGlobalJsHandler follow, matching its nineteen registrations
            // above.
            SUBSCRIBER_CLASS_NAME_MAP.put("app.buriedPoint", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.getMaterial", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.getNetworkStatus", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.changeSessionState", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.getLocalState", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.setLocalState", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.clearLocalState", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.takeScreenshot", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.prfEvent", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.log", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.addPreloadTask", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.cancelPreloadTask", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.getUserInfo", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.routeToNative", AppGlobalJsHandler.class);
            // Stored without a prefix, matching the "exit" registration above.
            SUBSCRIBER_CLASS_NAME_MAP.put("exit", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.getVolume", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.setVolume", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.getBrightness", AppGlobalJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.setBrightness", AppGlobalJsHandler.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* CommonJsHandler */
        try {
            // Each class group has its own try block, so an exception while filling one group
            // would not skip the groups after it.
            SUBSCRIBER_CLASS_NAME_MAP.put("app.getNavBarInfo", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.enableBack", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.setTitle", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.setNeedNavBarButton", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.setNeedNavBarButton", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.close", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("user.login", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("user.request", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.setNavStyle", CommonJsHandler.class);
            SUBSCRIBER_CLASS_NAME_MAP.put("app.enableBounces", CommonJsHandler.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* PreFetchJsHandler */
        try {
            // The prefetch class serves this single name.
            SUBSCRIBER_CLASS_NAME_MAP.put("__prefetch", PreFetchJsHandler.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getSubscriberInfoMap, this fills the name table on every call. That is harmless
     * because the puts only rewrite the same names with the same classes.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> subscriberClassNameMap){
        getSubscriberClassMap();
        // Copies all current name-to-class pairs into the caller's map, leaving the caller's
        // existing entries for other names in place.
        subscriberClassNameMap.putAll(SUBSCRIBER_CLASS_NAME_MAP);
    }
}
