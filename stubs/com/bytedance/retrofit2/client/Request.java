// Stand-in for the TTNet Retrofit client Request (vendor SDK not available): an HTTP request as
// built from a service method, seen and rebuilt by interceptors, sent by a Client.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;
    private final Object extraInfo;
    private final boolean addCommonParam;
    private final int maxLength;
    private final boolean streaming;

    public Request(String method, String url, List<Header> headers, TypedOutput body) {
        this(new Builder().method(method).url(url).headers(headers).body(body));
    }

    private Request(Builder builder) {
        if (builder.method == null) throw new NullPointerException("method == null");
        if (builder.url == null) throw new NullPointerException("url == null");
        this.method = builder.method;
        this.url = builder.url;
        this.headers = builder.headers == null
                ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
        this.extraInfo = builder.extraInfo;
        this.addCommonParam = builder.addCommonParam;
        this.maxLength = builder.maxLength;
        this.streaming = builder.streaming;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /** The first header with this name (case-insensitive), or null. */
    public Header getFirstHeader(String name) {
        if (name == null) return null;
        for (Header header : headers) {
            if (name.equalsIgnoreCase(header.getName())) return header;
        }
        return null;
    }

    public TypedOutput getBody() {
        return body;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public boolean isAddCommonParam() {
        return addCommonParam;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private List<Header> headers;
        private TypedOutput body;
        private Object extraInfo;
        private boolean addCommonParam;
        private int maxLength = -1;
        private boolean streaming;

        public Builder() {
        }

        Builder(Request request) {
            method = request.method;
            url = request.url;
            headers = request.headers;
            body = request.body;
            extraInfo = request.extraInfo;
            addCommonParam = request.addCommonParam;
            maxLength = request.maxLength;
            streaming = request.streaming;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(TypedOutput body) {
            this.body = body;
            return this;
        }

        public Builder extraInfo(Object extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder addCommonParam(boolean addCommonParam) {
            this.addCommonParam = addCommonParam;
            return this;
        }

        public Builder maxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder streaming(boolean streaming) {
            this.streaming = streaming;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
