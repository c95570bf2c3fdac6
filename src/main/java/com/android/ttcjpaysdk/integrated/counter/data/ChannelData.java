/*
 * Serializable data bean for a channel's payment parameters: password check way, re-sign flag,
 * merchant, app and partner ids, prepay, nonce, timestamp, order and signing fields, a web URL,
 * and nested cashdesk, merchant, pay type, process, trade and user objects. Every string starts
 * empty and every nested object as a fresh instance, so a newly built object holds no nulls.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class ChannelData implements CJPayObject {
  public int pwd_check_way = 0;
  public boolean need_resign_card = false;

  public String merchant_id = "";
  public String app_id = "";
  public String partner_id = "";
  public String prepay_id = "";
  public String nonce_str = "";
  public String timestamp = "";
  public String order_info = "";
  public String sign = "";
  public String sign_type = "";
  public String mweb_url = "";

  public CashDeskShowConf cashdesk_show_conf = new CashDeskShowConf();
  public MerchantInfo merchant_info = new MerchantInfo();
  public PayTypeInfo paytype_info = new PayTypeInfo();
  public ProcessInfo process_info = new ProcessInfo();
  public TradeInfo trade_info = new TradeInfo();
  public UserInfo user_info = new UserInfo();

  /**
   * Cashdesk display settings: confirm button text, user agreement, whether to show remaining time
   * together with left_time, a show style and a biometric opening guide.
   */
  public static class CashDeskShowConf implements CJPayObject {
    public String confirm_btn_desc = "";
    public UserAgreement user_agreement = new UserAgreement();
    public boolean whether_show_left_time = false;
    public long left_time = 0;
    public int show_style = 0;
    public BioOpenGuide bio_open_guide = new BioOpenGuide();
  }
}
