// Stand-in for the TTNet Retrofit annotation Streaming (vendor SDK not available); read by com.bytedance.retrofit2.Retrofit.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The response body is handed over as a stream, not read into memory first. */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Streaming {
}
