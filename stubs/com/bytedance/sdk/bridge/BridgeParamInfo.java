// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): one parameter of a bridge method,
// either the bridge context (type 1) or a value read from the call's params by name (type 0).
package com.bytedance.sdk.bridge;

public class BridgeParamInfo {
    public static final int PARAM_VALUE = 0;
    public static final int PARAM_CONTEXT = 1;
    /** The name under which the whole params object is passed. */
    public static final String ALL_PARAMS = "__all_params__";

    private final int paramType;
    private final Class<?> type;
    private final String name;
    private final Object defaultValue;
    private final boolean required;

    public BridgeParamInfo(int paramType) {
        this(paramType, null, null, null, false);
    }

    public BridgeParamInfo(int paramType, Class<?> type, String name, Object defaultValue, boolean required) {
        this.paramType = paramType;
        this.type = type;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
    }

    public int getParamType() {
        return paramType;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public boolean isRequired() {
        return required;
    }
}
