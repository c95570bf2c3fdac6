// Stand-in for the outside utility library's file helpers (com.bytedance.common.utility.io.IOUtils).
package com.bytedance.common.utility.io;

import java.io.File;

public final class IOUtils {
    private IOUtils() {
    }

    /** Deletes the file or directory at path, with everything under it. */
    public static void deletePath(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
