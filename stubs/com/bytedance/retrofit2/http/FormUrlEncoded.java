// Stand-in for the TTNet Retrofit annotation FormUrlEncoded (vendor SDK not available); read by com.bytedance.retrofit2.Retrofit.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The request body is form-encoded from the @FieldMap parameters. */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormUrlEncoded {
}
