// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network): GET requests and downloads
// on OkHttp (built through the APM instrumentation, so tests send them to the local backend).
package com.android.ttcjpaysdk.base.network;

import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CJPayNetworkManager {
    private static volatile OkHttpClient client;

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (CJPayNetworkManager.class) {
                if (client == null) {
                    client = OkHttp3Instrumentation.build(new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS));
                }
            }
        }
        return client;
    }

    private static JSONObject error(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", -99);
            json.put("error_message", message);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static ICJPayRequest get(String url, Map<String, String> headers, final ICJPayCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        final Call call = client().newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(error(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    callback.onFailure(error("http " + response.code()));
                    return;
                }
                try {
                    callback.onResponse(new JSONObject(body));
                } catch (Exception e) {
                    callback.onFailure(error(e.getMessage()));
                }
            }
        });
        return new ICJPayRequest() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    public static ICJPayRequest downloadFile(String url, final ICJPayDownloadFileCallback callback) {
        final Call call = client().newCall(new Request.Builder().url(url).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    callback.onFailure();
                    return;
                }
                callback.onResponse(response.body().byteStream());
            }
        });
        return new ICJPayRequest() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }
}
