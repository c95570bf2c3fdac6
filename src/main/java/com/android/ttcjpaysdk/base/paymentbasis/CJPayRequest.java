/*
 * Parses a payment response JSON string into public fields, using data.pay_way, the data.sdk_info
 * keys and the data.trade_info keys. When both sdk_info and trade_info exist, it also builds
 * validateStr, a sorted key=value string of the sign and the trade_info fields. Parsing never
 * throws; on bad input it returns whatever was filled in before the failure.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPairObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CJPayRequest {
    public String appId;
    public String pkg;
    public String signType;
    public String nonceStr;
    public String prepayId;
    public String sign;
    public String timestamp;
    public String partnerId;
    public String orderInfo;
    public String url;
    public String cmbAppId;
    public String cmbRequestData;
    public String ttSign;
    public String ttSignType;
    public String callbackUrl;
    /**
     * Stays at 0 when data has neither pay_way nor trade_info.
     */
    public int type;
    public String validateStr;

    public static CJPayRequest parse(String result) {
        CJPayRequest request = new CJPayRequest();

        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(result);
            JSONObject data = responseObject.optJSONObject("data");

            // Invalid JSON is caught below and also yields an empty request; a missing data object
            // returns the request right away.
            if (null == data) {
                return request;
            }

            JSONObject sdkInfo = data.optJSONObject("sdk_info");
            JSONObject tradeInfo = data.optJSONObject("trade_info");

            if (data.has("pay_way")) {
                // getInt throws when pay_way is not a number, which skips the rest of parsing.
                request.type = data.getInt("pay_way");
            }
            if (null != sdkInfo) {
                // optString gives an empty string for missing keys, so these fields are empty
                // rather than null when sdk_info exists.
                request.sign = sdkInfo.optString("sign");
                request.pkg = sdkInfo.optString("package");
                request.timestamp = sdkInfo.optString("timestamp");
                request.partnerId = sdkInfo.optString("partner_id");
                // Each of these ids accepts either the underscored key or the joined form, and the
                // underscored one is tried first.
                if (TextUtils.isEmpty(request.partnerId)) {
                    request.partnerId = sdkInfo.optString("partnerid");
                }
                request.appId = sdkInfo.optString("app_id");
                if (TextUtils.isEmpty(request.appId)) {
                    request.appId = sdkInfo.optString("appid");
                }
                request.prepayId = sdkInfo.optString("prepay_id");
                if (TextUtils.isEmpty(request.prepayId)) {
                    request.prepayId = sdkInfo.optString("prepayid");
                }

                request.nonceStr = sdkInfo.optString("nonce_str");
                if (TextUtils.isEmpty(request.nonceStr)) {
                    request.nonceStr = sdkInfo.optString("noncestr");
                }
                request.signType = sdkInfo.optString("sign_type");
                request.orderInfo = sdkInfo.optString("order_info");
                request.url = sdkInfo.optString("url");
                // Unlike appId, cmbAppId reads only "appid", without the "app_id" form.
                request.cmbAppId = sdkInfo.optString("appid");
                request.cmbRequestData = sdkInfo.optString("from_html");
            }

            if (null != tradeInfo) {
                request.ttSign = tradeInfo.optString("tt_sign");
                request.callbackUrl = tradeInfo.optString("call_back_url");
                // When trade_info is present, its way overrides pay_way and defaults to 1 if
                // missing.
                request.type = tradeInfo.optInt("way", 1);
                request.ttSignType = tradeInfo.optString("tt_sign_type");
            }

            if (sdkInfo != null && tradeInfo != null) {
                List<CJPairObject> paramsList = new ArrayList<>();
                // Works on a copy, so removing tt_sign and tt_sign_type leaves tradeInfo intact;
                // those two keys are left out of validateStr.
                JSONObject ttSignJSONObj = new JSONObject(tradeInfo.toString());
                paramsList.add(new CJPairObject("sign", request.sign));
                ttSignJSONObj.remove("tt_sign");
                ttSignJSONObj.remove("tt_sign_type");
                Iterator<String> keys = ttSignJSONObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys are lowercased and values are read as strings, so a numeric 1 becomes
                    // "1".
                    paramsList.add(new CJPairObject(key.toLowerCase(), ttSignJSONObj.optString(key, "")));
                }

                Collections.sort(paramsList, new Comparator<CJPairObject>() {
                    @Override
                    public int compare(CJPairObject o1, CJPairObject o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });

                // Example: sign "s" and trade_info {"way":1,"Out_No":"a","tt_sign":"x"} give
                // "out_no=a&sign=s&way=1"; keys are sorted in plain string order.
                StringBuilder sb = new StringBuilder();

                boolean first = true;
                for (CJPairObject object: paramsList) {
                    if (!first) {
                        sb.append("&");
                    }
                    first = false;
                    sb.append(object.getName()).append("=").append(object.getValue());
                }

                request.validateStr = sb.toString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return request;
    }
}
