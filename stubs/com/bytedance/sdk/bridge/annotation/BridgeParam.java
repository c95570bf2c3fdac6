// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the name under which a bridge method
// parameter is read from the call's params ("__all_params__" for the whole object).
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String value();
}
