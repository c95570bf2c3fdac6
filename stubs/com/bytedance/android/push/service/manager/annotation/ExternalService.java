// Stand-in for the push service manager's marker (com.bytedance.android.push.service.manager.annotation.ExternalService):
// marks an interface whose implementation the push host provides.
package com.bytedance.android.push.service.manager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ExternalService {
}
