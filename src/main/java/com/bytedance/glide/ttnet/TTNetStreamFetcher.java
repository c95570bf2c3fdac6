/*
 * Fetches an image over the network for Glide, walking a list of candidate URLs and moving to the
 * next one when an attempt fails. loadData splits the current URL into a root and a suffix with
 * parameters, builds a service for the root and enqueues a download call with this object as its
 * callback. A successful body is read fully into memory and handed to Glide as a
 * ByteArrayInputStream. An error either advances urlIndex and re-runs loadData, or, on the last
 * URL, gathers an error code, stack trace and request details before reporting failure. Both
 * outcomes first call stageInfo, which sends durations, timings and response headers to the trace
 * listener through the shared extraMap.
 */
package com.bytedance.glide.ttnet;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.TraceListener;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.ExpandCallback;
import com.bytedance.retrofit2.IMetricsCollect;
import com.bytedance.retrofit2.IRequestInfo;
import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as Glide's fetcher and as the network call's callback, so one instance holds the
 * state of a single load across all its retries.
 */
public class TTNetStreamFetcher implements DataFetcher<InputStream>, ExpandCallback<TypedInput> {
    /**
     * Response header matched ignoring case in getOutIp; its value becomes the server address when
     * the request info has none.
     */
    public static final String PNAME_REMOTE_ADDRESS = "x-snssdk.remoteaddr";
    /**
     * This header and the next are read from the raw response in packageResponseHeader and stored
     * as nw-session-trace and server_ip.
     */
    public static final String NW_SESSION_TRACE = "Nw-Session-Trace";
    public static final String REMOTE_IP = "x-net-info.remoteaddr";
    public static final String TAG = "TTNetStreamFetcher";

    /**
     * Set by cancel, possibly from another thread; once true, handleError returns at once, so
     * there is no retry and no failure callback.
     */
    protected volatile boolean cancelled = false;
    /**
     * Candidate URLs in the order they are tried; the list must be non-empty, because loadData
     * reads index urlIndex with no bounds check.
     */
    protected final List<GlideUrl> glideUrls;
    /**
     * Only tryNextUrl changes this, and only upward, so a fetcher walks the list once.
     */
    protected int urlIndex = 0;
    // 图片框架接口的回调
    private DataFetcher.DataCallback<? super InputStream> callback;

    private InputStream stream;
    private SsResponse<TypedInput> response;// 网络请求返回结果
    /**
     * Reset by every loadData call, so after a retry the reported durations cover only the last
     * attempt.
     */
    private long startTime;

    /**
     * Kept so that a retry from handleError can call loadData again with the same priority and
     * callback.
     */
    private Priority priority;

    /**
     * Set only on the final failure, since handleError returns before reaching that code when a
     * retry happens; handleRequestLog reads it when there is no response.
     */
    private HttpRequestInfo errorRequestInfo;
    /**
     * Created anew for each attempt and passed into the call; getOutIp may take the server address
     * from it.
     */
    private RequestContext requestContext;
    private volatile TraceListener traceListener;
    /**
     * Replaced on every attempt; volatile so that cancel on another thread reaches the latest
     * call.
     */
    private volatile Call<TypedInput> call;
    /**
     * Metrics for the trace listener, written from loadData and from the network callbacks; as a
     * ConcurrentHashMap it rejects null values, so every value put here must be non-null.
     */
    private volatile Map<String, Object> extraMap;

    /**
     * Wraps one URL as a one-entry list, so tryNextUrl always returns false and no fallback
     * happens.
     */
    public TTNetStreamFetcher(GlideUrl url, Options options) {
        glideUrls = new ArrayList<>();
        glideUrls.add(url);
        traceListener = options.getTraceListener();
        extraMap = new ConcurrentHashMap<>();
    }

    /**
     * Shares the wrapper's list instead of copying it.
     */
    public TTNetStreamFetcher(MultiGlideUrl url, Options options) {
        glideUrls = url.getGlideUrls();
        traceListener = options.getTraceListener();
        extraMap = new ConcurrentHashMap<>();
    }

