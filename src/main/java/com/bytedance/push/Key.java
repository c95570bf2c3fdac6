package com.bytedance.push;

/**
 * Fields are static but not final, so any code can reassign them at runtime, and other classes
 * read the current value rather than an inlined copy.
 */
public class Key {

    public static String MI_PUSH_APP_ID  = "YOUR_MI_PUSH_APP_ID";  // 小米配置 app id 重要
    public static String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY"; // 小米配置 app key 重要

    public static String OPPO_PUSH_APP_KEY    = "YOUR_OPPO_PUSH_APP_KEY";       // oppo 配置 app key 重要
    public static String OPPO_PUSH_APP_SECRET = "YOUR_OPPO_PUSH_APP_SECRET";    // oppo 配置 app secret 重要

    public static String MZ_PUSH_APP_ID  = "YOUR_MZ_PUSH_APP_ID";   // 魅族 配置 app id 重要
    public static String MZ_PUSH_APP_KEY = "YOUR_MZ_PUSH_APP_KEY";  // 魅族 配置 app key 重要

    public static String UMENG_APP_KEY         = "YOUR_UMENG_APP_KEY";          // 友盟 配置 umeng key
    public static String UMENG_MESSAGE_SECRET  = "YOUR_UMENG_MESSAGE_SECRET";   // 友盟 配置 umeng secret

}
