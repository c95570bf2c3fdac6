// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.json): a field that CJPayJsonParser
// leaves out when writing JSON.
package com.android.ttcjpaysdk.base.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CJPayIgnore {
}
