// Stand-in for the TTNet SsRetrofitClient (vendor SDK not available): the Client that sends
// requests, handing on to OkHttp (through the local backend's routing setting). Cookies are kept in memory for the process
// (COOKIES, which the account stand-in's calls share).
package com.bytedance.ttnet.retrofit;

import com.bytedance.pony.localserver.BackendRouting;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.client.SsCall;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;

public class SsRetrofitClient implements Client {
    public static final CookieJar COOKIES = new MemoryCookieJar();
    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .cookieJar(COOKIES)
            .addInterceptor(new BackendRouting())
            .build();

    public SsRetrofitClient() {
    }

    @Override
    public SsCall newSsCall(final Request request) throws IOException {
        final okhttp3.Call call = OK_HTTP.newCall(toOkRequest(request));
        return new SsCall() {
            @Override
            public Response execute() throws IOException {
                return toResponse(request, call.execute());
            }

            @Override
            public void cancel() {
                call.cancel();
            }

            @Override
            public Request request() {
                return request;
            }
        };
    }

    private static okhttp3.Request toOkRequest(Request request) throws IOException {
        HttpUrl url = HttpUrl.parse(request.getUrl());
        if (url == null) {
            throw new IOException("Malformed URL: " + request.getUrl());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (Header header : request.getHeaders()) {
            if (header.getName() != null && header.getValue() != null) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        String method = request.getMethod();
        RequestBody body = null;
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            body = request.getBody() != null
                    ? new TypedOutputBody(request.getBody())
                    : RequestBody.create(new byte[0], null);
        }
        return builder.method(method, body).build();
    }

    private static Response toResponse(Request request, okhttp3.Response response) throws IOException {
        List<Header> headers = new ArrayList<>();
        okhttp3.Headers okHeaders = response.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        ResponseBody body = response.body();
        TypedInput typedInput = null;
        if (body != null) {
            MediaType contentType = body.contentType();
            String mimeType = contentType != null ? contentType.toString() : null;
            if (request.isStreaming()) {
                typedInput = new StreamBody(mimeType, body);
            } else {
                try {
                    typedInput = new TypedByteArray(mimeType, readAll(body, request.getMaxLength()));
                } finally {
                    body.close();
                }
            }
        }
        return new Response(response.request().url().toString(), response.code(), response.message(),
                headers, typedInput);
    }

    /** All bytes of the body; more than maxLength bytes (when positive) fail. */
    private static byte[] readAll(ResponseBody body, int maxLength) throws IOException {
        InputStream in = body.byteStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (maxLength > 0 && out.size() > maxLength) {
                throw new IOException("Response body is longer than " + maxLength + " bytes");
            }
        }
        return out.toByteArray();
    }

    private static final class TypedOutputBody extends RequestBody {
        private final TypedOutput output;

        TypedOutputBody(TypedOutput output) {
            this.output = output;
        }

        @Override
        public MediaType contentType() {
            return output.mimeType() != null ? MediaType.parse(output.mimeType()) : null;
        }

        @Override
        public long contentLength() {
            return output.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            output.writeTo(sink.outputStream());
        }
    }

    /** A @Streaming body: read once, straight from the connection. */
    private static final class StreamBody implements TypedInput {
        private final String mimeType;
        private final ResponseBody body;

        StreamBody(String mimeType, ResponseBody body) {
            this.mimeType = mimeType;
            this.body = body;
        }

        @Override
        public String mimeType() {
            return mimeType;
        }

        @Override
        public long length() {
            return body.contentLength();
        }

        @Override
        public InputStream in() {
            return body.byteStream();
        }
    }

    private static final class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
