// Stand-in for the app settings SDK (com.bytedance.news.common.settings): the value of a setting
// that has nothing stored.
package com.bytedance.news.common.settings.api.annotation;

public interface IDefaultValueProvider<T> {
    T create();
}
