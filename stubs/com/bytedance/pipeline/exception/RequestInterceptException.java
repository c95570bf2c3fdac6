// Stand-in for the pipeline library under the offline-package SDK (com.bytedance.pipeline): one
// kind of failure of a pipeline step.
package com.bytedance.pipeline.exception;

public class RequestInterceptException extends Exception {
    public RequestInterceptException(String message) {
        super(message);
    }

    public RequestInterceptException(String message, Throwable cause) {
        super(message, cause);
    }
}
