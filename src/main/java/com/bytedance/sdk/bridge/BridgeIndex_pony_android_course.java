/*
 * Builds a lookup from bridge call names to handler classes and, for each class, a SubscriberInfo
 * holding reflective Method objects with their privilege, sync type and parameter descriptions.
 * Two static maps hold this state for all instances. The first maps names to classes and is filled
 * lazily. The second maps classes to SubscriberInfo and is filled one class at a time. A lookup by
 * name fills the name map if it is empty, registers every method of the matching class, then
 * copies everything registered so far into the caller's map. Exposed names need not match Java
 * method names: for example, "app.videoToHomework" maps to openHomework.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.edu.pony.course.jshandler.CourseJsHandler;
import com.bytedance.edu.pony.course.jshandler.CourseVideoJsHandler;
import com.bytedance.sdk.bridge.annotation.BridgePrivilege;
import com.bytedance.sdk.bridge.annotation.BridgeSyncType;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_pony_android_course implements IBridgeIndex {
    /**
     * Maps each class to its registered methods; it grows as lookups hit new classes and keeps the
     * entries from earlier lookups.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap<>();
    /**
     * Maps each exposed bridge name to the handler class that declares it, eleven names across two
     * classes.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    /**
     * Registers every bridge method of the given class, not only the one looked up; a class other
     * than the two handled here adds nothing. For example, a lookup of "vibrate" registers all
     * nine CourseJsHandler methods.
     */
    public void putSubscriberInfoMap(Class<?> clazz) {
        if (clazz.equals(CourseVideoJsHandler.class)) {
            try {
                // The parameter types given to getDeclaredMethod must equal the declared
                // signature, or NoSuchMethodException skips this class. The first BridgeParamInfo
                // describes the IBridgeContext parameter, and the next ones follow the remaining
                // parameters in order.
                putSubscriberInfo(CourseVideoJsHandler.class, CourseVideoJsHandler.class.getDeclaredMethod("playerAction", IBridgeContext.class, JSONObject.class),
                        "playerAction",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false)
                );
                putSubscriberInfo(CourseVideoJsHandler.class, CourseVideoJsHandler.class.getDeclaredMethod("getPlayerInfo", IBridgeContext.class, JSONObject.class),
                        "getPlayerInfo",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false)
                );
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Drops the class's whole SubscriberInfo, including methods already added above,
                // so a class with one missing method exposes none.
                sSubscriberInfoMap.remove(CourseVideoJsHandler.class);
            }
        } else if (clazz.equals(CourseJsHandler.class)) {
            try {
                // Each named parameter carries its default in declaration order: 0L for the longs,
                // 0 for the ints and an empty string for the strings.
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("openLessonMap", IBridgeContext.class, long.class, long.class, String.class, int.class, int.class, long.class, long.class, String.class),
                        "openLessonMap",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, long.class, "moduleId", 0L, false),
                        new BridgeParamInfo(0, long.class, "sliceId", 0L, false),
                        new BridgeParamInfo(0, String.class, "componentId", "", false),
                        new BridgeParamInfo(0, int.class, "currentUsedTime", 0, false),
                        new BridgeParamInfo(0, int.class, "componentStartType", 0, false),
                        new BridgeParamInfo(0, long.class, "startTime", 0L, false),
                        new BridgeParamInfo(0, long.class, "startTimeVideo", 0L, false),
                        new BridgeParamInfo(0, String.class, "dataFormatVersion", "", false)
                );
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("closeLessonMap", IBridgeContext.class),
                        "closeLessonMap",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1)
                );
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("vibrate", IBridgeContext.class, JSONObject.class),
                        "vibrate",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false)
                );
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("loaded", IBridgeContext.class),
                        "loaded",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1)
                );
                // Registered under a dotted name that differs from the Java method name; the name
                // map uses the same dotted string, so the two must change together.
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("showLoading", IBridgeContext.class),
                        "lesson.showLoading",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1)
                );
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("updateElement", IBridgeContext.class, JSONObject.class),
                        "map.updateElement",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false)
                );
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("openVideo", IBridgeContext.class, JSONObject.class),
                        "openVideo",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false)
                );
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("openHomework", IBridgeContext.class, JSONObject.class),
                        "app.videoToHomework",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false)
                );
                putSubscriberInfo(CourseJsHandler.class, CourseJsHandler.class.getDeclaredMethod("lessonReload", IBridgeContext.class, JSONObject.class),
                        "lesson.reload",
                        BridgePrivilege.PUBLIC,
                        BridgeSyncType.ASYNC,
                        new BridgeParamInfo(1),
                        new BridgeParamInfo(0, JSONObject.class, "__all_params__", null, false)
                );
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(CourseJsHandler.class);
            }
        }
    }

    /**
     * Gets or creates the class's SubscriberInfo so all its methods share one entry, then adds
     * this method under its exposed name.
     */
    private static void putSubscriberInfo(Class<?> clazz, Method method, String methodName, @BridgePrivilege String privilege, @BridgeSyncType String syncType, BridgeParamInfo... paramInfo) {
        // Lets the bridge invoke the method reflectively even when it is not public.
        method.setAccessible(true);
        SubscriberInfo subscriberInfo;
        if (sSubscriberInfoMap.containsKey(clazz)) {
            subscriberInfo = sSubscriberInfoMap.get(clazz);
        } else {
            subscriberInfo = new SubscriberInfo();
            sSubscriberInfoMap.put(clazz, subscriberInfo);
        }
        subscriberInfo.putMethodInfo(methodName, new BridgeMethodInfo(method, methodName, privilege, syncType, paramInfo));
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> subscriberInfoMap, String name) {
        // Fills the map lazily on first use; it is empty only before the first fill, since nothing
        // in this class removes from it.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        // An unknown name registers nothing, but the copy below still runs, so the caller receives
        // whatever earlier lookups registered, possibly nothing.
        if (sClassNameMap.containsKey(name)) {
            Class<?> clazz = sClassNameMap.get(name);
            putSubscriberInfoMap(clazz);
        }
        // Copies every class registered so far, not only the one for this name; after lookups of
        // "vibrate" and then "playerAction", the caller gets both handler classes.
        subscriberInfoMap.putAll(sSubscriberInfoMap);
    }

    /**
     * Writes all eleven name entries; running it again rewrites the same keys with the same
     * classes, so repeated calls leave the map unchanged.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("playerAction", CourseVideoJsHandler.class);
            sClassNameMap.put("getPlayerInfo", CourseVideoJsHandler.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("openLessonMap", CourseJsHandler.class);
            sClassNameMap.put("closeLessonMap", CourseJsHandler.class);
            sClassNameMap.put("vibrate", CourseJsHandler.class);
            sClassNameMap.put("loaded", CourseJsHandler.class);
            sClassNameMap.put("lesson.showLoading", CourseJsHandler.class);
            sClassNameMap.put("map.updateElement", CourseJsHandler.class);
            sClassNameMap.put("openVideo", CourseJsHandler.class);
            sClassNameMap.put("app.videoToHomework", CourseJsHandler.class);
            sClassNameMap.put("lesson.reload", CourseJsHandler.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> classMap) {
        // Refills on every call instead of checking for emptiness; the result matches a single
        // fill, since each put rewrites an existing key with the same class.
        getSubscriberClassMap();
        classMap.putAll(sClassNameMap);
    }
}
