// Stand-in for the app settings SDK (com.bytedance.news.common.settings): the key-value store one
// settings interface keeps its raw values in; writes are kept until apply().
package com.bytedance.news.common.settings.api;

public interface Storage {
    boolean contains(String key);

    String getString(String key);

    void putString(String key, String value);

    void remove(String key);

    void apply();
}
