// Stand-in for the outside crash reporter's default log selection
// (com.bytedance.crash.alog.DefaultAlogUploadStrategy): the files of the folder changed in the
// half hour before the crash or after it.
package com.bytedance.crash.alog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultAlogUploadStrategy implements IAlogUploadStrategy {
    private static final long WINDOW_MS = 30 * 60 * 1000L;

    @Override
    public List<File> getUploadAlogFiles(String alogDir, long crashTime) {
        List<File> result = new ArrayList<>();
        File[] files = alogDir == null ? null : new File(alogDir).listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file.isFile() && file.lastModified() >= crashTime - WINDOW_MS) {
                result.add(file);
            }
        }
        return result;
    }
}
