/*
 * Maps bridge method names that JavaScript can call to reflective handles on CommonJsHandler
 * methods and their parameter descriptors. Two static maps are shared by every instance: one maps
 * each bridge name to its handler class, and one maps each handler class to its registered
 * methods. getSubscriberInfoMap fills the name map on first use, registers the methods of the
 * class behind the requested name, then copies everything registered so far into the caller's map.
 * getSubscriberClassMap refills the name map and copies it out.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.pony.xspace.web.jsbridge.CommonJsHandler;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_pony_android_webview implements IBridgeIndex {
    /**
     * Keyed by handler class; each SubscriberInfo collects that class's methods keyed by bridge
     * name.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap<>();
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    public void putSubscriberInfoMap(Class<?> clz) {
        String allParams = "__all_params__";
        String publicAccess = "public";
        // Only CommonJsHandler is recognized, so any other class registers nothing.
        if (clz.equals(CommonJsHandler.class)) {
            try {
                // Each descriptor array has one entry per Java parameter, in the same order as the
                // parameter types passed to getDeclaredMethod.
                putSubscriberInfo(CommonJsHandler.class, CommonJsHandler.class.getDeclaredMethod("getNavBarInfo", new Class[]{IBridgeContext.class}), "app.getNavBarInfo", publicAccess, "ASYNC", new BridgeParamInfo[]{new BridgeParamInfo(1)});
                putSubscriberInfo(CommonJsHandler.class, CommonJsHandler.class.getDeclaredMethod("enableBackPress", new Class[]{IBridgeContext.class, JSONObject.class}), "app.enableBack", publicAccess, "ASYNC", new BridgeParamInfo[]{new BridgeParamInfo(1), new BridgeParamInfo(0, JSONObject.class, allParams, null, false)});
                putSubscriberInfo(CommonJsHandler.class, CommonJsHandler.class.getDeclaredMethod("setTitle", new Class[]{IBridgeContext.class, JSONObject.class}), "app.setTitle", publicAccess, "ASYNC", new BridgeParamInfo[]{new BridgeParamInfo(1), new BridgeParamInfo(0, JSONObject.class, allParams, null, false)});
                putSubscriberInfo(CommonJsHandler.class, CommonJsHandler.class.getDeclaredMethod("showHideNavBar", new Class[]{IBridgeContext.class, JSONObject.class}), "app.setNeedNavBarButton", publicAccess, "ASYNC", new BridgeParamInfo[]{new BridgeParamInfo(1), new BridgeParamInfo(0, JSONObject.class, allParams, null, false)});
                putSubscriberInfo(CommonJsHandler.class, CommonJsHandler.class.getDeclaredMethod("closeActivity", new Class[]{IBridgeContext.class, JSONObject.class}), "app.close", publicAccess, "ASYNC", new BridgeParamInfo[]{new BridgeParamInfo(1), new BridgeParamInfo(0, JSONObject.class, allParams, null, false)});
                putSubscriberInfo(CommonJsHandler.class, CommonJsHandler.class.getDeclaredMethod("invokeLogin", new Class[]{IBridgeContext.class, JSONObject.class}), "user.login", publicAccess, "ASYNC", new BridgeParamInfo[]{new BridgeParamInfo(1), new BridgeParamInfo(0, JSONObject.class, allParams, null, false)});
                putSubscriberInfo(CommonJsHandler.class, CommonJsHandler.class.getDeclaredMethod("fetch", new Class[]{IBridgeContext.class, JSONObject.class}), "user.request", publicAccess, "ASYNC", new BridgeParamInfo[]{new BridgeParamInfo(1), new BridgeParamInfo(0, JSONObject.class, allParams, null, false)});
                putSubscriberInfo(CommonJsHandler.class, CommonJsHandler.class.getDeclaredMethod("setNavStyle", new Class[]{IBridgeContext.class, JSONObject.class}), "app.setNavStyle", publicAccess, "ASYNC", new BridgeParamInfo[]{new BridgeParamInfo(1), new BridgeParamInfo(0, JSONObject.class, allParams, null, false)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // A failed lookup drops the class's whole entry, so methods registered on earlier
                // lines are discarded too, and later lines are skipped.
                sSubscriberInfoMap.remove(CommonJsHandler.class);
            }
        }
    }

    private static void putSubscriberInfo(Class<?> clz, Method method, String name, String accessLevel, String threadMode, BridgeParamInfo[] params) {
        // Lets the later reflective call reach the method even when it is not public.
        method.setAccessible(true);
        SubscriberInfo subscriberInfo;
        // Reusing the existing entry lets all eight calls for CommonJsHandler accumulate into one
        // SubscriberInfo.
        if (sSubscriberInfoMap.containsKey(clz)) {
            subscriberInfo = sSubscriberInfoMap.get(clz);
        } else {
            subscriberInfo = new SubscriberInfo();
            sSubscriberInfoMap.put(clz, subscriberInfo);
        }
        subscriberInfo.putMethodInfo(name, new BridgeMethodInfo(method, name, accessLevel, threadMode, params));
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> map, String name) {
        // The name map is built lazily, on the first lookup.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        // Registration is per class, not per name: asking for "app.close" registers all eight
        // CommonJsHandler methods. An unknown name registers nothing but still copies whatever
        // earlier calls registered.
        if (sClassNameMap.containsKey(name)) {
            putSubscriberInfoMap(sClassNameMap.get(name));
        }
        // Copies map entries only, so the caller shares the same SubscriberInfo objects.
        map.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        try {
            // These keys must match the bridge names used in putSubscriberInfoMap, or lookups for
            // them find no class.
            sClassNameMap.put("app.getNavBarInfo", CommonJsHandler.class);
            sClassNameMap.put("app.enableBack", CommonJsHandler.class);
            sClassNameMap.put("app.setTitle", CommonJsHandler.class);
            sClassNameMap.put("app.setNeedNavBarButton", CommonJsHandler.class);
            sClassNameMap.put("app.close", CommonJsHandler.class);
            sClassNameMap.put("user.login", CommonJsHandler.class);
            sClassNameMap.put("user.request", CommonJsHandler.class);
            sClassNameMap.put("app.setNavStyle", CommonJsHandler.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> subscriberMap) {
        // Runs on every call; re-putting the same keys with the same values leaves the map
        // unchanged.
        getSubscriberClassMap();
        subscriberMap.putAll(sClassNameMap);
    }
}
