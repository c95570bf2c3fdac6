/*
 * Bridges a native account SDK to Flutter over one method channel and one event channel.
 * registerWith builds the account API, creates both channels and installs a single plugin instance
 * as the handler for both. The constructor also builds the information API and the Email and Phone
 * helpers, and registers a listener for native account events. onMethodCall routes each method
 * name to Phone, Email or a local handler. The local handlers answer from SDK callbacks, except
 * getLoginStatus, which answers at once. Login state is pushed to Dart through the event sink: a
 * snapshot on listen, and an update on each account event of type 0, 1 or 2.
 */
package com.bytedance.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.sdk.account.api.BDAccountEvent;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.callback.GetAccountInfoCallback;
import com.bytedance.sdk.account.api.response.GetAccountInfoResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.information.IBDInformationAPI;
import com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoCallback;
import com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoResponse;
import com.bytedance.sdk.account.information.method.update_user_info.data.AuditInfo;
import com.bytedance.sdk.account.information.method.update_user_info.data.UserInfo;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarResponse;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.ss.android.account.BDAccountUserEntity;
import com.ss.android.account.model2.BDAccountPlatformEntity;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BDAccountPlugin implements  EventChannel.StreamHandler, MethodChannel.MethodCallHandler{


    /**
     * These strings identify the two channels; the Dart side must open channels with the same
     * names for messages to arrive.
     */
    private static final String MEHTOD_CHANNEL_NAME = "plugins.bytedance.io/account_method";
    private static final String EVENT_CHANNEL_NAME  = "plugins.bytedance.io/account_event";


    private String TAG = "BDAccountPlugin";

    /**
     * Null until Dart starts listening; every push checks it first, so events that arrive before
     * onListen are dropped.
     */
    private EventChannel.EventSink eventSink;

    private  IBDAccountAPI accountAPI;
    private IBDInformationAPI informationAPI;

    /**
     * Email and Phone both receive the same account API and this plugin instance, and they serve
     * the email and phone method names.
     */
    private Email email;
    private Phone phone;


    /**
     * Static, yet assigned through this in the constructor, so every instance reads the registrar
     * of the last plugin built. All context lookups in this class go through it.
     */
    static PluginRegistry.Registrar registrar;

    private BDAccountPlugin(IBDAccountAPI iApi, PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        accountAPI = iApi;
        informationAPI = BDAccountDelegate.createInformationAPI(registrar.context());
        email = new Email(accountAPI, this);
        phone = new Phone(accountAPI, this);
        // Hooks nativeAccountDelegate into the SDK singleton so that native login changes reach
        // the event sink. Field initializers run before the constructor body, so the listener is
        // already non-null here.
        BDAccountDelegate.instance(registrar.context()).addListener(nativeAccountDelegate);
    }

    @Override
    public void onListen(Object args, EventChannel.EventSink events) {
        // Stores the sink for later pushes, then sends a type 0 snapshot of login status, session
        // key and user id, so Dart has the current state without waiting for an event.
        eventSink = events;
        if (eventSink != null) {
            // Double-brace initialization creates an anonymous HashMap subclass; the Flutter codec
            // accepts it as a map.
            eventSink.success(new HashMap<String,Object>() {{
                put("type",0);
                put("status", BDAccountDelegate.instance(registrar.context()).isLogin());
                put("sessionKey", BDAccountDelegate.instance(registrar.context()).getSessionKey());
                put("userID",BDAccountDelegate.instance(registrar.context()).getUserId());
            }});
        }

    }

    @Override
    public void onCancel(Object args) {
        // nothing todo
    }


    /**
     * Maps the SDK event type to the statusReason sent to Dart: 0 gives 0, 1 gives 8, 2 gives 9,
     * and any other type keeps the initial 0.
     */
    private int getReasonStatusType(BDAccountEvent event) {

        int reason = 0;
        switch (event.type) {
            case 0:
                reason = 0;
                break;
            case 1:
                reason = 8;
                break;
            case 2:
                reason = 9;
                break;
        }
        return reason;
    }
    private final BDAccountEventListener nativeAccountDelegate = new BDAccountEventListener() {
        @Override
        public void onReceiveAccountEvent(BDAccountEvent event) {
            // Only types 0, 1 and 2 are forwarded, so the fallback in getReasonStatusType is not
            // reached from here. For example, an SDK event of type 2 is pushed with type 1 and
            // statusReason 9.
            if (event.type == 0 || event.type == 1 || event.type == 2 ) {
                if (eventSink != null) {
                    eventSink.success(new HashMap<String,Object>(){{
                        // Type 1 marks a change push, as opposed to type 0 for the onListen
                        // snapshot. Status, session key and user id are read fresh from the SDK
                        // when the push is sent.
                        put("type",1);
                        put("status", BDAccountDelegate.instance(registrar.context()).isLogin());
                        put("sessionKey", BDAccountDelegate.instance(registrar.context()).getSessionKey());
                        put("userID",BDAccountDelegate.instance(registrar.context()).getUserId());
                        put("statusReason", getReasonStatusType(event));
                    }});
                }
            }
        }
    };

    /** Plugin registration. */
    public static void registerWith(final PluginRegistry.Registrar registrar) {

        // Builds the account API before the plugin, so the constructor can hand it to the Email
        // and Phone helpers.
        IBDAccountAPI iApi = BDAccountDelegate.createBDAccountApi(registrar.context());

        final MethodChannel channel = new MethodChannel(registrar.messenger(), MEHTOD_CHANNEL_NAME);

        EventChannel eventChannel = new EventChannel(registrar.messenger(), EVENT_CHANNEL_NAME);

        BDAccountPlugin accountPlugin = new BDAccountPlugin(iApi,registrar);

        // The same instance is installed on both channels, so one object holds the sink and also
        // answers method calls.
        eventChannel.setStreamHandler(accountPlugin);

        channel.setMethodCallHandler(accountPlugin);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // do logic according to call method
        switch (call.method){
            //phone
            case "sendSMSCode":
                phone.sendSmsCode(call,result);
                break;
            case "validateSMSCode":
                phone.validateSmsCode(call,result);
                break;
            case "loginWithPhoneAndSMSCode":
                phone.quickLogin(call,result);
                break;
            case "loginWithPhoneAndPassword":
                phone.loginWithPhone(call, result);
                break;
            case "bindPhoneWithPhone":
                phone.bindMobile(call, result);
                break;
            case "changePhoneNumber":
                phone.changeMobileNumber(call, result);
                break;

            //email
            case "loginWithEmail":
                email.loginWithEmail(call, result);
                break;
            case "registerWithEmail":
                email.registerWithEmail(call, result);
                break;
            case "emailCheckCode":
                email.checkEmailCode(call, result);
                break;
            case "emailTicketResetPassword":
                email.resetPasswordByTicket(call, result);
                break;
            case "emailSendCode":
                email.sendEmailCode(call, result);
                break;
            case "checkEmailAvailable":
                email.checkEmailRegister(call, result);
                break;
            case "emailRegisterVerify":
                email.verifyEmailRegister(call, result);
                break;
            case "emailRegisterVerifyLogin":
                email.verifyEmailRegisterLogin(call, result);
                break;
            case "cancelCloseAccountWithToken":
                email.cancelCloseAccount(call, result);
                break;

            // Both social login names are routed here but answered notImplemented, just as an
            // unknown name is.
            case "loginByFB":
                result.notImplemented();
                break;
            case "loginByGoogle":
                result.notImplemented();
                break;
            case "refreshCaptcha":
                refreshCaptcha(call, result);
                break;

            case "logout":
                logout(call,result);
                break;

            case "getLoginStatus":
                getLoginStatus(call,result);
                break;

            case "getUserProfile":
                getUserProfile(call,result);
                break;

            case "uploadAvatar":
                uploadAvatar(call,result);
                break;

            case "modifyUserInfo":
                modifyUserInfo(call,result);
                break;


            default:
                result.notImplemented();
                break;
        }
    }

    private void logout(MethodCall call, final MethodChannel.Result result) {
        // Sends the fixed string user_logout and a null second argument. The response's success
        // flag selects ResultWrapper.sendSuccess or sendError.
        accountAPI.logout("user_logout", null, new AbsApiCall<LogoutApiResponse>() {
            @Override
            public void onResponse(LogoutApiResponse logoutResponse) {
                if (logoutResponse.success) {
                    ResultWrapper.sendSuccess(result, logoutResponse);
                } else {
                    ResultWrapper.sendError(result, logoutResponse);
                }
            }
        });
    }

    private void refreshCaptcha(MethodCall call, final MethodChannel.Result result) {
        // The cast unboxes to int, so a call without an integer codeType throws here, before the
        // SDK is called.
        int codeType = (Integer) call.argument("codeType");
        accountAPI.refreshCaptcha(codeType, new RefreshCaptchaCallback() {
            @Override
            public void onSuccess(final MobileApiResponse<RefreshCaptchaQueryObj> resp) {
                final RefreshCaptchaQueryObj refreshCaptchaQueryObj = resp.mobileObj;
                result.success(new HashMap(){{
                    put("success",true);
                    // mNewCaptcha is decoded from Base64 with the NO_PADDING flag and sent as a
                    // byte array, which the Flutter codec delivers to Dart as a Uint8List.
                    put("captchaImageData",Base64.decode(refreshCaptchaQueryObj.mNewCaptcha,Base64.NO_PADDING));
                }});
            }

            @Override
            public void onError(MobileApiResponse<RefreshCaptchaQueryObj> resp, int errorType) {
                ResultWrapper.sendError(result, resp);
            }
        });
    }

    private void getLoginStatus(MethodCall call,MethodChannel.Result result) {
        // Answers at once with the SDK's current isLogin value, as a bare boolean rather than a
        // map.
        result.success(BDAccountDelegate.instance(registrar.context()).isLogin());
    }


    private void getUserProfile(MethodCall call, final MethodChannel.Result result) {
        // userinfoScene is passed straight to getNewAccountInfo. Both the success and the error
        // callbacks go to parseUserInfo, so an error response that still carries a user entity
        // reaches Dart as a success.
        String userinfoScene = (String) call.argument("userinfoScene");

        //use this method to get userinfo
        accountAPI.getNewAccountInfo(userinfoScene, new GetAccountInfoCallback() {
            @Override
            public void onSuccess(GetAccountInfoResponse response) {
                parseUserInfo(response,result);
            }

            @Override
            public void onError(GetAccountInfoResponse response, int errorCode) {
                parseUserInfo(response,result);
            }
        });

    }

    private void parseUserInfo(GetAccountInfoResponse response,final MethodChannel.Result result) {
        // Only a BDAccountUserEntity is converted; anything else, including a null user info, gets
        // error code -2.
        if (response.getUserInfo() instanceof BDAccountUserEntity) {
            BDAccountUserEntity entity = (BDAccountUserEntity) response.getUserInfo();

            Map response2 = new HashMap();

            try {

                // Session key and user id come from the SDK singleton, not from the response
                // entity.
                response2.put("sessionKey", BDAccountDelegate.instance(registrar.context()).getSessionKey());
                response2.put("userID", BDAccountDelegate.instance(registrar.context()).getUserId());
                response2.put("avatarURL", entity.avatarUrl);
                response2.put("gender", entity.gender);

                response2.put("mobile", entity.mobile);
                response2.put("name", entity.userName);
                response2.put("screenName", entity.screenName);
                response2.put("newUser", entity.isNewUser);
                response2.put("description", entity.description);

                // connects is added only when the bind map has entries; with no bound platforms,
                // Dart receives no connects key at all.
                if (entity.getBindMap() != null && entity.getBindMap().size() > 0) {

                    List connects = new ArrayList();

                    for (Map.Entry<String, BDAccountPlatformEntity> entry : entity.getBindMap().entrySet()) {
                        BDAccountPlatformEntity value = entry.getValue();
                        HashMap connect = new HashMap();
                        connect.put("platform", value.mName);
                        connect.put("profileImageURL", value.mAvatar);
                        // Falls back to the platform name when the nickname is null or empty; for
                        // example, an empty mNickname makes platformScreenName equal mName.
                        connect.put("platformScreenName", TextUtils.isEmpty(value.mNickname) ? value.mName : value.mNickname);
                        // userID here is the account's own id, repeated on every entry; the
                        // platform-side id goes under platformUID.
                        connect.put("userID", entity.userId);
                        connect.put("platformUID", value.mPlatformUid);
                        connects.add(connect);
                    }
                    response2.put("connects", connects);
                }

                result.success(response2);

            } catch (Throwable t) {
                // Any throwable raised while reading the entity becomes error code -1, with its
                // message used as both message and details.
                Log.e(TAG, "getUserProfile Error", t);
                result.error("-1", t.getMessage(), t.getMessage());
            }

        } else {
            result.error("-2", "result is not a instance of BDAccountUserEntity", "");
        }
    }

    // upload a new avatar
    private void uploadAvatar(MethodCall call, final MethodChannel.Result result) {

        // The avatar string is passed unchanged to uploadAvatar; on success, only response.webUri
        // is returned, under the key webUri.
        String userinfoAvatar = (String) call.argument("userinfoAvatar");

        informationAPI.uploadAvatar(userinfoAvatar, new UploadAvatarCallback() {

            @Override
            public void onSuccess(UploadAvatarResponse response) {
                Map userAvatarResponse =  new HashMap();
                userAvatarResponse.put("webUri",response.webUri);
                result.success(userAvatarResponse);
            }

            @Override
            public void onError(UploadAvatarResponse response, int errorCode) {
                // errorCode is turned into the string error code, with the SDK's message and
                // detailed message as message and details.
                result.error(String.valueOf(errorCode), response.errorMsg, response.mDetailErrorMsg);
            }
        });

    }

    private void modifyUserInfo(MethodCall call, final MethodChannel.Result result) {

        String userinfoName = (String) call.argument("userinfoName");
        String userinfoAvatar = (String) call.argument("userinfoAvatar");
        String userinfoDesc = (String) call.argument("userinfoDesc");

        Map<String, String> map = new HashMap<>();
        // Only non-null, non-empty arguments are sent, under the keys name, avatar and
        // description. For example, a call with only userinfoDesc sends a one-entry map, and with
        // all three blank the map is sent empty.
        if (userinfoName != null && !userinfoName.isEmpty()) {
            map.put("name", userinfoName);
        }
        if (userinfoAvatar != null && !userinfoAvatar.isEmpty()) {
            map.put("avatar", userinfoAvatar);
        }
        if (userinfoDesc != null && !userinfoDesc.isEmpty()) {
            map.put("description", userinfoDesc);
        }

        informationAPI.updateUserInfo(map,null, new UpdateUserInfoCallback() {
            @Override
            public void onSuccess(UpdateUserInfoResponse response) {
                 // Each part of the response is added only when it is non-null, so every key is
                 // optional for Dart; data is sent as its toString form.
                 Map userInfoResponse = new HashMap();
                if (response.currentInfo != null) {
                    // This is the parseUserInfo overload that takes a UserInfo and returns a map,
                    // not the one that answers a Result.
                    userInfoResponse.put("currentInfo", parseUserInfo(response.currentInfo));
                }
                if (response.pgcAuditInfo != null) {
                    userInfoResponse.put("pgcAuditInfo", parseAuditInfo(response.pgcAuditInfo));
                }

                if (response.verifiedAuditInfo != null) {
                    userInfoResponse.put("verifiedAuditInfo", parseAuditInfo(response.verifiedAuditInfo));
                }

                if (response.data != null) {
                    userInfoResponse.put("data", response.data.toString());
                }

                result.success(userInfoResponse);
            }
            @Override
            public void onError(UpdateUserInfoResponse response, int errorCode) {
                result.error(String.valueOf(errorCode), response.errorMsg, response.mDetailErrorMsg);
            }
        });
    }

    /**
     * Builds a map of lastUpdateTime, isAuditing and, when present, a nested auditInfo map made by
     * parseUserInfo(UserInfo).
     */
    private Map parseAuditInfo(AuditInfo auditInfo) {
        Map auditInfoMap = new HashMap();
        auditInfoMap.put("lastUpdateTime",auditInfo.getLastUpdateTime());
        auditInfoMap.put("isAuditing",auditInfo.isAuditing());
        UserInfo userInfo = auditInfo.getAuditInfo();
        if (userInfo != null) {
            auditInfoMap.put("auditInfo", parseUserInfo(userInfo));
        }
        return auditInfoMap;
    }

    /**
     * Copies only name, avatarUrl and description. The key avatarUrl differs in case from the
     * avatarURL key used by the profile reply.
     */
    private Map parseUserInfo(UserInfo userInfo){
        Map userInfoMap = new HashMap();
        userInfoMap.put("name",userInfo.getName());
        userInfoMap.put("avatarUrl",userInfo.getAvatarUrl());
        userInfoMap.put("description",userInfo.getDescription());
        return userInfoMap;
    }


    /**
     * Static, so it reads the login state for the given context without needing a plugin instance
     * or the registrar.
     */
    public static boolean isLogin(Context context){
        return BDAccountDelegate.instance(context).isLogin();
    }

}