    /**
     * Also re-entered by handleError for each fallback URL, which resets startTime and replaces
     * requestContext and call for the new attempt.
     */
    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        startTime = System.currentTimeMillis();
        this.priority = priority;
        this.callback = callback ;
        // Copies the GlideUrl's headers into the network library's Header type so that they are
        // sent with the request.
        List<Header> headers = new ArrayList<>();
        // url的header
        for (Map.Entry<String, String> entry : glideUrls.get(urlIndex).getHeaders().entrySet()) {
            headers.add(new Header(entry.getKey(), entry.getValue()));
        }

        String requestUrl = glideUrls.get(urlIndex).toStringUrl();
        // Overwritten on each retry, so the trace shows the last URL tried.
        extraMap.put("uri", requestUrl);
        extraMap.put("is_request_network", true);
        Map<String, String> params;
        Pair<String, String> data;

        try {
            params = new LinkedHashMap<>();
            // Splits the URL into rootUrl and urlSuffix and fills params; the LinkedHashMap keeps
            // the parameters in insertion order.
            data = UrlUtils.parseUrl(requestUrl, params);
        } catch (IOException e) {
            // A parse failure goes straight to Glide and skips handleError, so no fallback URL is
            // tried and no stage info is sent.
            callback.onLoadFailed(e);
            return;
        }
        String rootUrl = data.first;
        String urlSuffix = data.second;

