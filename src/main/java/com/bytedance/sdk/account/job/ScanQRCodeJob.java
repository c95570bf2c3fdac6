/*
 * Sends a scanned QR code token as a POST request to the authorize-scan path and turns the server
 * reply into a ScanQRCodeResponse. The scanQRCode factory builds the request and the job, and the
 * base class drives parsing and callback delivery. parseResponse stores parsed fields in
 * mScanQRCodeResponse, and buildResponse then reuses that object, adding the final success flag
 * and any error.
 */
package com.bytedance.sdk.account.job;

import android.content.Context;

import com.bytedance.sdk.account.api.BDAccountNetApi;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.callback.ScanQRCodeCallback;
import com.bytedance.sdk.account.api.response.ScanQRCodeResponse;
import com.bytedance.sdk.account.execute.ApiRequest;
import com.bytedance.sdk.account.execute.ApiResponse;
import com.bytedance.sdk.account.impl.BaseAccountApi;
import com.bytedance.sdk.account.monitor.AccountMonitorUtil;

import org.json.JSONObject;

/**
 * 扫码授权登录，扫码
 */
public class ScanQRCodeJob extends BaseAccountApi {
    /**
     * Shared between parseResponse and buildResponse; it stays null if parsing never ran.
     */
    private ScanQRCodeResponse mScanQRCodeResponse;

    public ScanQRCodeJob(Context context, ApiRequest request, AbsApiCall callback) {
        super(context, request, callback);
    }

    /**
     * The callback is handed to the base class as its AbsApiCall.
     */
    public static ScanQRCodeJob scanQRCode(Context context, String token, ScanQRCodeCallback callback) {
        ApiRequest request = new ApiRequest.Builder()
                .parameter("token", token)
                .url(BDAccountNetApi.Account.getAuthorizeScanQRCodePath())
                .post();

        return new ScanQRCodeJob(context, request, callback);
    }


    @Override
    protected void parseResponse(JSONObject extra, JSONObject data) throws Exception {
        // Starts with success true; buildResponse later overwrites the flag with the real outcome.
        mScanQRCodeResponse = new ScanQRCodeResponse(true, 10020);

        // optString gives an empty string for a missing key, so these fields are never null.
        mScanQRCodeResponse.csrfToken = data.optString("csrf_token");
        mScanQRCodeResponse.sourceIcon = data.optString("source_icon");

        JSONObject source = data.optJSONObject("source");
        // Without a "source" object, title, desc and query keep their default values.
        if (source != null) {
            mScanQRCodeResponse.title = source.optString("title");
            mScanQRCodeResponse.desc = source.optString("desc");
            mScanQRCodeResponse.query = source.optString("query");
        }
    }

    @Override
    protected void parseExtra(JSONObject extra, JSONObject data) {
    }

    @Override
    protected BaseApiResponse buildResponse(boolean success, ApiResponse response) {
        ScanQRCodeResponse scanQRCodeResponse = mScanQRCodeResponse;
        // A new response is created here when parsing produced nothing, for example on a failed
        // request.
        if (scanQRCodeResponse == null) {
            scanQRCodeResponse = new ScanQRCodeResponse(success, 10020);
        } else {
            scanQRCodeResponse.success = success;
        }

        // Error details are copied only on failure, so a success keeps just the parsed fields.
        if (!success) {
            scanQRCodeResponse.error = response.mError;
            scanQRCodeResponse.errorMsg = response.mErrorMsg;
        }
        return scanQRCodeResponse;
    }

    @Override
    public void onSendEvent(BaseApiResponse baseApiResponse) {
        AccountMonitorUtil.onEvent("passport_mobile_scan_qrcode", null, null, baseApiResponse, mApiRequest);
    }
}
