// Stand-in for the offline-package SDK (com.bytedance.geckox): closes quietly.
package com.bytedance.geckox.utils;

import java.io.Closeable;

public class CloseableUtils {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
