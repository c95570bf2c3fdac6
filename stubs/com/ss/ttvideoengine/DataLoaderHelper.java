// Stand-in for the outside video engine's data loader types (com.ss.ttvideoengine.DataLoaderHelper).
package com.ss.ttvideoengine;

public class DataLoaderHelper {
    public static class DataLoaderTaskLoadProgress {
        public String key;
        public long loadedSize;
    }

    public static class DataLoaderTaskProgressInfo {
        public String key;
        public long mediaSize;
        public long cacheSizeFromZero;
    }
}
