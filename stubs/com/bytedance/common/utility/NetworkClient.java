// Stand-in for the outside HTTP utility's NetworkClient (com.bytedance.common.utility): the HTTP
// client SDKs call through; the app sets its implementation as the default.
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public abstract class NetworkClient {
    private static volatile NetworkClient sDefault;

    public static void setDefault(NetworkClient client) {
        sDefault = client;
    }

    public static NetworkClient getDefault() {
        return sDefault;
    }

    /** Options of one request. */
    public static class ReqContext {
        /** Whether the common parameters are added to the request. */
        public boolean addCommonParams = true;
    }

    public abstract String get(String url, Map<String, String> requestHeaders, ReqContext ctx)
            throws CommonHttpException;

    public abstract String post(String url, List<Pair<String, String>> params,
                                Map<String, String> requestHeaders, ReqContext ctx) throws CommonHttpException;

    public abstract String post(String url, byte[] data, Map<String, String> requestHeaders, ReqContext ctx)
            throws CommonHttpException;

    private static final okhttp3.OkHttpClient BYTES_CLIENT = new okhttp3.OkHttpClient();

    /**
     * Posts raw bytes with the given content type (gzip-compressed first when compress is set) and
     * gives the response body's bytes; a status other than 2xx throws CommonHttpException.
     */
    public byte[] post(String url, byte[] data, boolean compress, String contentType, boolean addCommonParams)
            throws Exception {
        byte[] body = data == null ? new byte[0] : data;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        if (compress) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(out);
            gzip.write(body);
            gzip.close();
            body = out.toByteArray();
            builder.header("Content-Encoding", "gzip");
        }
        builder.post(okhttp3.RequestBody.create(body, contentType == null ? null : okhttp3.MediaType.parse(contentType)));
        try (okhttp3.Response response = BYTES_CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new CommonHttpException(response.code(), response.message());
            }
            okhttp3.ResponseBody responseBody = response.body();
            return responseBody == null ? new byte[0] : responseBody.bytes();
        }
    }
}
