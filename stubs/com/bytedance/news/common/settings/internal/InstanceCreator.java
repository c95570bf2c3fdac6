// Stand-in for the app settings SDK (com.bytedance.news.common.settings): makes instances of the
// converter and default-value classes a settings interface names.
package com.bytedance.news.common.settings.internal;

public interface InstanceCreator {
    <T> T create(Class<T> clazz);
}
