// Stand-in for the pipeline library under the offline-package SDK (com.bytedance.pipeline): one
// kind of failure of a pipeline step.
package com.bytedance.pipeline.exception;

public class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