        // Builds a service bound to rootUrl; a null result also fails the load directly, without
        // trying other URLs.
        INetworkApi networkApi = RetrofitUtils.createSsService(rootUrl, INetworkApi.class);
        requestContext = new RequestContext();
        if (networkApi != null) {
            // Only onAsyncResponse and onFailure act on the outcome of this call; onResponse and
            // onAsyncPreRequest are left empty.
            call = networkApi.downloadFile(false, -1, urlSuffix, params, headers, requestContext);
            call.enqueue(this);
        } else {
            callback.onLoadFailed(new IllegalStateException("RetrofitUtils create INetworkApi failed !!"));
        }

    }

    /**
     * Reads the whole body into memory so that Glide gets a stream that does not depend on the
     * network body. available() only sizes the initial buffer, which grows as needed. For example,
     * a 20000-byte body arrives in reads of at most 8192 bytes, such as 8192, 8192 and 3616. The
     * body stream is closed in finally even if a read throws.
     */
    protected InputStream bufferResponseStream(SsResponse<TypedInput> responses) throws IOException {
        InputStream bodyStream = responses.body().in();
        try {
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(bodyStream.available());
            byte[] buffer = new byte[8192];
            while ((len = bodyStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return new ByteArrayInputStream(baos.toByteArray());
        } finally {
            bodyStream.close();
        }
    }


    @Override
    public void onResponse(Call<TypedInput> call, SsResponse<TypedInput> response) {

    }

    @Override
    public void onAsyncPreRequest(RequestBuilder requestBuilder) {

    }

    @Override
    public void onAsyncResponse(Call<TypedInput> call, SsResponse<TypedInput> responses) {
        try {
            this.response = responses;
            TypedInput body = responses.body();
            // Recorded before the success check, so the status is traced for errors too.
            extraMap.put("http_status", responses.code());
            if (!responses.isSuccessful()) {
                // A status that isSuccessful rejects goes through the same error and fallback path
                // as a network failure.
                throw new IOException("Unexpected HTTP code " + responses.code());
            }
            final long contentLength = body.length();
            final boolean isHitCache = isHitCache(responses);
            extraMap.put("file_size", contentLength);
            extraMap.put("hit_cdn_cache", isHitCache ? "1" : "0");

            // 整个response的InputStream内容 转化成ByteArrayInputStream返回给Glide。
            stream = bufferResponseStream(responses);
            // Metrics are sent before Glide receives the data.
            stageInfo();
            callback.onDataReady(stream) ;
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onFailure(Call<TypedInput> call, Throwable e) {
        // Wraps a Throwable that is not an Exception, such as an Error, so that handleError deals
        // with a single type.
        if (e instanceof Exception) {
            handleError((Exception) e);
        } else {
            handleError(new Exception(e));
        }
    }


    /**
     * Either retries with the next URL or finishes the load as failed. Example with three URLs:
     * failures at index 0 and 1 move urlIndex to 1 and then 2 and call loadData again, and a
     * failure at index 2 falls through to reporting.
     */
    protected void handleError(Exception e) {
        if (cancelled) {
            return;
        }
        if (tryNextUrl(e)) {
            // 这里有递归，当有备选url的时候会一直循环；如果无可用的备选url，会走到下面的else里面
            loadData(priority, callback);
            return;
        } else {
            // When the exception carries request info of another type, a minimal record is built
            // with httpClientType 0 and the exception's request log, so that buildTimingJson
            // includes request_log.
            if (e instanceof CronetIOException) {
                BaseHttpRequestInfo reqInfo = ((CronetIOException) e).getRequestInfo();
                if (reqInfo instanceof HttpRequestInfo) {
                    errorRequestInfo = (HttpRequestInfo) reqInfo;
                } else {
                    errorRequestInfo = new HttpRequestInfo();
                    errorRequestInfo.httpClientType = 0;
                    errorRequestInfo.requestLog = ((CronetIOException) e).getRequestLog();
                }
            }
        }
        // Integer.MIN_VALUE means no code was found: a net_error value from the request log wins,
        // otherwise NetUtils derives a code from the exception.
        int errorCode = Integer.MIN_VALUE;
        if (errorRequestInfo != null && errorRequestInfo.requestLog != null) {
            errorCode = parseErrorCode(errorRequestInfo.requestLog);
        }
        if (errorCode == Integer.MIN_VALUE) {
            extraMap.put("err_code", NetUtils.checkHttpRequestException(e, null));
        } else {
            extraMap.put("err_code", errorCode);
        }
        extraMap.put("err_desc", Log.getStackTraceString(e));
        try {
            // First falls back to the call's own request info, then to the response's extra info
            // after forcing metric collection. Any throwable here is printed and ignored, so the
            // failure callback still runs.
            if (errorRequestInfo == null) {
                if (call instanceof IRequestInfo) {
                    Object requestInfoObj = ((IRequestInfo) call).getRequestInfo();
                    if (requestInfoObj instanceof HttpRequestInfo) {
                        errorRequestInfo = (HttpRequestInfo) requestInfoObj;
                    }
                }
            }
            if (errorRequestInfo == null && call instanceof IMetricsCollect && response != null) {
                ((IMetricsCollect) call).doCollect();
                errorRequestInfo = (HttpRequestInfo) response.raw().getExtraInfo();
            }
            // 兜底获取远端IP
            getOutIp(errorRequestInfo, response != null ? response.headers() : null, requestContext, e);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // As on success, metrics are sent before Glide is told.
        stageInfo();
        callback.onLoadFailed(e);
    }

    /**
     * The exception is not inspected, so every kind of error leads to a fallback. With three URLs
     * this returns true at index 0 and 1 and false at index 2.
     */
    protected boolean tryNextUrl(Exception e) {
        if (urlIndex < glideUrls.size() - 1) {
            urlIndex++;
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        traceListener = null ;
        response = null ;
        callback = null ;
    }

    /**
     * Splits the time since loadData into queue time, up to the network stack's requestStart, and
     * download time after it. Example: startTime 1000, requestStart 1040 and done 1300 give
     * queue_duration 40 and download_duration 260. With no requestStart, queue_duration is -1 and
     * all 300 count as download. handleRequestLog runs first because it also adds
     * net_timing_detail.
     */
    private void stageInfo() {
        long requestStartTime = handleRequestLog();
        long doneTime = System.currentTimeMillis();
        packageResponseHeader(response, extraMap);
        if (startTime != 0) {
            if (requestStartTime == 0) {
                extraMap.put("queue_duration", -1);
                extraMap.put("download_duration", doneTime - startTime);
            } else {
                extraMap.put("queue_duration", requestStartTime - startTime);
                extraMap.put("download_duration", doneTime - requestStartTime);
            }
            traceListener.onStageInfo("fetch", extraMap);
        }
    }

    @Override
    public void cancel() {
        // Copies each volatile field into a local first, so that the null check and the use apply
        // to the same object.
        cancelled = true ;
        Call<TypedInput> call = this.call;
        if (call != null) {
            call.cancel();
        }
        TraceListener traceListener = this.traceListener;
        if (traceListener != null) {
            traceListener.onStageCancellation("fetch");
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }




    /**
     * The socket-level timings and request_log are added only when httpClientType is 0. If any put
     * throws JSONException, this returns null and callers skip net_timing_detail.
     */
    protected JSONObject buildTimingJson(HttpRequestInfo info) {
        JSONObject timing = new JSONObject();
        try {
            timing.put("requestStart", info.requestStart);
            timing.put("responseBack", info.responseBack);
            timing.put("completeReadResponse", info.completeReadResponse);
            timing.put("requestEnd", info.requestEnd);
            timing.put("recycleCount", info.recycleCount);
            if (info.httpClientType == 0) {
                timing.put("timing_dns", info.dnsTime);
                timing.put("timing_connect", info.connectTime);
                timing.put("timing_ssl", info.sslTime);
                timing.put("timing_send", info.sendTime);
                timing.put("timing_wait", info.ttfbMs);
                timing.put("timing_receive", info.receiveTime);
                timing.put("timing_total", info.totalTime);
                timing.put("timing_isSocketReused", info.isSocketReused);
                timing.put("timing_totalSendBytes", info.sentByteCount);
                timing.put("timing_totalReceivedBytes", info.receivedByteCount);
                timing.put("timing_remoteIP", info.remoteIp);
                timing.put("request_log", info.requestLog);
            }
            if (info.extraInfo != null) {
                timing.put("req_info", info.extraInfo);
            }
            timing.put("download", info.downloadFile);
            return timing;
        } catch (JSONException e) {
            return null;
        }
    }



    /**
     * Reads X-Cache, and X-Cache-new only when X-Cache is absent or empty. Any value that contains
     * "hit" in any letter case counts as a hit: "TCP_HIT" lowercases to a match, while "MISS" does
     * not.
     */
    private boolean isHitCache(SsResponse<TypedInput> response) {
        boolean isHitCache = false;
        List<Header> cache = response.raw().headers("X-Cache");
        if (cache == null || cache.size() <= 0) {
            cache = response.raw().headers("X-Cache-new");
        }
        if (!CollectionUtils.isEmpty(cache)) {
            for (Header header : cache) {
                if (header != null) {
                    String value = header.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        value = value.toLowerCase();
                        if (value.contains("hit")) {
                            isHitCache = true;
                            break;
                        }
                    }
                }
            }
        }
        return isHitCache;
    }



    /**
     * Stores empty strings when the response or a header is missing, because the ConcurrentHashMap
     * passed in rejects null values; exceptions are printed and do not stop the caller.
     */
    private static void packageResponseHeader(SsResponse<?> ssHttpResponse, Map<String, Object> extra) {
        try {
            String sessionTrace = "";
            String ip = "";
            if (ssHttpResponse != null) {
                if (ssHttpResponse.raw().getFirstHeader(NW_SESSION_TRACE) != null) {
                    sessionTrace = ssHttpResponse.raw().getFirstHeader(NW_SESSION_TRACE).getValue();
                }
                if (ssHttpResponse.raw().getFirstHeader(REMOTE_IP) != null) {
                    ip = ssHttpResponse.raw().getFirstHeader(REMOTE_IP).getValue();
                }
            }
            if (sessionTrace == null) {
                sessionTrace = "";
            }
            if (ip == null) {
                ip = "";
            }
            extra.put("nw-session-trace", sessionTrace);
            extra.put("server_ip", ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills reqInfo.remoteIp only when it is empty. It tries, in order, the last matching response
     * header (the loop does not stop at the first), then context.remoteIp, then the exception
     * message. If none gives a value, reqInfo is left unchanged; otherwise the value is also
     * copied into reqInfo.reqContext when that exists.
     */
    private static void getOutIp(BaseHttpRequestInfo<?> reqInfo, List<Header> responseHeaders, RequestContext context, Exception e) {
        if (reqInfo == null) {
            return;
        }
        try {
            if (!StringUtils.isEmpty(reqInfo.remoteIp)) {
                return;
            }
            String remoteIp = null;
            if (responseHeaders != null && responseHeaders.size() > 0) {
                for (Header header : responseHeaders) {
                    if (PNAME_REMOTE_ADDRESS.equalsIgnoreCase(header.getName())) {
                        remoteIp = header.getValue();
                    }
                }
            }
            if ((StringUtils.isEmpty(remoteIp)) && context != null) {
                remoteIp = context.remoteIp;
            }
            if (StringUtils.isEmpty(remoteIp)) {
                remoteIp = getHostAddress(e);
            }
            if (StringUtils.isEmpty(remoteIp)) {
                return;
            }
            reqInfo.remoteIp = remoteIp;
            if (reqInfo.reqContext != null) {
                reqInfo.reqContext.remoteIp = remoteIp;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Forces metric collection on the call and returns the network stack's requestStart, or 0 when
     * none is available. It prefers the response's extra info and uses errorRequestInfo only when
     * there is no response.
     */
    private long handleRequestLog() {
        long requestStart = 0;
        if (call != null && call instanceof IMetricsCollect) {
            ((IMetricsCollect) call).doCollect();
            if (response != null) {
                HttpRequestInfo info = (HttpRequestInfo) response.raw().getExtraInfo();
                if (info != null) {
                    requestStart = info.requestStart;
                    JSONObject timing = buildTimingJson(info);
                    if (timing != null) {
                        extraMap.put("net_timing_detail", timing);
                    }
                    Log.e(TAG, "Request log: " + info.requestLog);
                }
            } else if (errorRequestInfo != null) {
                requestStart = errorRequestInfo.requestStart;
                JSONObject timing = buildTimingJson(errorRequestInfo);
                if (timing != null) {
                    extraMap.put("net_timing_detail", timing);
                }
                Log.e(TAG, "Request log: " + errorRequestInfo.requestLog);
            }
        }
        return requestStart;
    }

    /**
     * Reads base.net_error from the request log JSON; malformed JSON or a missing key returns
     * Integer.MIN_VALUE, meaning no code.
     */
    private int parseErrorCode(String requestLog) {
        try {
            JSONObject result = new JSONObject(requestLog);
            JSONObject baseInfo = result.getJSONObject("base");
            if (baseInfo != null) {
                return baseInfo.getInt("net_error");
            }
        } catch (Exception ignored) {

        }
        return Integer.MIN_VALUE;
    }

    /**
     * Takes the text before the first '|' in the exception message, but only when splitting gives
     * at least two parts. "A|B" yields "A", but "A|" yields "" because split drops trailing empty
     * strings. A null message throws inside the try and also yields "".
     */
    private static String getHostAddress(Throwable throwable) {
        String remoteIp = "";
        if (throwable == null) {
            return remoteIp;
        }
        try {
            String[] ipAndPort = throwable.getMessage().split("\\|");
            if (ipAndPort != null && ipAndPort.length >= 2) {
                remoteIp = ipAndPort[0];
                if (Logger.debug()) {
                    Logger.d(TAG, "getHostAddress remoteIp = " + remoteIp);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return remoteIp;
    }
}
