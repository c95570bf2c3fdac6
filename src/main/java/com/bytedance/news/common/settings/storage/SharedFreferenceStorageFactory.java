/*
 * Hands out SharedPreferenceStorage objects built from the global context, memoized in a static
 * concurrent map shared by every factory instance, so all callers asking for a name get the same
 * object.
 */
package com.bytedance.news.common.settings.storage;

import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.api.StorageFactory;
import com.bytedance.news.common.settings.internal.GlobalConfig;

import java.util.concurrent.ConcurrentHashMap;

public class SharedFreferenceStorageFactory
  implements StorageFactory
{
  private static final ConcurrentHashMap<String, SharedPreferenceStorage> CACHE = new ConcurrentHashMap<>();
  private static final String TAG = "SharedFreferenceStorage";

  @Override
  public Storage create(String name)
  {
    // one storage instance is kept per name
    SharedPreferenceStorage storage = CACHE.get(name);
    if (storage != null)
      return storage;
    storage = new SharedPreferenceStorage(GlobalConfig.getContext(), name);
    // If two threads miss the cache together, both build a storage, but putIfAbsent keeps only the
    // first and both return that one.
    SharedPreferenceStorage existing = CACHE.putIfAbsent(name, storage);
    return existing != null ? existing : storage;
  }
}
