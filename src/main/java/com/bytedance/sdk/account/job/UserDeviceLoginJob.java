/*
 * Sends a POST request for device-based quick login and turns the reply into a
 * UserDeviceLoginResponse. parseResult or saveResult stores the reply data in shared fields, which
 * buildResponse later copies into the response, so those callbacks must run before
 * convertResponse.
 */
package com.bytedance.sdk.account.job;

import android.content.Context;

import com.bytedance.sdk.account.api.BDAccountNetApi;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.callback.UserDeviceLoginCallback;
import com.bytedance.sdk.account.api.response.UserDeviceLoginResponse;
import com.bytedance.sdk.account.execute.ApiRequest;
import com.bytedance.sdk.account.execute.ApiResponse;
import com.bytedance.sdk.account.impl.ApiHelper;
import com.bytedance.sdk.account.impl.BaseAccountApi;
import com.bytedance.sdk.account.monitor.AccountMonitorUtil;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import org.json.JSONObject;

/**
 * 快捷登陆
 */
public class UserDeviceLoginJob extends BaseAccountApi {

    /**
     * Set only by parseResult; if it never runs, a successful response carries a null userInfo.
     */
    IBDAccountUserEntity userEntity;
    /**
     * Holds the data JSON from whichever of saveResult or parseResult ran last, and is attached to
     * the response on both success and failure.
     */
    JSONObject result;

    public UserDeviceLoginJob(Context context, ApiRequest request, UserDeviceLoginCallback callback) {
        super(context, request, callback);
    }


    /**
     * 快捷登陆
     *
     * @param context  context
     * @param callback callback
     * @return UserDeviceLoginJob
     */

    public static UserDeviceLoginJob userDeviceLogin(Context context, UserDeviceLoginCallback callback) {
        // The request has no extra parameters, only the endpoint URL and the POST method.
        ApiRequest apiRequest = new ApiRequest.Builder()
                .url(BDAccountNetApi.Account.getUserDeviceLogin())
                .post();
        return new UserDeviceLoginJob(context, apiRequest, callback);

    }

    @Override
    protected BaseApiResponse convertResponse(boolean isApiSuccess, ApiResponse apiResponse) {
        return buildResponse(isApiSuccess, apiResponse);
    }

    protected UserDeviceLoginResponse buildResponse(boolean isApiSuccess, ApiResponse apiResponse) {
        UserDeviceLoginResponse bdResponse = new UserDeviceLoginResponse(isApiSuccess, 10042);
        if (isApiSuccess) {
            bdResponse.userInfo = userEntity;
        } else {
            // On failure the error code and message come from the raw ApiResponse, and userInfo is
            // left unset.
            bdResponse.error = apiResponse.mError;
            bdResponse.errorMsg = apiResponse.mErrorMsg;
        }
        bdResponse.result = result;
        return bdResponse;
    }

    @Override
    protected void saveResult(JSONObject rData, JSONObject data) {
        result = data;
    }

    @Override
    protected void parseResult(JSONObject data, JSONObject rData) throws Exception {
        // If parseUser throws, result is not assigned here and keeps any earlier value.
        userEntity = ApiHelper.UserApiHelper.parseUser(data, rData);
        result = data;
    }


    @Override
    public void onSendEvent(BaseApiResponse response) {
        // convertResponse always returns a UserDeviceLoginResponse, so this cast holds; any other
        // subtype would throw ClassCastException.
        onSendEvent((UserDeviceLoginResponse) response);
    }

    public void onSendEvent(UserDeviceLoginResponse response) {
        AccountMonitorUtil.onEvent("passport_user_device_login", null, null, response, apiRequest);
    }
}
