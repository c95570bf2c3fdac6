/*
 * Keeps two static registries of bridge indexes, one of class names and one of IBridgeIndex
 * instances. Each getter clears its list and refills it from a fixed load method, then returns the
 * shared list rather than a copy. Copy-on-write lists let readers iterate a list while another
 * call rebuilds it.
 */
package com.bytedance.sdk.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeIndexManager {

    private final static List<String> sClassNameList = new CopyOnWriteArrayList<>();
    private final static List<IBridgeIndex> sIBridgeIndices = new CopyOnWriteArrayList<>();

    public static List<String> getClassNameList() {
        // Clearing first keeps a repeated call from appending the same names a second time.
        sClassNameList.clear();
        loadClassNameList();
        return sClassNameList;
    }

    public static List<IBridgeIndex> getIBridgeIndices() {
        // Builds new index instances on every call, replacing the ones from the previous call.
        sIBridgeIndices.clear();
        loadIBridgeIndices();
        return sIBridgeIndices;
    }

    // Fully qualified names of the registered bridge index classes
    static void loadClassNameList() {
        sClassNameList.add(
                "com.bytedance.sdk.bridge.BridgeIndex_daed165571b1a12ece05ca835d048944_authjs_bridge");
        sClassNameList.add(
                "com.bytedance.sdk.bridge.BridgeIndex_daed165571b1a12ece05ca835d048944_js_bridge");
        sClassNameList.add(
                "com.bytedance.sdk.bridge.BridgeIndex_pony_android_course");
        sClassNameList.add(
                "com.bytedance.sdk.bridge.BridgeIndex_platform_xspace");
        sClassNameList.add(
                "com.bytedance.sdk.bridge.BridgeIndex_pony_android_webview");
    }

    /**
     * Instantiates the same five classes whose names loadClassNameList records, in the same order.
     */
    static void loadIBridgeIndices() {
        sIBridgeIndices.add(new BridgeIndex_daed165571b1a12ece05ca835d048944_authjs_bridge());
        sIBridgeIndices.add(new BridgeIndex_daed165571b1a12ece05ca835d048944_js_bridge());
        sIBridgeIndices.add(new BridgeIndex_pony_android_course());
        sIBridgeIndices.add(new BridgeIndex_platform_xspace());
        sIBridgeIndices.add(new BridgeIndex_pony_android_webview());
    }
}
