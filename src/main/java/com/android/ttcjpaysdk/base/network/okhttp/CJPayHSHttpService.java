/*
 * Offers a fluent builder that collects a URL, a form or JSON body, headers, get parameters and a
 * callback, and turns them into a CJPayHSINetRequest without sending it. build makes a request
 * with a body and prefers JSON data when it is set. buildGetRequest fills in the get parameters
 * instead of a body. newRequest is the single point that creates the request object, so a subclass
 * of the builder can supply another request type and still reuse both build paths.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求对外封装的service
 */
public class CJPayHSHttpService {
    /**
     * 使用静态的Request Builder创建请求
     * 如需修改公共参数 需要修改RequestBuilder
     */
    public static RequestBuilder newHttpRequest() {
        // Each call returns a new builder, so settings from one request never carry into the next.
        return new RequestBuilder();
    }

    /**
     * Request Builder
     */
    public static class RequestBuilder {
        private boolean mIsBatchRun = false;
        private String mUrl;
        private Map<String, String> mData;
        private JSONObject mJsonData;
        private Map<String, String> mHeaderParams;
        private Map<String, String> mGetParams;
        private CJPayHSINetCallback mResponse;

        public RequestBuilder() {
        }

        public RequestBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public RequestBuilder batchRun(boolean isBatchRun) {
            mIsBatchRun = isBatchRun;
            return this;
        }

        public RequestBuilder setResponse(CJPayHSINetCallback response) {
            mResponse = response;
            return this;
        }

        public RequestBuilder setData(Map<String, String> data) {
            mData = data;
            return this;
        }

        public RequestBuilder setJsonData(JSONObject data) {
            mJsonData = data;
            return this;
        }

        public RequestBuilder setHeaderParams(Map<String, String> headerParams) {
            mHeaderParams = headerParams;
            return this;
        }

        public RequestBuilder setGetParams(Map<String, String> getParams) {
            mGetParams = getParams;
            return this;
        }

        /**
         * Copies the form-data settings onto a fresh request from newRequest; build uses it only
         * when no JSON data was set.
         */
        protected CJPayHSINetRequest createRequest(String url, Map<String, String> data,
                                                   CJPayHSINetCallback response, Map<String, String> headerParams) {
            CJPayHSINetRequest request = newRequest();
            request.setUrl(url);
            request.setData(data);
            request.setResponse(response);
            request.setHeaderParams(headerParams);
            return request;
        }

        protected CJPayHSINetRequest createJsonRequest(String url, JSONObject data,
                                                       CJPayHSINetCallback response, Map<String, String> headerParams) {
            CJPayHSINetRequest request = newRequest();
            request.setUrl(url);
            request.setJSONData(data);
            request.setResponse(response);
            request.setHeaderParams(headerParams);
            return request;
        }

        protected CJPayHSINetRequest newRequest() {
            return new CJPayHSHttpRequest();
        }

        public CJPayHSINetRequest build() {
            // 构造请求
            CJPayHSINetRequest request;
            // A non-null JSON object wins: when both setData and setJsonData were called, the map
            // is ignored; mGetParams is not applied on this path.
            if (mJsonData != null) {
                request = createJsonRequest(mUrl, mJsonData, mResponse, mHeaderParams);
            } else {
                request = createRequest(mUrl, mData, mResponse, mHeaderParams);
            }
            return request;
        }

        public CJPayHSINetRequest buildGetRequest() {
            // 构造请求
            CJPayHSINetRequest request = newRequest();
            request.setUrl(mUrl);
            request.setGetParams(mGetParams);
            request.setResponse(mResponse);
            request.setHeaderParams(mHeaderParams);
            return request;
        }
    }
}
