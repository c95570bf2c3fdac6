/*
 * Performs an HTTP request on behalf of the page and answers it asynchronously. handle reads
 * "url", "method" and the optional "query" and "data" from the params and builds the final URL. It
 * then posts a task to VerifyTaskHandler that calls the configured HTTP client and passes the
 * UTF-8 decoded reply to responseToJs, which answers through the parser. handle itself always
 * returns null, so the page gets the result only through parser.response.
 */
package com.bytedance.bdturing.methods;

import android.text.TextUtils;

import com.bytedance.bdturing.BdTuring;
import com.bytedance.bdturing.IVerifyInnerListener;
import com.bytedance.bdturing.LogUtil;
import com.bytedance.bdturing.VerifyTaskHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public class CallNativeRequest implements JsCallInterface {

    private String mHandleMethods = "bytedcert.network.request";

    @Override
    public String handle(IVerifyInnerListener listener, final JsCallParser parser) {
        try {
            JSONObject json = new JSONObject(parser.params);
            // getString throws when "url" or "method" is missing, which skips the request
            // entirely, so the page gets no response.
            String url = json.getString("url");
            final String method = json.getString("method");
            final JSONObject query = json.optJSONObject("query");
            final JSONObject data = json.optJSONObject("data");
            if (query != null) {
                StringBuilder sb = new StringBuilder(url);
                // Every pair is prefixed with "&" and neither key nor value is encoded, so url "u"
                // with query {"a":1,"b":2} becomes "u?&a=1&b=2", in the order keys() returns.
                sb.append("?");
                Iterator<String> iterator = query.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = query.get(key) != null ? query.get(key).toString() : null;
                    sb.append("&" + key + "=");
                    sb.append(value);
                }
                url = sb.toString();
            }
            // Copied into a final local so the anonymous Runnables below can capture it.
            final String requestUrl = url;

            final String bodyData = data == null ? null : data.toString();
            if (LogUtil.isDebug()) {
                LogUtil.d("CallNativeRequest", requestUrl);
            }
            final Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "text/json; charset=utf-8");
            // Only the exact lowercase "post" selects POST; any other method string, including
            // "POST", falls through to GET.
            if (method.equals("post")) {
                VerifyTaskHandler.getInstance().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // When "data" is absent, an empty body is sent.
                        byte[] result = BdTuring.getInstance().getConfig().getHttpClient().post(requestUrl, headers, bodyData == null ? new byte[0] : bodyData.getBytes());
                        String resultData = new String(result, Charsets.UTF_8);
                        responseToJs(parser, resultData);
                    }
                });
            } else {
                VerifyTaskHandler.getInstance().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        byte[] result = BdTuring.getInstance().getConfig().getHttpClient().get(requestUrl, headers);
                        String resultData = new String(result, Charsets.UTF_8);
                        responseToJs(parser, resultData);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Status is 1 only when the reply is non-empty and parses as a JSON object, which is then sent
     * as is. Otherwise status is 0 and the object keeps only the raw text under "content". For
     * example, reply "ok" sends {"content":"ok"} with status 0, and reply {"a":1} sends that
     * object with status 1.
     */
    private void responseToJs(JsCallParser parser, String data) {
        if (LogUtil.isDebug()) {
            LogUtil.d("CallNativeRequest", data);
        }
        boolean suc = !TextUtils.isEmpty(data);
        JSONObject json = new JSONObject();
        boolean isDataError = false;
        try {
            json.put("content", data);

            // replaced by the parsed body when the response is valid JSON
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            isDataError = true;
        }

        parser.response(suc && !isDataError ? 1 : 0, json);
    }

    @Override
    public String methodName() {
        return mHandleMethods;
    }
}
