// Stand-in for the Flutter container SDK's default network module, which the network plugin
// loads by name: the requests the Dart side makes are sent with OkHttp (built through
// OkHttp3Instrumentation like the app's other clients). Every call replies once with a map:
// {"code": 0, ...} on success, {"code": -1, "errMsg": ...} on failure.
package com.valneren.flutter.defaultnetwork;

import android.content.Context;

import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation;
import com.bytedance.applog.AppLog;
import com.bytedance.bdinstall.Level;
import com.valneren.flutter.em.ProtocolFactory;
import com.valneren.flutter.networkprotocol.NetworkParam;
import com.valneren.flutter.networkprotocol.NetworkProtocol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DefaultNetworkFactory implements ProtocolFactory<NetworkProtocol> {
    private final Context mContext;

    public DefaultNetworkFactory(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public NetworkProtocol create() {
        return new DefaultNetwork(mContext);
    }

    static class DefaultNetwork implements NetworkProtocol {
        private final Context mContext;
        private final OkHttpClient mClient;

        DefaultNetwork(Context context) {
            mContext = context;
            mClient = OkHttp3Instrumentation.build(new OkHttpClient.Builder());
        }

        @Override
        public void send(final NetworkParam param) {
            Request request;
            try {
                Request.Builder builder = new Request.Builder().url(param.url);
                addHeaders(builder, param.header);
                String method = param.method.toUpperCase();
                RequestBody body = null;
                if (param.body != null || "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
                    body = RequestBody.create(param.body != null ? param.body : new byte[0], contentType(param.header));
                }
                request = builder.method(method, body).build();
            } catch (Exception e) {
                replyError(param, e);
                return;
            }
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    replyError(param, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 0);
                        map.put("statusCode", response.code());
                        map.put("headers", headersOf(response));
                        map.put("body", response.body() != null ? response.body().bytes() : new byte[0]);
                        param.result.onResult(map);
                    } catch (IOException e) {
                        replyError(param, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        @Override
        public void downloadFile(final NetworkParam param) {
            final File file = fileOf(param.path, param.fileName);
            Request request;
            try {
                Request.Builder builder = new Request.Builder().url(param.url);
                addHeaders(builder, param.header);
                request = builder.build();
            } catch (Exception e) {
                replyError(param, e);
                return;
            }
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    replyError(param, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("download failed: " + response.code());
                        }
                        File parent = file.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 0);
                        map.put("filePath", file.getAbsolutePath());
                        param.result.onResult(map);
                    } catch (IOException e) {
                        replyError(param, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        @Override
        public void getFilePath(NetworkParam param) {
            File file = fileOf(param.path, param.fileName);
            if (file.exists()) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", 0);
                map.put("filePath", file.getAbsolutePath());
                param.result.onResult(map);
            } else {
                replyError(param, new IOException("file not found: " + file.getAbsolutePath()));
            }
        }

        /**
         * Parts: stringParts hold {"name", "value"}, binaryParts {"name", "fileName", "data"
         * (bytes)}, fileParts {"name", "filePath"}; queryMap goes into the url.
         */
        @Override
        public void postMultiPart(final NetworkParam param) {
            Request request;
            try {
                HttpUrl.Builder urlBuilder = HttpUrl.get(param.url).newBuilder();
                if (param.queryMap != null) {
                    for (Object key : param.queryMap.keySet()) {
                        urlBuilder.addQueryParameter(String.valueOf(key), String.valueOf(param.queryMap.get(key)));
                    }
                }
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map part : parts(param.stringParts)) {
                    body.addFormDataPart(String.valueOf(part.get("name")), String.valueOf(part.get("value")));
                }
                for (Map part : parts(param.binaryParts)) {
                    body.addFormDataPart(String.valueOf(part.get("name")), String.valueOf(part.get("fileName")),
                            RequestBody.create((byte[]) part.get("data"), MediaType.get("application/octet-stream")));
                }
                for (Map part : parts(param.fileParts)) {
                    File file = new File(String.valueOf(part.get("filePath")));
                    body.addFormDataPart(String.valueOf(part.get("name")), file.getName(),
                            RequestBody.create(file, MediaType.get("application/octet-stream")));
                }
                Request.Builder builder = new Request.Builder().url(urlBuilder.build()).post(body.build());
                addHeaders(builder, param.header);
                request = builder.build();
            } catch (Exception e) {
                replyError(param, e);
                return;
            }
            OkHttpClient client = mClient;
            if (param.timeout != null && param.timeout > 0) {
                long millis = (long) (param.timeout * 1000);
                client = mClient.newBuilder().callTimeout(millis, TimeUnit.MILLISECONDS).build();
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    replyError(param, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 0);
                        map.put("statusCode", response.code());
                        map.put("headers", headersOf(response));
                        map.put("body", response.body() != null ? response.body().bytes() : new byte[0]);
                        param.result.onResult(map);
                    } catch (IOException e) {
                        replyError(param, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        /** The app's common query parameters (device and app ids), as the app log holds them. */
        @Override
        public void getCommonParams(NetworkParam param) {
            Map<String, String> params = new HashMap<>();
            AppLog.putCommonParams(mContext, params, true, Level.L0);
            Map<String, Object> map = new HashMap<>();
            map.put("code", 0);
            map.put("params", params);
            param.result.onResult(map);
        }

        private File fileOf(String path, String fileName) {
            File dir = path != null && path.length() > 0 ? new File(path) : mContext.getFilesDir();
            return new File(dir, fileName);
        }

        private static List<Map> parts(List list) {
            List<Map> result = new java.util.ArrayList<>();
            if (list != null) {
                for (Object o : list) {
                    if (o instanceof Map) {
                        result.add((Map) o);
                    }
                }
            }
            return result;
        }

        private static void addHeaders(Request.Builder builder, Map headers) {
            if (headers == null) {
                return;
            }
            for (Object key : headers.keySet()) {
                Object value = headers.get(key);
                if (key != null && value != null) {
                    builder.header(String.valueOf(key), String.valueOf(value));
                }
            }
        }

        private static MediaType contentType(Map headers) {
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    if ("content-type".equalsIgnoreCase(String.valueOf(key)) && headers.get(key) != null) {
                        return MediaType.parse(String.valueOf(headers.get(key)));
                    }
                }
            }
            return null;
        }

        private static Map<String, String> headersOf(Response response) {
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            return headers;
        }

        private static void replyError(NetworkParam param, Exception e) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", -1);
            map.put("errMsg", e.getMessage() != null ? e.getMessage() : e.toString());
            param.result.onResult(map);
        }
    }
}
