/*
 * Fetches the offline configuration, decides whether offline mode is on, and keeps four persisted
 * maps in step with it. One map holds channel to version; the other three hold static, ajax and
 * HTML URL rules whose values are channel;file strings read by the interceptor. initWebOfflineData
 * fetches the config and hands the JSON to updateWebOfflineData on the manager's work thread. That
 * method compares the server's channels with the stored ones. For each new, changed or unfinished
 * channel it rewrites the rules and queues a download through CJPayWebOfflineManager, and a
 * successful download persists all maps via updateOffline; channels the server no longer lists
 * lose their rules and cache directory.
 */
package com.android.ttcjpaysdk.base.weboffline;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CJPayWebOfflineDataProcess {

    //存储的key
    public static final String CJ_PAY_WEB_OFFLINE_CHANNEL_DATA = "cj_pay_web_offline_channel_data";
    public static final String CJ_PAY_WEB_OFFLINE_STATIC_RESOURCE_MATCH_PATTERN = "cj_pay_web_offline_static_resource_match_pattern";
    public static final String CJ_PAY_WEB_OFFLINE_AJAX_MATCH_PATTERN = "cj_pay_web_offline_ajax_match_pattern";
    public static final String CJ_PAY_WEB_OFFLINE_HTML_RESOURCE_MATCH_PATTERN = "cj_pay_web_offline_html_resource_match_pattern";
    public static final String CJ_PAY_WEB_OFFLINE_DATA_MATCH_PATTERN = "cj_pay_web_offline_data_match_pattern";
    //存储最新一次请求后的开启状态
    public static final String CJ_PAY_WEB_OFFLINE_DATA_STATUS = "cj_pay_web_offline_data_status";

    /**
     * Also used by the interceptor, so channel packages live in <cacheDir>/cjpayWebData/<channel>,
     * the same layout getPath builds.
     */
    public static final String CJ_PAY_WEB_OFFLINE_DATA_DIR = "/cjpayWebData/";

    private static final ExecutorService mClearZipService = Executors.newSingleThreadExecutor();

    /**
     * An empty host gives the config file CJPay.json, and host h gives CJPay_h.json. A non-empty
     * configHost replaces the whole request URL. Failures and exceptions are ignored, leaving
     * stored data as it was.
     */
    public static void initWebOfflineData(String host, Context context, String configHost){
        if(context == null){
            return;
        }
        try{
            String requestParams = TextUtils.isEmpty(host) ? "CJPay.json" : "CJPay_" + host + ".json";
            String requestUrl = "https://static-cdn.example/obj/dump-v2-public/" + requestParams;
            requestUrl = TextUtils.isEmpty(configHost) ? requestUrl : configHost;
            CJPayNetworkManager.get(requestUrl, null, new ICJPayCallback() {
                @Override
                public void onResponse(final JSONObject object) {
                    // Posting to the work handler moves parsing and the shared-preference writes
                    // off the network callback. It also orders them with the download tasks posted
                    // to the same thread.
                    CJPayWebOfflineManager.getInstance().getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            updateWebOfflineData(object, context);
                        }
                    });
                }

                @Override
                public void onFailure(final JSONObject object) {

                }
            });
        }catch (Exception e){}
    }

    /**
     * Registers the module with CJPayPerformance, then fetches the default config URL.
     */
    public static void initWebOfflineData(String host, Context context){
        CJPayPerformance.getInstance().initByModule("com.android.ttcjpaysdk.base.weboffline");
        initWebOfflineData(host,context,"");
    }

    public static void updateWebOfflineData(JSONObject object, Context context){
        if(context == null){
            return;
        }

        if(object != null){
            CJPayWebOfflineResponseBean offlineResponseBean = CJPayWebOfflineResponseParse.parseWebOfflineResponse(object);
            // The status is reported and stored even when it is 0; in that case the stored rules
            // and files are not touched here.
            int status = getOfflineStatus(offlineResponseBean);
            uploadOfflineStatus(context, status);
            //存储此次请求状态
            CJPaySharedPrefUtils.singlePutInt(CJ_PAY_WEB_OFFLINE_DATA_STATUS, status);

            // Only an enabled status with at least one channel triggers synchronisation. The maps
            // loaded here are shared by every download callback below, so the first download that
            // succeeds persists all rule changes made in this pass, including those for channels
            // still downloading.
            if(status == 1 && offlineResponseBean.offline != null && offlineResponseBean.offline.size() > 0){
                //上次请求的channel信息
                final Map<String, String> channelData = CJPaySharedPrefUtils.getMap(CJ_PAY_WEB_OFFLINE_CHANNEL_DATA);
                //存储的静态资源请求匹配规则
                final Map<String, String> staticResourceMatchPattern = CJPaySharedPrefUtils.getMap(CJ_PAY_WEB_OFFLINE_STATIC_RESOURCE_MATCH_PATTERN);
                //存储的ajax请求匹配规则
                final Map<String, String> ajaxMatchPattern = CJPaySharedPrefUtils.getMap(CJ_PAY_WEB_OFFLINE_AJAX_MATCH_PATTERN);
                //存储的html请求匹配规则
                final Map<String, String> htmlMatchPattern = CJPaySharedPrefUtils.getMap(CJ_PAY_WEB_OFFLINE_HTML_RESOURCE_MATCH_PATTERN);

                // With stored channel data, the server list is compared entry by entry against it;
                // otherwise the first-load branch builds fresh maps.
                if(channelData != null && channelData.size() > 0){
                    //存储后台下发的渠道号
                    Set<String> serverChannels = new HashSet<>();
                    for(int i = 0; i < offlineResponseBean.offline.size(); i ++){
                        try{
                            final CJPayOffline offlineChannel = offlineResponseBean.offline.get(i);
                            // Invalid entries are skipped before they are added to serverChannels.
                            // A stored channel whose server entry is incomplete is therefore
                            // treated as removed afterwards.
                            if(!isOfflineValidate(offlineChannel)){
                                continue;
                            }
                            serverChannels.add(offlineChannel.channel);

                            if(channelData.containsKey(offlineChannel.channel)){
                                //如果存在
                                if(channelData.get(offlineChannel.channel).equals(offlineChannel.version)){
                                    // Same version with the finished marker present means the
                                    // package is complete, so neither its rules nor its download
                                    // are redone.
                                    if(context != null && isFinishFlagExists(getPath() + offlineChannel.channel)){
                                        continue;
                                    }

                                    //版本号相同但本地资源未完成, 先删除之前的匹配规则, 再进行更新
                                    deleteLocalOfflineResource(staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, offlineChannel);
                                    //更新到本地地址上
                                    updateLocalOfflineResource(staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, offlineChannel);

                                    // The rebuilt rules stay in memory until a download's success
                                    // callback calls updateOffline.
                                    if(context != null){
                                        //重新下载离线资源
                                        final String newVersion = offlineChannel.version;
                                        final String newChannel = offlineChannel.channel;
                                        final String newUrl = offlineChannel.url;

                                        try {
                                            CJPayWebOfflineManager.getInstance().execute(newChannel, newUrl, newVersion,
                                                new CJPayWebOfflineWorker.OnWebOfflineListener() {
                                                    @Override
                                                    public void onResult(boolean success) {
                                                        if(success){
                                                            updateOffline(channelData, staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, context);
                                                        }
                                                    }
                                                });
                                        } catch (Throwable e) {
                                        }

                                    }
                                }else{
                                    //如果版本号不同, 判定为更新动作
                                    final String newVersion = offlineChannel.version;
                                    final String newChannel = offlineChannel.channel;
                                    final String newUrl = offlineChannel.url;
                                    //update操作
                                    channelData.put(offlineChannel.channel, offlineChannel.version);
                                    //更新之前需要删除相应的匹配规则
                                    deleteLocalOfflineResource(staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, offlineChannel);
                                    //进行update操作
                                    updateLocalOfflineResource(staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, offlineChannel);

                                    // The new version and replaced rules are only in memory at
                                    // this point. They reach shared preferences when a success
                                    // callback runs.
                                    try {
                                        if(context != null){
                                            CJPayWebOfflineManager.getInstance().execute(newChannel, newUrl, newVersion, new CJPayWebOfflineWorker.OnWebOfflineListener() {
                                                @Override
                                                public void onResult(boolean success) {
                                                    if (success) {
                                                        updateOffline(channelData, staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, context);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Throwable e) {
                                    }

                                }
                            }else{
                                //如果不存在则进行增加
                                final String newVersion = offlineChannel.version;
                                final String newChannel = offlineChannel.channel;
                                final String newUrl = offlineChannel.url;
                                // A channel not stored before is added. Deleting first clears any
                                // leftover rules that already carry this channel name.
                                channelData.put(offlineChannel.channel, offlineChannel.version);
                                deleteLocalOfflineResource(staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, offlineChannel);
                                //更新到本地地址上
                                updateLocalOfflineResource(staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, offlineChannel);

                                try {
                                    if(context != null){
                                        CJPayWebOfflineManager.getInstance().execute(newChannel, newUrl, newVersion, new CJPayWebOfflineWorker.OnWebOfflineListener() {
                                            @Override
                                            public void onResult(boolean success) {
                                                if (success) {
                                                    updateOffline(channelData, staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, context);
                                                }
                                            }
                                        });
                                    }
                                } catch (Throwable e) {
                                }

                            }
                        }catch (Throwable e) {
                            //防止出现异常
                        }
                    }

                    //清理服务器已不再下发的渠道
                    Set<String> localChannels = new HashSet<>(channelData.keySet());
                    // Keys were copied into a new set because deleteOldChannel removes from
                    // channelData during this loop, which would break iteration over the live key
                    // set. Example: stored {a, b} and server sends only a, so b loses its rules
                    // and directory and the maps are persisted right away, without waiting for any
                    // download.
                    for(String localChannel: localChannels){
                        if(!serverChannels.contains(localChannel)){
                            //如果本地存在此channel, 而服务器下发的里中不存在,则判定为删除动作
                            deleteOldChannel(channelData, staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, localChannel);
                            updateOffline(channelData, staticResourceMatchPattern, ajaxMatchPattern, htmlMatchPattern, context);
                        }
                    }
                }else{
                    //本地没有渠道数据时, 需要重新构造数据
                    //presetChannel Data
                    final Map<String, String> newChannelData = new HashMap<>();
                    //presetStaticResourceData
                    final Map<String, String> newStaticResourceMatchPattern = new HashMap<>();
                    //presentAjaxMatchPattern
                    final Map<String, String> newAjaxMatchPattern = new HashMap<>();
                    //presentHtmlPattern
                    final Map<String, String> newHtmlMatchPattern = new HashMap<>();

                    // First load: rules go into empty maps with no prior deletion. Each success
                    // callback persists these new maps, replacing what is stored under each key.
                    for(int i = 0; i < offlineResponseBean.offline.size(); i ++){
                        final CJPayOffline offlineChannel = offlineResponseBean.offline.get(i);
                        if(!isOfflineValidate(offlineChannel)){
                            continue;
                        }
                        final String newVersion = offlineChannel.version;
                        final String newChannel = offlineChannel.channel;
                        final String newUrl = offlineChannel.url;
                        //初次加载情况下,需要将新生成的map中,将数据进行保存
                        newChannelData.put(offlineChannel.channel, offlineChannel.version);
                        //进行update操作
                        updateLocalOfflineResource(newStaticResourceMatchPattern, newAjaxMatchPattern, newHtmlMatchPattern, offlineChannel);

                        //下载离线资源
                        if(context != null){
                            CJPayWebOfflineManager.getInstance().execute(newChannel, newUrl, newVersion, new CJPayWebOfflineWorker.OnWebOfflineListener() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        updateOffline(newChannelData, newStaticResourceMatchPattern, newAjaxMatchPattern, newHtmlMatchPattern, context);
                                    }
                                }
                            });
                        }

                    }
                }
            }

        }
    }

    /**
     * Only the presence of a file named finished inside the channel directory is checked; it is
     * taken to mean the package is complete.
     */
    private static boolean isFinishFlagExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File finishFlag = new File(path, "finished");
            return finishFlag.exists();
        }
    }

    /**
     * A channel needs a name, URL, version and at least one host. It also needs at least one rule
     * source among asset_path, ajax_path, html_path and html_files.
     */
    private static boolean isOfflineValidate(CJPayOffline offlineChannel) {
        if (null == offlineChannel) {
            return false;
        } else if (TextUtils.isEmpty(offlineChannel.channel)) {
            return false;
        } else if (TextUtils.isEmpty(offlineChannel.url)) {
            return false;
        } else if (TextUtils.isEmpty(offlineChannel.version)) {
            return false;
        } else if (offlineChannel.host == null || offlineChannel.host.size() == 0) {
            return false;
        } else {
            return !TextUtils.isEmpty(offlineChannel.asset_path) || (offlineChannel.ajax_path != null && offlineChannel.ajax_path.size() != 0) || !TextUtils.isEmpty(offlineChannel.html_path) || (offlineChannel.html_files != null && offlineChannel.html_files.size() != 0);
        }
    }


    //获取html文件的fileName
    public static String getHtmlFileName(String contentValue){
        // Example: pay;index.html gives index.html here and pay from getOfflineChannel. A value
        // without a second part, such as pay or pay;, gives an empty string.
        if(TextUtils.isEmpty(contentValue)){
            return "";
        }
        String[] contentValues = contentValue.split(";");
        if(contentValues != null && contentValues.length > 1){
            return contentValues[1];
        }
        return "";
    }

    //获取渠道号
    public static String getOfflineChannel(String contentValue){
        // Returns the text before the first semicolon, or the whole value when there is none;
        // empty input gives an empty string.
        if(TextUtils.isEmpty(contentValue)){
            return "";
        }
        String[] contentValues = contentValue.split(";");
        if(contentValues != null && contentValues.length > 0){
            return contentValues[0];
        }
        return "";
    }

    /**
     * Adds entries into the maps passed in, one per host and path, keyed by host followed by path
     * so the interceptor's substring test matches URLs containing both. Example: host <host>,
     * asset_path /static/, channel pay and html_file index.html give the static key <host>/static/
     * with value pay;index.html.
     */
    private static void updateLocalOfflineResource(Map<String, String> staticResourceMatchPattern, Map<String, String> ajaxMatchPattern, Map<String, String> htmlMatchPattern, CJPayOffline offline ){
        if(offline == null ){
            return;
        }

        Map<String, String> presetStaticResourceMatchPattern = staticResourceMatchPattern;
        Map<String, String> presetAjaxMatchPattern = ajaxMatchPattern;
        Map<String, String> presetHtmlMatchPattern = htmlMatchPattern;

        //进行三种数据的存储
        for(int i = 0 ; i< offline.host.size(); i ++){
            //静态资源匹配规则
            if(!TextUtils.isEmpty(offline.asset_path)){
                if(presetStaticResourceMatchPattern == null){
                    presetStaticResourceMatchPattern = new HashMap<>();
                }
                presetStaticResourceMatchPattern.put(
                        offline.host.get(i) + offline.asset_path,offline.channel + ";" +offline.html_file);
            }

            //ajax资源匹配规则
            if(offline.ajax_path != null && offline.ajax_path.size() > 0){
                if(presetAjaxMatchPattern == null){
                    presetAjaxMatchPattern = new HashMap<>();
                }
                for(int j = 0 ; j < offline.ajax_path.size(); j++){
                    // Ajax values also start with the channel, so deletion by channel name finds
                    // them.
                    presetAjaxMatchPattern.put(offline.host.get(i) + offline.ajax_path.get(j), offline.channel + ";" + offline.html_file);
                }
            }

            //html资源
            if(offline.html_files != null && offline.html_files.size() > 0){
                if(presetHtmlMatchPattern == null){
                    presetHtmlMatchPattern = new HashMap<>();
                }
                // Each html_files item maps its own path to its own file. html_path with html_file
                // is used only when that list is null or empty.
                for(int j = 0 ; j < offline.html_files.size(); j++){
                    presetHtmlMatchPattern.put(offline.host.get(i) + offline.html_files.get(j).path, offline.channel + ";" + offline.html_files.get(j).file);
                }
            } else{
                if(!TextUtils.isEmpty(offline.html_path)){
                    if(presetHtmlMatchPattern == null){
                        presetHtmlMatchPattern = new HashMap<>();
                    }
                    presetHtmlMatchPattern.put(offline.host.get(i) + offline.html_path, offline.channel + ";" + offline.html_file);
                }
            }
        }
    }

    private static void deleteLocalOfflineResource( Map<String, String> staticResourceMatchPattern, Map<String, String> ajaxMatchPattern, Map<String, String> htmlMatchPattern, CJPayOffline offline){
        deleteLocalOfflineResource(staticResourceMatchPattern, offline);
        deleteLocalOfflineResource(ajaxMatchPattern, offline);
        deleteLocalOfflineResource(htmlMatchPattern, offline);
    }

    /**
     * Removes every rule whose value's channel part equals this channel. It goes through the
     * iterator so removal during iteration does not throw ConcurrentModificationException. Callers
     * run it before re-adding rules, so paths dropped from a channel's new config do not survive.
     */
    private static void deleteLocalOfflineResource(Map<String, String> localMatch, CJPayOffline offline){
        if(offline == null ){
            return;
        }

        //删除属于该渠道的匹配规则
        if(localMatch != null && localMatch != null && localMatch.size() > 0){
            Iterator<Map.Entry<String, String>> entries = localMatch.entrySet().iterator();
            while(entries.hasNext()){
                Map.Entry<String, String> entry = entries.next();
                if(getOfflineChannel(entry.getValue()).equals(offline.channel)){
                    entries.remove();
                }
            }
        }
    }

    /**
     * Writes all four maps to shared preferences, each by clearing its key and then storing the
     * map.
     */
    public static void updateOffline(Map<String, String> channelData, Map<String, String> staticResourceMatchPattern, Map<String, String> ajaxMatchPattern, Map<String, String> htmlMatchPattern, Context context){
        if(context == null){
            return;
        }
        clearMap(CJ_PAY_WEB_OFFLINE_CHANNEL_DATA, channelData, context);
        clearMap(CJ_PAY_WEB_OFFLINE_STATIC_RESOURCE_MATCH_PATTERN, staticResourceMatchPattern, context);
        clearMap(CJ_PAY_WEB_OFFLINE_AJAX_MATCH_PATTERN, ajaxMatchPattern, context);
        clearMap(CJ_PAY_WEB_OFFLINE_HTML_RESOURCE_MATCH_PATTERN, htmlMatchPattern, context);
    }

    /**
     * A null or empty map is skipped, so the value already stored under that key stays as it was.
     */
    private static void clearMap(String key, Map<String, String> value, Context context){
        if(!TextUtils.isEmpty(key) && context != null
                && value != null && value.size() > 0 ){
            CJPaySharedPrefUtils.clearMap(key);
            CJPaySharedPrefUtils.singlePutMap(key, value);
        }
    }

    /**
     * Sends the wallet_offline_web event with action open for status 1 and close for any other
     * status.
     */
    private static void uploadOfflineStatus(Context context, int status){
        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams("", "");
        try {
            jsonObject.put("action", status == 1 ? "open" : "close");
        }catch (Exception e){}
        CJPayCallBackCenter.getInstance().onEvent("wallet_offline_web", jsonObject);
    }

    //获取本次后台下发的状态
    private static int getOfflineStatus(CJPayWebOfflineResponseBean offlineResponseBean){
        // Returns 1 only when android_status is 1 and the current SDK version is not listed in
        // android_sdk_version; a null or empty list enables every version. Example: list [v1] with
        // current v2 gives 1, and current v1 gives 0.
        if(offlineResponseBean == null){
            return 0;
        }else if(offlineResponseBean.android_status == 1){
            if(offlineResponseBean.android_sdk_version == null || offlineResponseBean.android_sdk_version.size() == 0 || !(offlineResponseBean.android_sdk_version.contains(CJPayBasicUtils.getRealVersion()))){
                return 1;
            }
        }
        return 0;
    }

    /**
     * Removes a channel's version entry, its rules in all three maps and its directory under
     * getPath. Any exception ends the removal silently.
     */
    private static void deleteOldChannel(final Map<String, String> channelData, final Map<String, String> staticResourceMatchPattern, final Map<String, String> ajaxMatchPattern, final Map<String, String> htmlMatchPattern, final String channel) {
        try {
            channelData.remove(channel);
            deleteLocalOfflineResource(staticResourceMatchPattern, channel);
            deleteLocalOfflineResource(ajaxMatchPattern, channel);
            deleteLocalOfflineResource(htmlMatchPattern, channel);
            CJPayBasicUtils.deleteDir(getPath() + channel);
        } catch (Throwable e) {
        }
    }

    /**
     * Same removal as the CJPayOffline overload, keyed by channel name; an empty name removes
     * nothing.
     */
    private static void deleteLocalOfflineResource(Map<String, String> localMatch, String channel) {
        try {
            if (!TextUtils.isEmpty(channel)) {
                if (localMatch != null && localMatch != null && localMatch.size() > 0) {
                    Iterator<Map.Entry<String, String>> entries = localMatch.entrySet().iterator();

                    while(entries.hasNext()) {
                        Map.Entry<String, String> entry = entries.next();
                        if (getOfflineChannel(entry.getValue()).equals(channel)) {
                            entries.remove();
                        }
                    }

                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Must match the interceptor's directory, the cache directory plus
     * CJ_PAY_WEB_OFFLINE_DATA_DIR, because the finished-marker check and channel deletion both use
     * it. If reading the cache directory throws, a fixed fallback path is returned.
     */
    private static String getPath() {
        try {
            return CJPayHostInfo.applicationContext.getCacheDir().getPath() + "/cjpayWebData/";
        } catch (Exception e) {
            return "/Android/data/cjpayWebData/";
        }
    }

}
