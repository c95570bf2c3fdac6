// Stand-in for the pipeline library under the offline-package SDK (com.bytedance.pipeline): one
// kind of failure of a pipeline step.
package com.bytedance.pipeline.exception;

public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
