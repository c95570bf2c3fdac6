// Stand-in for the outside image uploader (com.ss.ttuploader.TTImageXUploader). There is no ImageX
// service: start sends each file, on a background thread, to the upload domain as
// POST /imagex/v1/upload?token=..&file_name=.. with the file's bytes as the body, through the app's
// OkHttp routing (so the local backend receives it when it runs), and reads the stored file's uri
// from the JSON answer's "store_uri". A file that can't be read fails with error code 1, a failed
// or unanswered request with code 2. The listener is called on the main thread, where its callers
// touch views.
package com.ss.ttuploader;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TTImageXUploader {
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_SINGLE_COMPLETE = 3;
    public static final int MSG_FAIL = 4;

    private String uploadToken;
    private String domain;
    private int sliceRetryCount;
    private int fileRetryCount;
    private int socketNum;
    private int sliceTimeout;
    private boolean openBoe;
    private int enableHttps = 1;
    private int fileType;
    private String[] paths = new String[0];
    private volatile TTImageXUploaderListener listener;
    private volatile boolean closed;
    private final Handler main = new Handler(Looper.getMainLooper());

    public void setUploadToken(String token) {
        uploadToken = token;
    }

    public void setImageUploadDomain(String host) {
        domain = host;
    }

    public String getImageUploadDomain() {
        return domain;
    }

    public void setSliceReTryCount(int count) {
        sliceRetryCount = count;
    }

    public int getSliceReTryCount() {
        return sliceRetryCount;
    }

    public void setFileRetryCount(int count) {
        fileRetryCount = count;
    }

    public int getFileRetryCount() {
        return fileRetryCount;
    }

    public void setSocketNum(int num) {
        socketNum = num;
    }

    public int getSocketNum() {
        return socketNum;
    }

    public void setSliceTimeout(int seconds) {
        sliceTimeout = seconds;
    }

    public int getSliceTimeout() {
        return sliceTimeout;
    }

    public void setOpenBoe(boolean open) {
        openBoe = open;
    }

    public void setEnableHttps(int enable) {
        enableHttps = enable;
    }

    public void setListener(TTImageXUploaderListener listener) {
        this.listener = listener;
    }

    public TTImageXUploaderListener getListener() {
        return listener;
    }

    public void setFilePath(int type, String[] filePaths) {
        fileType = type;
        paths = filePaths != null ? filePaths.clone() : new String[0];
    }

    public void start() {
        final String[] files = paths;
        new Thread(() -> {
            OkHttpClient client = OkHttp3Instrumentation.build(new OkHttpClient.Builder()
                    .callTimeout(Math.max(sliceTimeout, 1) * (long) (fileRetryCount + 1), TimeUnit.SECONDS));
            for (int i = 0; i < files.length && !closed; i++) {
                TTImageXInfo info = new TTImageXInfo();
                info.mFileIndex = i;
                File file = files[i] == null ? null : new File(files[i]);
                if (file == null || !file.canRead()) {
                    info.mErrcode = 1;
                } else {
                    upload(client, file, info);
                }
                if (info.mErrcode == 0) {
                    notifyListener(MSG_PROGRESS, 100, info);
                    notifyListener(MSG_SINGLE_COMPLETE, 0, info);
                } else {
                    notifyListener(MSG_FAIL, info.mErrcode, info);
                }
            }
            notifyListener(0, 0, null);
        }, "imagex-upload").start();
    }

    private void notifyListener(int msgType, long value, TTImageXInfo info) {
        main.post(() -> {
            TTImageXUploaderListener l = listener;
            if (l != null && !closed) l.onNotify(msgType, value, info);
        });
    }

    private void upload(OkHttpClient client, File file, TTImageXInfo info) {
        HttpUrl url = HttpUrl.parse((enableHttps == 1 ? "https://" : "http://") + domain + "/imagex/v1/upload");
        if (url == null) {
            info.mErrcode = 2;
            return;
        }
        url = url.newBuilder()
                .addQueryParameter("token", uploadToken == null ? "" : uploadToken)
                .addQueryParameter("file_name", file.getName())
                .build();
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        for (int attempt = 0; attempt <= fileRetryCount && !closed; attempt++) {
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    continue;
                }
                JsonElement answer = JsonParser.parseString(response.body().string());
                JsonObject body = answer.isJsonObject() ? answer.getAsJsonObject() : null;
                if (body != null && body.has("store_uri")) {
                    info.mStoreUri = body.get("store_uri").getAsString();
                    info.mMediaInfo = "{\"FileName\":\"" + file.getName() + "\",\"ImageUri\":\"" + info.mStoreUri
                            + "\",\"size\":" + file.length() + "}";
                    info.mErrcode = 0;
                    return;
                }
            } catch (Exception ignored) {
                // tried again while retries remain
            }
        }
        info.mErrcode = 2;
    }

    /** No notifications are sent after close. */
    public void close() {
        closed = true;
        listener = null;
    }
}
