// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network.okhttp): builds the OkHttp
// request of a form post, a JSON post or a GET; the request is its own tag.
package com.android.ttcjpaysdk.base.network.okhttp;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CJPayHSHttpRequest implements CJPayHSINetRequest {
    private String url;
    private Map<String, String> data;
    private JSONObject jsonData;
    private Map<String, String> headerParams;
    private Map<String, String> getParams;
    private CJPayHSINetCallback response;

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setData(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public void setJSONData(JSONObject data) {
        this.jsonData = data;
    }

    @Override
    public void setHeaderParams(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    @Override
    public void setGetParams(Map<String, String> getParams) {
        this.getParams = getParams;
    }

    @Override
    public void setResponse(CJPayHSINetCallback response) {
        this.response = response;
    }

    @Override
    public Callback getResponse() {
        return response;
    }

    private Request.Builder builder(String target) {
        Request.Builder builder = new Request.Builder().url(target).tag(this);
        if (headerParams != null) {
            for (Map.Entry<String, String> header : headerParams.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    @Override
    public Request getRequest() {
        FormBody.Builder form = new FormBody.Builder();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder(url).post(form.build()).build();
    }

    @Override
    public Request getJSONRequest() {
        String body = jsonData == null ? "{}" : jsonData.toString();
        return builder(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
    }

    @Override
    public Request requestForGet() {
        HttpUrl.Builder target = HttpUrl.parse(url).newBuilder();
        if (getParams != null) {
            for (Map.Entry<String, String> entry : getParams.entrySet()) {
                target.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder(target.build().toString()).get().build();
    }
}
