// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): decides whether a call from a source
// (for JS calls, the page URL) may run a bridge method.
package com.bytedance.sdk.bridge;

public interface IBridgeAuthenticator<T> {
    boolean auth(T source, BridgeMethodInfo methodInfo);
}
