package com.bytedance.retrofit2.rxjava2.adapter;

import com.bytedance.retrofit2.SsResponse;

/**
 * Immutable wrapper for success and error types emitted by a {@link ResultObservable observable sequence}.
 */
public final class Result<T> {
    /** Creates a successful result. */
    public static <T> Result<T> response(SsResponse<T> response) {
        // Each factory rejects null, so a Result it builds has exactly one of response or error
        // set.
        if (response == null) {
            throw new NullPointerException("response == null");
        }
        return new Result<T>(response, null);
    }

    /** Creates an error result. */
    public static <T> Result<T> error(Throwable error) {
        if (error == null) {
            throw new NullPointerException("error == null");
        }
        return new Result<T>(null, error);
    }

    public final SsResponse<T> response;
    public final Throwable error;

    /**
     * The constructor checks nothing, and isError looks only at error, so a Result given both
     * counts as an error.
     */
    public Result(SsResponse<T> response, Throwable error) {
        this.response = response;
        this.error = error;
    }

    /** The response received from executing an HTTP request. Only present when {@link #isError()} is {@code false}. */
    public SsResponse<T> response() {
        return response;
    }

    /**
     * The error experienced while attempting to execute an HTTP request. Only present when {@link #isError()} is {@code
     * true}.
     */
    public Throwable error() {
        return error;
    }

    /** Whether or not the request resulted in an error. */
    public boolean isError() {
        return error != null;
    }
}
