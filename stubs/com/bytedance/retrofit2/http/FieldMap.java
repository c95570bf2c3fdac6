// Stand-in for the TTNet Retrofit annotation FieldMap (vendor SDK not available); read by com.bytedance.retrofit2.Retrofit.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Form fields from a map, for @FormUrlEncoded methods; entries with null values are left out. Names and values are URL-encoded unless encode is false (already encoded). */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldMap {
    boolean encode() default true;
}
