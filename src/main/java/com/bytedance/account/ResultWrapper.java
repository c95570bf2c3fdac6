/*
 * Converts account-SDK responses into Flutter method-channel replies. sendSuccess builds a map
 * with the current session key and user ID, then adds fields chosen by the response's runtime
 * type. sendError flattens the error number, message and API domain into result.error, adding a
 * decoded captcha image and a cancel token when the response carries them.
 */
package com.bytedance.account;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.response.CheckCodeResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.query.EmailCheckRegisterQueryObj;
import com.bytedance.sdk.account.mobile.query.IUserQueryObj;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

final class ResultWrapper {
    /**
     * Builds the details map for result.error. The domain and the error code become strings, every
     * call from sendError passes 0 for retryTime, and cancelToken is stored even when it is null.
     */
    private static void handleError(final MethodChannel.Result result,
                                    int errCode,
                                    String errMessage,
                                    int domain,
                                    String captchaImageData,
                                    int retryTime,
                                    String cancel_token) {
        Map<String, Object> errExtra = new HashMap<String, Object>();
        errExtra.put("domain", String.valueOf(domain));
        if (captchaImageData != null && !TextUtils.isEmpty(captchaImageData)) {
            // The SDK supplies the captcha as Base64 text, which is decoded to raw bytes; the
            // standard codec delivers them to Dart as a Uint8List. Malformed text makes
            // Base64.decode throw IllegalArgumentException.
            errExtra.put("captchaImageData", Base64.decode(captchaImageData, Base64.NO_PADDING));
        }
        errExtra.put("retryTime", retryTime);
        errExtra.put("cancelToken", cancel_token);

        result.error(String.valueOf(errCode), errMessage, errExtra);
    }

    /**
     * The session key and user ID come from the SDK's account delegate rather than from the
     * response. BDAccountPlugin.registrar is dereferenced directly, so it must be set before any
     * success callback fires.
     */
    static void sendSuccess(final MethodChannel.Result result, BaseApiResponse baseApiResponse) {
        final Map successResult = new HashMap<String, Object>();
        successResult.put("success", true);
        successResult.put("sessionKey", BDAccountDelegate.instance(BDAccountPlugin.registrar.context()).getSessionKey());
        successResult.put("userID", BDAccountDelegate.instance(BDAccountPlugin.registrar.context()).getUserId());

        // Only a CheckCodeResponse adds a ticket field.
        if (baseApiResponse instanceof CheckCodeResponse) {
            successResult.put("ticket", ((CheckCodeResponse) baseApiResponse).ticket);
        }

        if (baseApiResponse instanceof MobileApiResponse) {
            if (((MobileApiResponse) baseApiResponse).mobileObj instanceof IUserQueryObj) {
                IBDAccountUserEntity iBDAccountUserEntity = ((IUserQueryObj) ((MobileApiResponse) baseApiResponse).mobileObj).getUserInfo();
                if (iBDAccountUserEntity != null) {
                    successResult.put("userInfo", mapOf(iBDAccountUserEntity));
                }
            }
            // Every MobileApiResponse gets an extras map, which stays empty unless the object is
            // an EmailCheckRegisterQueryObj. Responses of other types have no extras key.
            Map<String, Object> extras = new HashMap<String, Object>();
            if (((MobileApiResponse) baseApiResponse).mobileObj instanceof EmailCheckRegisterQueryObj) {
                extras.put("is_register", ((EmailCheckRegisterQueryObj) ((MobileApiResponse) baseApiResponse).mobileObj).isEmailRegister());
            }

            successResult.put("extras", extras);
        }
        result.success(successResult);
    }

    /**
     * Copies eight user fields. Most keys match the field names, but secUserId and userId become
     * secUserID and userID.
     */
    private static HashMap<String, Object> mapOf(IBDAccountUserEntity iBDAccountUserEntity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("countryCode", iBDAccountUserEntity.countryCode);
        map.put("email", iBDAccountUserEntity.email);
        map.put("mobile", iBDAccountUserEntity.mobile);
        map.put("isNewUser", iBDAccountUserEntity.isNewUser);
        map.put("secUserID", iBDAccountUserEntity.secUserId);
        map.put("hasPassword", iBDAccountUserEntity.hasPassword);
        map.put("sessionKey", iBDAccountUserEntity.sessionKey);
        map.put("userID", iBDAccountUserEntity.userId);
        return map;
    }

    /**
     * A null response fails every instanceof test and reaches the last branch, where it is
     * reported with code "0", message "response is null." and domain "0".
     */
    static void sendError(MethodChannel.Result result, BaseApiResponse baseApiResponse) {
        if (baseApiResponse instanceof MobileApiResponse) {
            String captchaBase64Data = null;
            if (baseApiResponse.needPicCaptcha()) {
                // The captcha text is taken only when needPicCaptcha is true; otherwise null is
                // passed and handleError leaves captchaImageData out of the details.
                captchaBase64Data = ((MobileApiResponse) baseApiResponse).mobileObj.mErrorCaptcha;
            }
            handleError(result, baseApiResponse.error, baseApiResponse.errorMsg, baseApiResponse.api, captchaBase64Data,
                    0, ((MobileApiResponse) baseApiResponse).mobileObj.mCancelToken);
        } else {
            if (baseApiResponse != null) {
                handleError(result, baseApiResponse.error, baseApiResponse.errorMsg, baseApiResponse.api, null, 0, null);
            } else {
                handleError(result, 0, "response is null.", 0, null, 0, null);
            }
        }
    }

}
