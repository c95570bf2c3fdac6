// Stand-in for the TTNet Retrofit annotation HeaderList (vendor SDK not available); read by com.bytedance.retrofit2.Retrofit.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Request headers, a list of com.bytedance.retrofit2.client.Header. */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface HeaderList {
}
