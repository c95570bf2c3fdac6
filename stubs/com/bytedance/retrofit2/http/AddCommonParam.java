// Stand-in for the TTNet Retrofit annotation AddCommonParam (vendor SDK not available); read by com.bytedance.retrofit2.Retrofit.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Whether the common parameters are added to the request (Request.isAddCommonParam()). */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AddCommonParam {
}
