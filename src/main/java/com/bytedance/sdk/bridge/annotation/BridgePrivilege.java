/*
 * Runtime-retained annotation whose string constants name the privilege levels given when
 * registering bridge methods.
 */
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BridgePrivilege {

    String PUBLIC = "public";
    String PROTECTED = "protected";
    String PRIVATE = "private";
}
