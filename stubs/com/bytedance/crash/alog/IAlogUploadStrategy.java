// Stand-in for the outside crash reporter's log selection (com.bytedance.crash.alog): which log
// files of the folder go with a crash.
package com.bytedance.crash.alog;

import java.io.File;
import java.util.List;

public interface IAlogUploadStrategy {
    List<File> getUploadAlogFiles(String alogDir, long crashTime);
}
