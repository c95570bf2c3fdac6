// Stand-in for the outside HTTP utility's CommonHttpException (com.bytedance.common.utility): a
// failed request with its HTTP status code (0 when there was none).
package com.bytedance.common.utility;

public class CommonHttpException extends Exception {
    private final int responseCode;

    public CommonHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
