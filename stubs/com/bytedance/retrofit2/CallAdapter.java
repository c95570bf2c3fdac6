// Stand-in for the TTNet Retrofit CallAdapter (vendor SDK not available): turns a Call into the
// return type of a service method.
package com.bytedance.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public interface CallAdapter<R, T> {
    /** The type the response body is converted to. */
    Type responseType();

    T adapt(Call<R> call);

    abstract class Factory {
        /** An adapter for methods returning returnType, or null if this factory has none. */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        /** The raw class of a type, e.g. List for List<String>. */
        protected static Class<?> a(Type type) {
            return Types.getRawType(type);
        }

        /** The upper bound of the type argument at index, e.g. String for Call<? extends String>. */
        protected static Type a(int index, ParameterizedType type) {
            return Types.getParameterUpperBound(index, type);
        }
    }

    /** Reflection helpers shared by Retrofit and the factories. */
    final class Types {
        private Types() {
        }

        static Class<?> getRawType(Type type) {
            if (type == null) throw new NullPointerException("type == null");
            if (type instanceof Class<?>) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            }
            if (type instanceof GenericArrayType) {
                Type componentType = ((GenericArrayType) type).getGenericComponentType();
                return java.lang.reflect.Array.newInstance(getRawType(componentType), 0).getClass();
            }
            if (type instanceof TypeVariable) {
                return Object.class;
            }
            if (type instanceof WildcardType) {
                return getRawType(((WildcardType) type).getUpperBounds()[0]);
            }
            throw new IllegalArgumentException("Unexpected type " + type);
        }

        static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type[] types = type.getActualTypeArguments();
            if (index < 0 || index >= types.length) {
                throw new IllegalArgumentException("Index " + index + " not in range [0," + types.length + ") for " + type);
            }
            Type paramType = types[index];
            if (paramType instanceof WildcardType) {
                return ((WildcardType) paramType).getUpperBounds()[0];
            }
            return paramType;
        }

        static Type getParameterLowerBound(int index, ParameterizedType type) {
            Type paramType = type.getActualTypeArguments()[index];
            if (paramType instanceof WildcardType) {
                Type[] lower = ((WildcardType) paramType).getLowerBounds();
                return lower.length > 0 ? lower[0] : ((WildcardType) paramType).getUpperBounds()[0];
            }
            return paramType;
        }
    }
}
