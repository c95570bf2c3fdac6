/*
 * Builds a job that posts a cancel-do request and turns the reply into a CancelDoResponse. That
 * response carries only the success flag and, on failure, the error code and message. The
 * overridden createResponse and onSendEvent hooks hand off to the typed helpers further down, and
 * neither JSON parser reads the reply body.
 */
package com.bytedance.sdk.account.job;

import android.content.Context;

import com.bytedance.sdk.account.api.BDAccountNetApi;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.callback.CancelDoCallback;
import com.bytedance.sdk.account.api.response.CancelDoResponse;
import com.bytedance.sdk.account.execute.ApiRequest;
import com.bytedance.sdk.account.execute.ApiResponse;
import com.bytedance.sdk.account.impl.BaseAccountApi;
import com.bytedance.sdk.account.monitor.AccountMonitorUtil;

import org.json.JSONObject;

public class CancelDoJob extends BaseAccountApi {

    @Override
    protected BaseApiResponse createResponse(boolean isApiSuccess, ApiResponse response) {
        return buildCancelDoResponse(isApiSuccess, response);
    }

    @Override
    public void onSendEvent(BaseApiResponse result) {
        // The cast expects a result built by buildCancelDoResponse; any other BaseApiResponse
        // subtype throws ClassCastException here.
        final CancelDoResponse cancelDoResponse = (CancelDoResponse) result;
        onSendEvent(cancelDoResponse);
    }

    /**
     * Private, so instances come only from the cancelDo factory with its prepared request.
     */
    private CancelDoJob(Context context, ApiRequest request, CancelDoCallback callback) {
        super(context, request, callback);
    }

    /**
     * Builds a cancel-do request; the "type" parameter is sent as "1" when the flag is set, otherwise "0".
     */
    public static CancelDoJob cancelDo(Context context, boolean isEmailCanceling, final CancelDoCallback callback) {

        ApiRequest request = new ApiRequest.Builder()
                .url(BDAccountNetApi.Account.getCancelDo())
                .parameter("type", isEmailCanceling ? "1" : "0")
                .post();

        return new CancelDoJob(context, request, callback);
    }

    @Override
    protected void parseSuccessJson(JSONObject json, JSONObject data) {
        // Nothing to parse from the response.
    }

    @Override
    protected void parseErrorJson(JSONObject json, JSONObject data) throws Exception {
        // Nothing to parse from the response.
    }

    protected CancelDoResponse buildCancelDoResponse(boolean isApiSuccess, ApiResponse response) {
        // The response is always tagged with the fixed code 10008; error fields are filled only
        // when the call failed.
        CancelDoResponse cancelDoResponse = new CancelDoResponse(isApiSuccess, 10008);

        if (!isApiSuccess) {
            cancelDoResponse.error = response.mError;
            cancelDoResponse.errorMsg = response.mErrorMsg;
        }

        return cancelDoResponse;
    }

    public void onSendEvent(CancelDoResponse response) {
        // Reports the outcome under the "passport_cancel_do" event name, passing the inherited
        // monitor extras.
        AccountMonitorUtil.onEvent("passport_cancel_do", null, null, response, mMonitorExtra);
    }
}
