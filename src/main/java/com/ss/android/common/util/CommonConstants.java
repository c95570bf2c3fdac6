/*
 * Holds service host names, the URL prefixes built from them, message and error codes, and
 * endpoint URLs built from the I-host prefix. The URL helpers only join a prefix and a path, so a
 * path must begin with a slash to give a well-formed URL.
 */
package com.ss.android.common.util;

public class CommonConstants {
    public static final String API_HOST_I_SNSSDK = "i.service.example";
    public static final String API_HOST_SRV_SNSSDK = "srv.service.example";
    public static final String API_HOST_API_SNSSDK = "api.service.example";
    public static final String API_HOST_SI_SNSSDK = "si.service.example";

    /**
     * Only the SI prefix uses https; the I, API and SRV prefixes use plain http.
     */
    public static final String API_URL_PREFIX_I = "http://" + API_HOST_I_SNSSDK;
    public static final String API_URL_PREFIX_API = "http://" + API_HOST_API_SNSSDK;
    public static final String API_URL_PREFIX_SI = "https://" + API_HOST_SI_SNSSDK;
    public static final String API_URL_PREFIX_SRV = "http://" + API_HOST_SRV_SNSSDK;

    public static String buildIbUrl(String path) {
        return API_URL_PREFIX_I + path;
    }

    /**
     * Protected, so outside this package only subclasses can call it.
     */
    protected static String buildApiUrl(String path) {
        return API_URL_PREFIX_API + path;
    }

    public static String srv(String path) {
        return API_URL_PREFIX_SRV + path;
    }


    /**
     * Operation error codes run from 12 to 23 but are declared out of numeric order; 18 is the
     * unknown-error value.
     */
    public final static int OP_ERROR_UNKNOWN = 18;

    /**
     * Message codes run one after another from 10001 to 10012, well apart from MSG_OK and
     * MSG_ERROR.
     */
    public static final int MSG_POST_FEEDBACK_OK = 10001;
    public static final int MSG_POST_FEEDBACK_ERROR = 10002;
    public static final int MSG_APP_ALERT_OK = 10003;
    public static final int MSG_APP_ALERT_ERROR = 10004;
    public static final int MSG_SEND_SETTING_OK = 10005;
    public static final int MSG_SEND_SETTING_ERROR = 10006;
    public static final int MSG_COMPRESS_OK = 10007;
    public static final int MSG_GET_SETTING_OK = 10008;
    public static final int MSG_GET_SETTING_ERROR = 10009;
    public static final int MSG_SAVE_MESSAGEID_NOW = 10010;
    public static final int MSG_BLOCK_WEBVIEW_NETWORK = 10011;
    public static final int MSG_QUERY_NETWORK = 10012;

    public final static int OP_ERROR_NO_CONNECTION = 12;
    public final static int OP_ERROR_CONNECT_TIMEOUT = 13;
    public final static int OP_ERROR_NETWORK_TIMEOUT = 14;
    public final static int OP_ERROR_NETWORK_ERROR = 15;
    public final static int OP_ERROR_SERVER_ERROR = 16;
    public final static int OP_ERROR_API_ERROR = 17;
    public final static int OP_ERROR_SSL = 21;
    /**
     * 响应过长
     */
    public final static int OP_ERROR_RESPONSE_LENGTH_EXCEED = 20;
    /**
     * 服务器拒绝服务
     */
    public final static int OP_ERROR_SERVICE_UNAVAILABLE = 19;
    /**
     * 请求被中断
     */
    public final static int OP_ERROR_INTERUPTED = 22;
    /**
     * 数据被劫持
     */
    public final static int OP_ERROR_HIJACK_DATA = 23;

    /**
     * Generic success and failure codes, 10 and 11, sit just below the lowest operation error
     * code, 12.
     */
    public static final int MSG_OK = 10;
    public static final int MSG_ERROR = 11;


    // 用户位置信息上传接口
    public final static String LOCATION_UPLOAD_URL = buildIbUrl("/location/suloin/");
    //上传用户定位城市接口
    public final static String USER_CITY_UPLOAD_URL = buildIbUrl("/location/suusci/");
    //取消用户定位城市接口
    public final static String USER_CITY_CANCEL_URL = buildIbUrl("/location/cancel/");
    //拉取APP广告的接口
    public final static String APP_AD_URL = buildIbUrl("/service/14/app_ad/");
    //拉取分享广告的接口
    public final static String SHARE_AD_URL = buildIbUrl("/api/ad/share/v1/");

    public final static String PULL_REFRESH_AD_URL = buildIbUrl("/api/ad/refresh/v1/");

    //拉取广告预加载素材的接口
    public final static String AD_PRELOAD_URL = buildIbUrl("/api/ad/preload_ad/v2/");

}
