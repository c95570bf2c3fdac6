package com.bytedance.retrofit2.rxjava2.adapter;

import com.bytedance.retrofit2.SsResponse;

/**
 * Exception for an unexpected response, carrying its HTTP status code.
 */
@Deprecated
public final class HttpException extends RuntimeException {
    public static String getMessage(SsResponse<?> response) {
        checkNotNull(response, "response == null");
        return "HTTP " + response.code();
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public final int code;
    public final transient SsResponse<?> response;

    public HttpException(SsResponse<?> response) {
        // getMessage runs before the fields are set, so a null response fails with "response ==
        // null" and a 404 response gives the message "HTTP 404".
        super(getMessage(response));
        this.code = response.code();
        this.response = response;
    }

    /**
     * HTTP status code.
     */
    public int code() {
        return code;
    }

    /**
     * The full HTTP response; {@code null} after deserialization since the field is transient.
     */
    public SsResponse<?> response() {
        return response;
    }
}
