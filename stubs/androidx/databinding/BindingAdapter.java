// Stand-in for AndroidX Data Binding's BindingAdapter annotation (androidx.databinding, not served
// by Maven Central): marks a static method that binds the named layout attributes.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
