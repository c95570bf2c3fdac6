// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): one bridge method of a handler class.
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;

/**
 * An immutable holder of reflection data; BridgeManager invokes getMethod() on the handler and
 * fills its arguments in paramInfos order.
 */
public class BridgeMethodInfo {
    private final Method method;
    private final String name;
    private final String privilege;
    private final String syncType;
    private final BridgeParamInfo[] paramInfos;

    public BridgeMethodInfo(Method method, String name, String privilege, String syncType,
                            BridgeParamInfo[] paramInfos) {
        this.method = method;
        this.name = name;
        this.privilege = privilege;
        this.syncType = syncType;
        this.paramInfos = paramInfos;
    }

    public Method getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getSyncType() {
        return syncType;
    }

    public BridgeParamInfo[] getParamInfos() {
        return paramInfos;
    }
}
