// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network.okhttp): one request of the
// SDK's HTTP service, turned into an OkHttp request.
package com.android.ttcjpaysdk.base.network.okhttp;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.Request;

import org.json.JSONObject;

public interface CJPayHSINetRequest {
    void setUrl(String url);

    void setData(Map<String, String> data);

    void setJSONData(JSONObject data);

    void setHeaderParams(Map<String, String> headerParams);

    void setGetParams(Map<String, String> getParams);

    void setResponse(CJPayHSINetCallback response);

    Callback getResponse();

    Request getRequest();

    Request getJSONRequest();

    Request requestForGet();
}
