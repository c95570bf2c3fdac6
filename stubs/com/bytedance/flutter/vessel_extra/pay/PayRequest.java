// Stand-in for the Flutter container SDK's (Vessel extra) payment request: the JSON object that the
// Dart side hands over. type 1 is WeChat Pay (app_id, partner_id, prepay_id, nonce_str, timestamp,
// sign), type 2 Alipay (url, or order_info with sign and sign_type); validate_str and tt_sign are the
// content and signature that the session checks against its public key.
package com.bytedance.flutter.vessel_extra.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest {
    public int type;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;
    public String sign;
    public String signType;
    public String url;
    public String orderInfo;
    public String validateStr;
    public String ttSign;

    /** The request, or null when the text is not a JSON object. */
    public static PayRequest parse(String request) {
        if (request == null) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(request);
        } catch (JSONException e) {
            return null;
        }
        PayRequest payRequest = new PayRequest();
        payRequest.type = json.optInt("type", 0);
        payRequest.appId = json.optString("app_id", null);
        payRequest.partnerId = json.optString("partner_id", null);
        payRequest.prepayId = json.optString("prepay_id", null);
        payRequest.nonceStr = json.optString("nonce_str", null);
        payRequest.timestamp = json.optString("timestamp", null);
        payRequest.sign = json.optString("sign", null);
        payRequest.signType = json.optString("sign_type", null);
        payRequest.url = json.optString("url", null);
        payRequest.orderInfo = json.optString("order_info", null);
        payRequest.validateStr = json.optString("validate_str", null);
        payRequest.ttSign = json.optString("tt_sign", null);
        return payRequest;
    }
}
