// Stand-in for the TTNet Retrofit Converter (vendor SDK not available): turns bodies into objects
// and objects into bodies.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /** A converter from a response body to the given type, or null if this factory has none. */
        public Converter<TypedInput, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                              Retrofit retrofit) {
            return null;
        }

        /** A converter from the given type to a request body, or null if this factory has none. */
        public Converter<?, TypedOutput> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }
    }
}
