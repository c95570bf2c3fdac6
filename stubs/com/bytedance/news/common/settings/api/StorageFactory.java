// Stand-in for the app settings SDK (com.bytedance.news.common.settings): makes the storage of a
// settings interface by its storage key.
package com.bytedance.news.common.settings.api;

public interface StorageFactory {
    Storage create(String name);
}
