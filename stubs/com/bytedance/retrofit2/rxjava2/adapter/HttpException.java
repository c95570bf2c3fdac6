// Stand-in for the TTNet Retrofit RxJava2 adapter HttpException (vendor SDK not available): a
// non-2xx response handed to the caller as an exception.
package com.bytedance.retrofit2.rxjava2.adapter;

import com.bytedance.retrofit2.SsResponse;

public class HttpException extends RuntimeException {
    private final int code;
    private final String message;
    private final transient SsResponse<?> response;

    public HttpException(SsResponse<?> response) {
        super("HTTP " + response.code() + " " + response.raw().getReason());
        this.code = response.code();
        this.message = response.raw().getReason();
        this.response = response;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public SsResponse<?> response() {
        return response;
    }
}
