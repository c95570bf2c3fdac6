// Stand-in for the app settings SDK (com.bytedance.news.common.settings): turns a stored JSON
// string into a settings value and back.
package com.bytedance.news.common.settings.api.annotation;

public interface ITypeConverter<T> {
    T to(String json);

    String from(T data);
}
