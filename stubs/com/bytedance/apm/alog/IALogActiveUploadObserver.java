// Stand-in for the outside performance monitor's log upload hook
// (com.bytedance.apm.alog.IALogActiveUploadObserver): asked to write buffered lines to the files
// first.
package com.bytedance.apm.alog;

public interface IALogActiveUploadObserver {
    void flushAlogDataToFile();
}
