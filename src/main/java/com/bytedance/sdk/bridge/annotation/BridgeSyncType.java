/*
 * Runtime-retained annotation holding the ASYNC and SYNC strings used as a bridge method's sync
 * type.
 */
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BridgeSyncType {

    public static final String ASYNC = "ASYNC";

    public static final String SYNC = "SYNC";
}
