// Stand-in for the TTNet Retrofit client Response (vendor SDK not available): the raw HTTP response.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Response {
    private final String url;
    private final int status;
    private final String reason;
    private final List<Header> headers;
    private final TypedInput body;

    public Response(String url, int status, String reason, List<Header> headers, TypedInput body) {
        this.url = url;
        this.status = status;
        this.reason = reason == null ? "" : reason;
        this.headers = headers == null
                ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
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

    public TypedInput getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }

    @Override
    public String toString() {
        return "Response{" + status + " " + reason + ", url=" + url + "}";
    }
}
