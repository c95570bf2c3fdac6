/*
 * Declares the contract for a login service that authorizes either through an installed app or
 * through an embedded web page, plus the string keys used in its requests and results. The query
 * methods report installation, authorization support and phone-binding support. Both authorize
 * methods take a Request, report through an AuthorizeCallback and return a boolean. onDestroy
 * releases the service's resources.
 */
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.Request;

/**
 * IDouYin2Service.  抖音登录接口
 */

public interface IDouYin2Service extends IAuthorizeService {
    /**
     * Scope names a request can ask for; MOBILE and MOBILE_ALERT are distinct values.
     */
    public static interface Scope {
        public static final String USER_INFO = "user_info";
        public static final String MOBILE = "mobile";
        public static final String MOBILE_ALERT = "mobile_alert";
    }

    /**
     * Request-param key asking for phone binding, which isAppSupportAuthBindMobile covers.
     */
    public static interface Extra {
        /**
         * 请求params中要求绑定手机号的key
         */
        public static final String REQURE_MOBILE_BIND = "require_tel_num_bind";
    }

    /**
     * Key names for reading the authorization result: code, state, granted permissions and extras.
     */
    public static interface ResponseConstants {
        public static final String AUTH_CODE = "auth_code";
        public static final String STATE = "state";
        public static final String GRANTED_PERMISSION = "granted_permission";
        public static final String EXTRA = "extras";
    }

    /**
     * 是否安装了抖音App
     */
    boolean isAppInstalled(Activity context);

    /**
     * 抖音App是否支持抖音认证
     */
    boolean isAppSupportAuthorization(Activity context);


    /**
     * 抖音App是否支持绑定手机号的授权
     */
    boolean isAppSupportAuthBindMobile(Activity context);

    /**
     * 获取抖音SDK版本
     */
    String getSdkVersion(Activity activity);


    /**
     * 通过抖音App进行授权
     */
    boolean authorize(Activity activity, Request authorizeReq, AuthorizeCallback callback);

    /**
     * 使用抖音提供的内嵌h5授权网页进行授权。
     * @param authorizeReq 授权请求对象，里面应当包含授权信息
     */
    boolean authorizeWeb(Activity activity, Request authorizeReq, AuthorizeCallback callback);

    /**
     * 反初始化授权服务。释放相关的资源。
     */
    void onDestroy();
}
